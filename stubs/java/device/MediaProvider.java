// Stand-in for the device's media provider (authority "media", what MediaStore talks to); it is a
// device part, not app code. A plain ContentProvider over the files on external storage, scanned
// at each query. The app's manifest does not declare it: a run or a test registers it.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers content://media/VOLUME/images/media and .../audio/media (and .../media/ID for one item)
 * with the columns _id and _data; the id of a file is derived from its path, so it stays the same
 * between queries. insert creates the file (in Pictures or Music), openFile
 * opens it, and update clears is_pending, which is what MediaStore.Images.Media.insertImage needs.
 */
public class MediaProvider extends ContentProvider {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png"};
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".ogg"};

    private final Set<String> pendingPaths = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Selection, its arguments and sortOrder are ignored here, and only _id and _data get values,
     * so any other requested column stays null; the platform provider filters by the selection,
     * sorts and fills its other columns.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] extensions = extensionsFor(uri);
        if (extensions == null) {
            return null;
        }
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        long itemId = itemId(uri);
        for (File file : scan(extensions)) {
            long id = idOf(file);
            if (pendingPaths.contains(file.getAbsolutePath()) || (itemId >= 0 && id != itemId)) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (MediaStore.MediaColumns._ID.equals(columns[i])) {
                    row[i] = id;
                } else if (MediaStore.MediaColumns.DATA.equals(columns[i])) {
                    row[i] = file.getAbsolutePath();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String[] extensions = extensionsFor(uri);
        if (extensions == null) {
            return null;
        }
        String kind = extensions == IMAGE_EXTENSIONS ? "image" : "audio";
        return (itemId(uri) >= 0 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + kind;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] extensions = extensionsFor(uri);
        if (extensions == null || itemId(uri) >= 0) {
            return null;
        }
        ContentValues given = values != null ? values : new ContentValues();
        boolean image = extensions == IMAGE_EXTENSIONS;
        File folder = new File(Environment.getExternalStorageDirectory(),
                image ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MUSIC);
        String name = given.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            name = image ? "Image" : "Audio";
        }
        String extension = "";
        if (!hasExtension(name, extensions)) {
            extension = extensionFor(given.getAsString(MediaStore.MediaColumns.MIME_TYPE), extensions);
        }
        File file = new File(folder, name + extension);
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, name + "_" + n + extension);
        }
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        Integer pending = given.getAsInteger(MediaStore.MediaColumns.IS_PENDING);
        if (pending != null && pending != 0) {
            pendingPaths.add(file.getAbsolutePath());
        }
        return ContentUris.withAppendedId(uri, idOf(file));
    }

    /**
     * Only is_pending is applied here and the selection is ignored, so a collection Uri changes
     * nothing; the platform provider writes the other given columns too and updates the rows a
     * selection matches.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        File file = find(uri);
        if (file == null) {
            return 0;
        }
        Integer pending = values != null ? values.getAsInteger(MediaStore.MediaColumns.IS_PENDING) : null;
        if (pending != null) {
            if (pending != 0) {
                pendingPaths.add(file.getAbsolutePath());
            } else {
                pendingPaths.remove(file.getAbsolutePath());
            }
        }
        return 1;
    }

    /**
     * A collection Uri deletes nothing here and gives 0, while the platform provider deletes the
     * rows its selection matches.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = find(uri);
        if (file == null) {
            return 0;
        }
        pendingPaths.remove(file.getAbsolutePath());
        return file.delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = find(uri);
        if (file == null) {
            throw new FileNotFoundException("no media item for " + uri);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The extensions of the collection a Uri names (VOLUME/images/media or VOLUME/audio/media,
     * optionally followed by an id), or null for any other Uri.
     */
    private static String[] extensionsFor(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || segments.size() > 4 || !"media".equals(segments.get(2))) {
            return null;
        }
        if ("images".equals(segments.get(1))) {
            return IMAGE_EXTENSIONS;
        }
        if ("audio".equals(segments.get(1))) {
            return AUDIO_EXTENSIONS;
        }
        return null;
    }

    private static long itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 ? Long.parseLong(segments.get(3)) : -1;
    }

    /**
     * The platform provider gives database row ids instead of this masked path hash.
     */
    private static long idOf(File file) {
        return file.getAbsolutePath().hashCode() & 0x7fffffffL;
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lowerName = name.toLowerCase();
        for (String extension : extensions) {
            if (lowerName.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static String extensionFor(String mimeType, String[] extensions) {
        if (mimeType != null) {
            String subtype = "." + mimeType.substring(mimeType.indexOf('/') + 1).toLowerCase();
            for (String extension : extensions) {
                if (extension.equals(subtype)) {
                    return extension;
                }
            }
        }
        return extensions[0];
    }

    private File find(Uri uri) {
        String[] extensions = extensionsFor(uri);
        long itemId = extensions != null ? itemId(uri) : -1;
        if (itemId < 0) {
            return null;
        }
        for (File file : scan(extensions)) {
            if (idOf(file) == itemId) {
                return file;
            }
        }
        return null;
    }

    private static List<File> scan(String[] extensions) {
        List<File> found = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), extensions, found);
        Collections.sort(found);
        return found;
    }

    private static void collect(File folder, String[] extensions, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions, found);
            } else if (hasExtension(child.getName(), extensions)) {
                found.add(child);
            }
        }
    }
}
