/*
 * Drives the image picker under Robolectric with native graphics. Three coloured photos are
 * written through DeviceStandIns, and the picker is opened the way the home screen would open it.
 * The test then checks the grid count, the toast for an empty selection, the order of the chosen
 * paths, and that a second opening still hands on the same list. The static lists on
 * MainActivity_rainbow and ImagePickerActivity carry state between openings.
 */
package torlabex.zek.ptvdomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import torlabex.zek.ptvdomaker.multiselect.ImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {

    @Before
    public void setUp() {
        // selectedUris is static, so entries left by another test would reach the picker through
        // the image_uris extra that openFromHome passes.
        MainActivity_rainbow.selectedUris.clear();
        DeviceStandIns.registerMediaProvider();
    }

    @Test
    public void listsDeviceImagesAndHandsOnTheChosenPathsInOrder() throws Exception {
        // Three photos go into one folder but only blue and red are tapped, so the green one shows
        // that an unchosen image is left out of the result.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        String red = DeviceStandIns.photo(new File(camera, "a.jpg"), Color.RED);
        DeviceStandIns.photo(new File(camera, "b.jpg"), Color.GREEN);
        String blue = DeviceStandIns.photo(new File(camera, "c.jpg"), Color.BLUE);

        // With nothing chosen, Done must start no activity and must show the toast instead.
        ImagePickerActivity picker = openFromHome();
        GridView grid = (GridView) picker.findViewById(R.id.gv_images);
        assertEquals(3, grid.getAdapter().getCount());
        picker.findViewById(R.id.btn_done).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());

        // Blue is tapped before red, and the expected list keeps that tap order rather than the
        // grid order of a, b, c.
        tap(grid, blue);
        tap(grid, red);
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals(VideoMakerActivity_rainbow.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(Uri.parse(blue), Uri.parse(red)), ImagePickerActivity.selectedImages);

        // A fresh picker is built from the same home list. Done without any tap must still open
        // the editor with the blue-then-red list.
        ImagePickerActivity again = openFromHome();
        again.findViewById(R.id.btn_done).performClick();
        assertEquals(VideoMakerActivity_rainbow.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(Uri.parse(blue), Uri.parse(red)), ImagePickerActivity.selectedImages);
    }

    /**
     * Passes a copy of MainActivity_rainbow.selectedUris under the image_uris extra. It then
     * drains the main looper so that anything posted during setup has run before the caller reads
     * views.
     */
    private static ImagePickerActivity openFromHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class);
        intent.putParcelableArrayListExtra("image_uris", new ArrayList<Uri>(MainActivity_rainbow.selectedUris));
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Clicks every grid position whose adapter item equals the path string, and clicks nothing if
     * no item matches. The child index subtracts getFirstVisiblePosition because getChildAt counts
     * only the rows that are laid out.
     */
    private static void tap(GridView grid, String path) {
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            if (path.equals(grid.getAdapter().getItem(position))) {
                grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
            }
        }
    }
}
