/*
 * Checks that the video gallery lists the Video_ mp4 files in the app's videos folder, newest
 * first, and leaves out notes.txt. It also checks that an empty label shows when the folder has no
 * videos, and that a tapped row opens its file with a view intent. The folder is emptied first
 * because it persists between runs.
 */
package torlabex.zek.ptvdomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import unnamed.StorageHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {

    @Test
    public void galleryListsTheVideosFolderAndOpensTheTappedVideo() throws Exception {
        File videos = new File(StorageHelper.rootPath + "/" + StorageHelper.appFolder + "/" + StorageHelper.secondSubFolder);
        videos.mkdirs();
        for (File old : videos.listFiles()) {
            old.delete();
        }
        ActivityController<VideoGalleryActivity_rainbow> controller =
                Robolectric.buildActivity(VideoGalleryActivity_rainbow.class).setup().visible();
        VideoGalleryActivity_rainbow gallery = controller.get();
        ListView list = (ListView) gallery.findViewById(R.id.lv_videos);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tv_no_videos).getVisibility());

        File older = new File(videos, "Video_1.mp4");
        File newer = new File(videos, "Video_2.mp4");
        older.createNewFile();
        newer.createNewFile();
        new File(videos, "notes.txt").createNewFile();
        // The two modification times are 60000 ms, one minute, apart, so Video_2 is the newer file
        // and must be the first row.
        older.setLastModified(1000000000000L);
        newer.setLastModified(1000000060000L);
        // The gallery was built while the folder was empty. Pausing and resuming it, then idling
        // the looper, is what must make it pick up the new files.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals("Video_2.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_name)).getText());
        assertEquals("Video_1.mp4", ((TextView) list.getChildAt(1).findViewById(R.id.tv_video_name)).getText());

        // Tapping row 0 must open Video_2.mp4 as a file URI with the type video/mp4.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(newer), play.getData());
    }
}
