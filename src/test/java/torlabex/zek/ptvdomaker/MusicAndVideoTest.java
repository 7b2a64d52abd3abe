/*
 * End-to-end checks of the editor's audio and rendering paths. The tests run the host's ffmpeg and
 * ffprobe binaries to make test audio and to inspect the output. Each test starts with three grey
 * photos in ImagePickerActivity.selectedImages, and with the static audio path, saved track name
 * and slideshow index reset, because these statics outlive any one activity. render presses
 * forward and polls until the gallery starts, then returns the single new mp4. meanVolume and run
 * parse ffmpeg's console text.
 */
package torlabex.zek.ptvdomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import torlabex.zek.ptvdomaker.RingtoneCutter.RingEditActivity;
import torlabex.zek.ptvdomaker.multiselect.ImagePickerActivity;
import unnamed.RingtoneInfo;
import unnamed.SlideshowState;
import unnamed.VideoUtils;

/** J11 music through the ringtone cutter, J12 rendering the video with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicAndVideoTest {
    /**
     * This is the file the cutter is expected to write for a track named t3_tone. tearDown deletes
     * it so that a later test does not find a leftover file.
     */
    private final File ringtone = new File("/sdcard/media/audio/ringtones/t3_tone.mp3");

    @Before
    public void setUp() throws Exception {
        VideoMakerActivity_rainbow.audioPath = null;
        RingtoneInfo.savedName = "";
        SlideshowState.currentIndex = 0;
        ImagePickerActivity.selectedImages.clear();
        DeviceStandIns.registerMediaProvider();
        // Only create() is called, so this home activity never reaches start or resume.
        Robolectric.buildActivity(MainActivity_rainbow.class).create();
        for (int i = 0; i < 3; i++) {
            ImagePickerActivity.selectedImages.add(Uri.parse(DeviceStandIns.photo(
                    new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".jpg"), Color.GRAY)));
        }
    }

    @After
    public void tearDown() {
        ringtone.delete();
    }

    @Test
    public void pickedTrackIsCutLoadedPlayedAndRemoved() throws Exception {
        File mp3 = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        mp3.getParentFile().mkdirs();
        // Makes a six-second 440 Hz MP3 from ffmpeg's lavfi sine source; the cutter later keeps
        // the span from 1 s to 4 s.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=6", "-c:a", "libmp3lame",
                mp3.getPath());
        ActivityController<VideoMakerActivity_rainbow> controller =
                Robolectric.buildActivity(VideoMakerActivity_rainbow.class).setup();
        VideoMakerActivity_rainbow editor = controller.get();
        ShadowActivity shadow = shadowOf(editor);
        Button addAudio = (Button) editor.findViewById(R.id.btnAddAudio);

        // Without the storage permission, the first click only asks for it, and Robolectric
        // records that request as a REQUEST_PERMISSIONS activity.
        addAudio.performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadow.getNextStartedActivity().getAction());
        // Once the permission is granted, the same button opens an ACTION_PICK on the external
        // audio table.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addAudio.performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // Builds the content URI that a picker would return from the first row of the audio table,
        // taking the row's first column as its id.
        Cursor c = editor.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        assertTrue(c.moveToFirst());
        Uri item = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        c.close();
        // The song is passed to this helper before the result is delivered; later the helper's
        // return value for the cut track is compared with 3000 ± 150.
        DeviceStandIns.describeAudio(mp3.getPath());
        // The editor is paused so that the result reaches a paused editor, and resume() further
        // down brings it back.
        controller.pause();
        // The result must resolve the content URI to the song's file path and then start the
        // ringtone cutter with its own intent.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        assertEquals(mp3.getPath(), VideoMakerActivity_rainbow.audioPath);
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(RingEditActivity.class.getName(), edit.getComponent().getClassName());

        // The seek bars are set to start at 1000 and end at 4000, so the end label reads 00:04 and
        // the saved cut should last about 3000 ms.
        RingEditActivity cutter = Robolectric.buildActivity(RingEditActivity.class, edit).setup().get();
        ((SeekBar) cutter.findViewById(R.id.seekRingStart)).setProgress(1000);
        ((SeekBar) cutter.findViewById(R.id.seekRingEnd)).setProgress(4000);
        assertEquals("00:04", ((TextView) cutter.findViewById(R.id.txtRingEnd)).getText().toString());
        View save = cutter.findViewById(R.id.btnRingSave);
        // Saving with an empty name is refused with a toast.
        save.performClick();
        assertEquals("Enter a name for the track", ShadowToast.getTextOfLatestToast());
        ((EditText) cutter.findViewById(R.id.edtRingName)).setText("t3_tone");
        save.performClick();
        // Saving needs real time to finish, so this loop sleeps in 100 ms steps, up to 600 steps
        // or 60 s. It idles the looper each time so that posted work can finish the cutter.
        for (int i = 0; i < 600 && !cutter.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cutter.isFinishing());
        assertEquals("t3_tone", RingtoneInfo.savedName);
        // After the save, the editor's static audio path points at the ringtone file and no longer
        // at the original song.
        assertEquals(ringtone.getPath(), VideoMakerActivity_rainbow.audioPath);
        assertEquals(3000, DeviceStandIns.describeAudio(ringtone.getPath()), 150);

        // Resuming with a track loaded shows the music bar and changes the button's label to
        // Remove.
        controller.resume();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.music_seek_bar).getVisibility());
        assertEquals("Remove", addAudio.getText().toString());
        // The track is played, two seconds of looper time pass, and it is paused again. The seek
        // bar should then be near 2000 and the time label should read 00:02.
        editor.findViewById(R.id.imgPlayAudio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        editor.findViewById(R.id.imgPlayAudio).performClick();
        assertEquals(2000, ((SeekBar) editor.findViewById(R.id.seekAudio)).getProgress(), 100);
        assertEquals("00:02", ((TextView) editor.findViewById(R.id.txtDuration)).getText().toString());

        // With a track loaded, the same button removes it: the static path is cleared, the bar is
        // hidden and the label goes back to Add Audio.
        addAudio.performClick();
        assertEquals(null, VideoMakerActivity_rainbow.audioPath);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.music_seek_bar).getVisibility());
        assertEquals("Add Audio", addAudio.getText().toString());
    }

    @Test
    public void videoIsRenderedWithFrameAndFilter() throws Exception {
        VideoMakerActivity_rainbow editor =
                Robolectric.buildActivity(VideoMakerActivity_rainbow.class).setup().get();
        // Picks position 7 in the frame grid and then position 1 in the filter grid, passing null
        // as the clicked view.
        editor.findViewById(R.id.imgTheme).performClick();
        ((GridView) editor.findViewById(R.id.GVFrame)).performItemClick(null, 7, 7);
        editor.findViewById(R.id.imgFilter).performClick();
        ((GridView) editor.findViewById(R.id.GVFilter)).performItemClick(null, 1, 1);

        File video = render(editor);
        // ffprobe prints one csv line per stream. A single video line lasting 8.000000 s means the
        // video has no audio stream when no track was chosen.
        assertEquals("video,8.000000\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration",
                "-of", "csv=p=0", video.getPath()));
        File png = new File(video.getParent(), "frame.png");
        // Grabs the frame at 5 s as a PNG. The pixel near the left edge at (10, 320) must be
        // strongly blue with little red. The centre pixel at (320, 320), taken from grey photos,
        // must have red exceed green by more than 50.
        run("ffmpeg", "-v", "error", "-ss", "5", "-i", video.getPath(), "-frames:v", "1", png.getPath());
        Bitmap frame = BitmapFactory.decodeFile(png.getPath());
        png.delete();
        int edge = frame.getPixel(10, 320);
        assertTrue(Color.blue(edge) > 180 && Color.red(edge) < 50);
        int photo = frame.getPixel(320, 320);
        assertTrue(Color.red(photo) - Color.green(photo) > 50);
    }

    @Test
    public void videoCarriesTheChosenTrack() throws Exception {
        // Writes a three-second tone straight to the ringtone path, overwriting it with -y.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-c:a", "libmp3lame",
                ringtone.getPath());
        DeviceStandIns.describeAudio(ringtone.getPath());
        // An editor opened while a track is still chosen has not loaded it into its player.
        VideoMakerActivity_rainbow.audioPath = ringtone.getPath();
        // The mean volume over 1.5 s from the start of the video must be above -30 dB.
        assertTrue(meanVolume(render(Robolectric.buildActivity(VideoMakerActivity_rainbow.class).setup().get()), "0") > -30);

        // The path is set again before a second editor is opened, this time with a saved name.
        // That editor plays the track for one second and pauses before it renders.
        VideoMakerActivity_rainbow.audioPath = ringtone.getPath();
        RingtoneInfo.savedName = "t3_tone";
        VideoMakerActivity_rainbow editor =
                Robolectric.buildActivity(VideoMakerActivity_rainbow.class).setup().get();
        editor.findViewById(R.id.imgPlayAudio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.imgPlayAudio).performClick();

        File video = render(editor);
        // Only the first 21 characters are compared: the whole video line and the start of an
        // audio line, which leaves the audio duration unchecked.
        assertEquals("video,8.000000\naudio,", run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,duration", "-of", "csv=p=0", video.getPath()).substring(0, 21));
        // Audio is sampled for 1.5 s starting at 1.5 s and must also have a mean above -30 dB.
        assertTrue(meanVolume(video, "1.5") > -30);
    }

    /**
     * Runs ffmpeg's volumedetect filter over 1.5 s starting at from seconds and throws the decoded
     * output away through the null muxer. The summary goes to stderr, which run merges into the
     * returned text. The regex takes the number before dB, for example -20.6 from mean_volume:
     * -20.6 dB. The assertion message shows the whole log if no match is found.
     */
    private static double meanVolume(File video, String from) throws Exception {
        String volume = run("ffmpeg", "-hide_banner", "-ss", from, "-i", video.getPath(), "-t", "1.5",
                "-af", "volumedetect", "-f", "null", "-");
        Matcher mean = Pattern.compile("mean_volume: (\\S+) dB").matcher(volume);
        assertTrue(volume, mean.find());
        return Double.parseDouble(mean.group(1));
    }

    /**
     * Empties the videos folder so that exactly one new file can be found, presses forward, and
     * then polls for up to 60 s for the next started activity. Afterwards the editor must be
     * finishing, image_0.jpg must be gone from the images folder, and the lone file must be named
     * Video_*.mp4.
     */
    private File render(VideoMakerActivity_rainbow editor) throws Exception {
        File videos = new File(VideoUtils.storageRoot + "/" + VideoUtils.appFolder + "/" + VideoUtils.videosFolder);
        File frames = new File(VideoUtils.storageRoot + "/" + VideoUtils.appFolder + "/" + VideoUtils.imagesFolder);
        // The videos folder must already exist, since listFiles gives null for a missing folder.
        for (File old : videos.listFiles()) {
            old.delete();
        }
        editor.findViewById(R.id.mforward).performClick();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(VideoGalleryActivity_rainbow.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        assertFalse(new File(frames, "image_0.jpg").exists());
        File[] made = videos.listFiles();
        assertEquals(1, made.length);
        assertTrue(made[0].getName().matches("Video_.*\\.mp4"));
        return made[0];
    }

    /**
     * Starts the command with stderr merged into stdout, and reads all of the output before
     * waitFor so that a full pipe cannot stall the process. A nonzero exit code fails the test,
     * with the output as the message.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }
}
