/*
 * Saves frames as numbered JPEGs and shells out to an ffmpeg binary at a fixed path to turn them
 * into an H.264 MP4, with or without an AAC track. Both create methods build an argument list and
 * hand it to runFfmpeg. runFfmpeg adds fixed leading options, runs the process, drains its output
 * and judges success by the exit code, logging the output on failure. The folder fields copy
 * StorageHelper's values when this class loads, so later changes to StorageHelper's fields do not
 * reach them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes the video frames and renders them with the ffmpeg that MainActivity_rainbow installs.
 * The folder names are StorageHelper's.
 */
public class VideoUtils {
    public static String storageRoot = StorageHelper.rootPath;
    public static String appFolder = StorageHelper.appFolder;
    public static String imagesFolder = StorageHelper.firstSubFolder;
    public static String videosFolder = StorageHelper.secondSubFolder;

    private static final String FFMPEG_PATH = "/data/data/torlabex.zek.ptvdomaker/ffmpeg";
    /**
     * fps=25 repeats each slow input frame into a 25fps stream. The scale step rounds width and
     * height down to even numbers, which yuv420p's halved chroma needs: 1081x721 becomes 1080x720.
     */
    private static final String VIDEO_FILTER = "fps=25,scale=trunc(iw/2)*2:trunc(ih/2)*2,format=yuv420p";

    public static boolean saveFrame(Bitmap frame, int n) {
        File folder = new File(storageRoot + "/" + appFolder + "/" + imagesFolder);
        StorageHelper.createDirectory(folder);
        // A frame saved with the same n overwrites the earlier file.
        File file = new File(folder, "image_" + n + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality is 90. The result is compress's own report of whether the encode was
            // written.
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("VideoUtils", "could not write " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("VideoUtils", "could not close " + file, e);
                }
            }
        }
    }

    public static boolean createVideo(String framesPattern, int secondsPerImage, String output) {
        makeParentFolder(output);
        // "-framerate 1/secondsPerImage" makes each image last that many seconds: 3 gives 1/3 fps,
        // so 4 frames make 12 seconds. The -y flag overwrites the output, since -nostdin rules out
        // asking.
        return runFfmpeg("-y",
                "-framerate", "1/" + secondsPerImage, "-i", framesPattern,
                "-vf", VIDEO_FILTER,
                "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-movflags", "+faststart",
                output);
    }

    // The track is cut to audioSeconds and padded with silence, so the video always lasts as long as
    // its frames. On a re-encoded input ffmpeg's -t 0 sets no limit (its trim filter reads a duration
    // of 0 as none), so 0, a track the editor never loaded, keeps the whole track.
    public static boolean createVideoWithAudio(String framesPattern, int secondsPerImage, int audioSeconds,
                                               String audioPath, String output) {
        makeParentFolder(output);
        // Placed before the second -i, "-t" limits only the audio input. The two -map options take
        // the video from the frames and the audio from the track.
        return runFfmpeg("-y",
                "-framerate", "1/" + secondsPerImage, "-i", framesPattern,
                "-t", String.valueOf(audioSeconds), "-i", audioPath,
                "-map", "0:v:0", "-map", "1:a:0",
                "-vf", VIDEO_FILTER,
                "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
                "-af", "apad", "-c:a", "aac", "-b:a", "128k",
                "-shortest", "-movflags", "+faststart",
                output);
    }

    public static boolean runFfmpeg(String... args) {
        ArrayList<String> command = new ArrayList<String>();
        command.add(FFMPEG_PATH);
        command.add("-nostdin");
        command.add("-hide_banner");
        command.addAll(Arrays.asList(args));
        StringBuilder log = new StringBuilder();
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            // Reading stderr and stdout through one stream keeps either pipe from filling up and
            // stalling ffmpeg.
            builder.redirectErrorStream(true);
            Process process = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                // The output is read to its end before waitFor. Otherwise a full pipe could block
                // the process forever.
                while ((line = reader.readLine()) != null) {
                    log.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                Log.e("ffmpeg", "exit " + exitCode + " for " + command + "\n" + log);
                return false;
            }
            return true;
        } catch (IOException e) {
            Log.e("ffmpeg", "could not run " + command + "\n" + log, e);
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching cleared, so callers can still see it.
            Thread.currentThread().interrupt();
            Log.e("ffmpeg", "interrupted: " + command + "\n" + log, e);
            return false;
        }
    }

    /**
     * Deletes depth-first and ignores failures on children. The result reports only the top
     * directory, whose delete fails if anything is left inside it. A plain file has no listing and
     * is simply deleted.
     */
    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete();
    }

    public static boolean createFolder(String relativePath) {
        return StorageHelper.createDirectory(new File(storageRoot + "/" + relativePath));
    }

    private static void makeParentFolder(String path) {
        // A bare file name has no parent, and then no folder is made.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            StorageHelper.createDirectory(parent);
        }
    }
}
