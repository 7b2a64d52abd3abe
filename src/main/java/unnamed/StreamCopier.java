package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream into a file at the given path; copy closes both the stream and the file.
 */
public class StreamCopier {
    private final InputStream in;
    private final String path;

    public StreamCopier(InputStream in, String path) {
        this.in = in;
        this.path = path;
    }

    public void copy() throws IOException {
        // Both are closed on every path, the file first; the file is created or truncated before
        // anything is read.
        try (InputStream source = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at the end of the stream.
            while ((count = source.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
