/*
 * Tests the home screen. On start it must make the image and video folders and install ffmpeg from
 * the assets as an executable. The create and my-creation buttons must open the picker and the
 * gallery, both directly and once the interstitial closes. Without permissions, create asks for
 * camera and storage and, depending on the answer, shows a rationale dialog, a settings toast or
 * the picker. Share asks for storage, then sends the store link and the launcher icon through the
 * content resolver. setUp clears the static selection list, which otherwise carries over between
 * tests.
 */
package torlabex.zek.ptvdomaker;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import torlabex.zek.ptvdomaker.multiselect.ImagePickerActivity;
import unnamed.StorageHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private static final String[] CREATE_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same fixed path that VideoUtils runs ffmpeg from.
     */
    private static final File FFMPEG = new File("/data/data/torlabex.zek.ptvdomaker/ffmpeg");

    @Before
    public void setUp() {
        MainActivity_rainbow.selectedUris.clear();
    }

    private static void assertPickerOpened(MainActivity_rainbow home) {
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // 13 is the request code the picker result must come back with.
        assertEquals(13, picker.requestCode);
    }

    private static void assertGalleryOpened(MainActivity_rainbow home) {
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoGalleryActivity_rainbow.class.getName(), gallery.getComponent().getClassName());
    }

    private static void assertNoScreenOpened(MainActivity_rainbow home) {
        // Drains every queued intent and fails on any that names a component. An implicit intent
        // passes, but no app screen may have opened.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void homeMakesFoldersInstallsFfmpegAndOpensPickerAndGallery() throws Exception {
        // Deleting the file first proves that this start installs it, not an earlier run.
        FFMPEG.delete();
        MainActivity_rainbow home = Robolectric.buildActivity(MainActivity_rainbow.class).setup().get();
        String app = StorageHelper.rootPath + "/" + StorageHelper.appFolder + "/";
        assertTrue(new File(app + StorageHelper.firstSubFolder).isDirectory());
        assertTrue(new File(app + StorageHelper.secondSubFolder).isDirectory());
        assertArrayEquals(home.getAssets().open("ffmpeg").readAllBytes(), Files.readAllBytes(FFMPEG.toPath()));
        // rwxr-xr-x is mode 0755, which lets the app's process execute the binary.
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(FFMPEG.toPath())));
        // The native ad fails to load here, so the label shows the failure text.
        assertEquals("Error while loading Native Ad", ((TextView) home.findViewById(R.id.txtFreeApp)).getText());

        // Granting up front lets the click go straight to the picker.
        shadowOf(home.getApplication()).grantPermissions(CREATE_PERMISSIONS);
        home.findViewById(R.id.ll_create).performClick();
        assertPickerOpened(home);
        // Each assert consumes one queued intent, so this one sees only the intent started by
        // onAdClosed.
        home.new InterstitialCloseListener().onAdClosed();
        assertPickerOpened(home);

        home.findViewById(R.id.ll_mycreation).performClick();
        assertGalleryOpened(home);
        home.new InterstitialCloseListener().onAdClosed();
        assertGalleryOpened(home);
    }

    @Test
    public void createWithoutPermissionsAsksAndFollowsTheAnswer() {
        MainActivity_rainbow home = Robolectric.buildActivity(MainActivity_rainbow.class).setup().get();
        home.findViewById(R.id.ll_create).performClick();
        // The toast text is matched exactly, spelling and trailing space included.
        assertEquals("you dont allow permission to access galllery ", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        assertNoScreenOpened(home);

        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // A partial grant, with the rationale flag set for storage, must bring up a dialog whose
        // positive button asks again with request code 1.
        home.onRequestPermissionsResult(1, CREATE_PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);

        // A denial with no rationale to show ends with the settings toast and no screen.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        home.onRequestPermissionsResult(1, CREATE_PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertNoScreenOpened(home);

        shadowOf(home.getApplication()).grantPermissions(CREATE_PERMISSIONS);
        // Granting all three permissions opens the picker.
        home.onRequestPermissionsResult(1, CREATE_PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertPickerOpened(home);
    }

    @Test
    public void shareAsksForStorageThenSendsStoreLinkAndIcon() throws Exception {
        DeviceStandIns.registerMediaProvider();
        MainActivity_rainbow home = Robolectric.buildActivity(MainActivity_rainbow.class).setup().get();
        home.findViewById(R.id.ll_share).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=torlabex.zek.ptvdomaker", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeStream(home.getContentResolver().openInputStream(stream));
        Bitmap icon = BitmapFactory.decodeResource(home.getResources(), R.mipmap.icon128);
        // Only the dimensions are compared, not pixel values.
        assertEquals(icon.getWidth(), shared.getWidth());
        assertEquals(icon.getHeight(), shared.getHeight());
    }
}
