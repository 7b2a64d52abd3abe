package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Names the app's folders on external storage: appFolder under rootPath, with the frames folder
 * (firstSubFolder) and the videos folder (secondSubFolder) inside it.
 */
public class StorageHelper {
    /**
     * Read once, when the class loads.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appFolder = "PhotoVideoMaker";
    public static String firstSubFolder = "images";
    public static String secondSubFolder = "videos";

    public static boolean createDirectory(File directory) {
        // An existing directory counts as success; false when mkdirs fails, as it does when a
        // plain file holds the name.
        return directory.isDirectory() || directory.mkdirs();
    }

    public static boolean createAppDirectory(String relativePath) {
        // relativePath is joined after a "/", so it is given without a leading slash.
        return createDirectory(new File(rootPath + "/" + relativePath));
    }
}
