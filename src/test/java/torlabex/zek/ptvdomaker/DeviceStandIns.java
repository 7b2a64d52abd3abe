package torlabex.zek.ptvdomaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import adservice.AdListServer;
import device.MediaProvider;

/**
 * The host's part for the start and the tests: the stand-ins of the device and of the ad-list server.
 */
public class DeviceStandIns {

    public static AdListServer startAdServer() throws IOException {
        // Fixed port 80; callers stop the server when done.
        return AdListServer.start(80);
    }

    public static void registerMediaProvider() {
        // Registered under the "media" authority.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Gives MediaPlayer the real length of an audio file, as the device's media framework would. */
    public static int describeAudio(String path) throws Exception {
        // Needs ffprobe on the host's PATH; it prints only the duration, in seconds.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
        probe.waitFor();
        // "12.3456" becomes 12346 ms. If ffprobe prints nothing, line is null and this throws.
        int millis = (int) Math.round(Double.parseDouble(line.trim()) * 1000);
        // ShadowMediaPlayer then reports this duration for the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return millis;
    }

    /** A small photo of one colour, written as a real JPEG (needs NATIVE graphics); returns its path. */
    public static String photo(File file, int color) throws IOException {
        // createBitmap and compress need NATIVE graphics to produce real pixels and bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file.getAbsolutePath();
    }

    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; createBitmap throws on a width or height of 0,
        // which is why callers make the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
