/*
 * Exercises the editor's preview in Robolectric with native graphics: the slideshow timing, the
 * frame and filter overlays, a sticker moved by touch, and reordering images by a long-press drag.
 * setUp writes red, green and blue photos in that order into ImagePickerActivity.selectedImages,
 * resets the static slideshow index, audio path and track name, and opens a visible editor. The
 * helpers click, pick grid items and send touches, and each one drains the main looper afterwards.
 * colourOf and pixel read colours back from drawables and from rendered views.
 */
package torlabex.zek.ptvdomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import torlabex.zek.ptvdomaker.customdrag.DynamicGridView;
import torlabex.zek.ptvdomaker.multiselect.ImagePickerActivity;
import unnamed.RingtoneInfo;
import unnamed.SlideshowState;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerActivityTest {
    /**
     * The photo colours are listed in slide order, and each file is named after its colour's hex
     * value so that the three paths differ.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    private VideoMakerActivity_rainbow editor;

    @Before
    public void setUp() throws Exception {
        ImagePickerActivity.selectedImages.clear();
        for (int colour : COLOURS) {
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + Integer.toHexString(colour) + ".jpg");
            ImagePickerActivity.selectedImages.add(Uri.parse(DeviceStandIns.photo(photo, colour)));
        }
        SlideshowState.currentIndex = 0;
        VideoMakerActivity_rainbow.audioPath = null;
        RingtoneInfo.savedName = "";
        editor = Robolectric.buildActivity(VideoMakerActivity_rainbow.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity_rainbow.class)).setup().visible().get();
        idle();
    }

    @Test
    public void playStepsThroughTheImagesAtTheRadiosSecondsAndStartsOverAtTheEnd() throws Exception {
        ImageView preview = (ImageView) editor.findViewById(R.id.imgPreview);
        // Opens the time options and chooses button1. The timing check below expects that choice
        // to mean about one second per image.
        click(R.id.imgTime);
        click(R.id.button1);
        // The slideshow is timed with the wall clock and Thread.sleep, so it is measured in real
        // time and not in looper time.
        long start = System.currentTimeMillis();
        click(R.id.imgPlay);
        ArrayList<Integer> shown = new ArrayList<Integer>(Arrays.asList(colourOf(preview)));
        long secondShownAfter = 0;
        // Polls in 20 ms steps, for at most 1000 steps, and records each change of the snapped
        // centre colour. It stops once three colours have been seen and the index has wrapped back
        // to 0.
        for (int i = 0; i < 1000 && !(shown.size() == 3 && SlideshowState.currentIndex == 0); i++) {
            Thread.sleep(20);
            idle();
            if (colourOf(preview) != shown.get(shown.size() - 1)) {
                shown.add(colourOf(preview));
                secondShownAfter = shown.size() == 2 ? System.currentTimeMillis() - start : secondShownAfter;
            }
        }
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE), shown);
        // At one second per image, green should appear after about 1000 ms. The range of 900 to
        // 1900 ms leaves room for polling and scheduling delays.
        assertTrue("second image after " + secondShownAfter + " ms", secondShownAfter >= 900 && secondShownAfter < 1900);
        assertEquals(0, SlideshowState.currentIndex);

        // Playing again after the end must bring back red, the first image.
        click(R.id.imgPlay);
        for (int i = 0; i < 100 && colourOf(preview) != Color.RED; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Color.RED, colourOf(preview));
        // After a pause followed straight away by play, the preview must be on green 1.5 s later,
        // one step past red.
        click(R.id.imgPlay);
        click(R.id.imgPlay);
        long restart = System.currentTimeMillis();
        while (System.currentTimeMillis() - restart < 1500) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Color.GREEN, colourOf(preview));
        click(R.id.imgPlay);
    }

    @Test
    public void chosenFrameAndFilterShowOverThePreview() {
        // Samples a corner pixel and the centre pixel of the whole canvas before any overlay is
        // added. The frame must change the corner but not the centre, and the filter must then
        // change the centre.
        View canvas = editor.findViewById(R.id.fram_layout);
        int edge = pixel(canvas, 3, 3);
        int middle = pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2);
        click(R.id.imgTheme);
        pick((GridView) editor.findViewById(R.id.GVFrame), 3);
        // Frame position 3 must set drawable frame_3 and hide the chooser panel.
        assertEquals(R.drawable.frame_3, shadowOf(((ImageView) editor.findViewById(R.id.imgAllFrame)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, editor.findViewById(R.id.llAllFrame).getVisibility());
        assertNotEquals(edge, pixel(canvas, 3, 3));
        assertEquals(middle, pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2));

        click(R.id.imgFilter);
        pick((GridView) editor.findViewById(R.id.GVFilter), 2);
        // Filter position 2 must set drawable e2.
        assertEquals(R.drawable.e2, shadowOf(((ImageView) editor.findViewById(R.id.imgAllFrameColor)).getDrawable()).getCreatedFromResId());
        assertNotEquals(middle, pixel(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2));
    }

    @Test
    public void stickerLandsOnTheCanvasMovesWithTheFingerAndACanvasTapHidesItsControls() {
        FrameLayout canvas = (FrameLayout) editor.findViewById(R.id.fram_layout);
        // Opens the sticker panel and the third sticker set, then picks item 4, which must be
        // candy_05. The sticker is taken as the last child added to the canvas.
        click(R.id.imgSticker);
        click(R.id.iv_sticker3);
        pick((GridView) editor.findViewById(R.id.GVSticker_1), 4);
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals(R.drawable.candy_05, shadowOf(((ImageView) sticker.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // The child at index 2 is visible right after placement, and it is the view that a canvas
        // tap later hides.
        assertEquals(View.VISIBLE, sticker.getChildAt(2).getVisibility());

        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        // The touches are sent to the canvas, not to the sticker. A down at the centre followed by
        // a move of (60, 40) must translate the sticker by exactly that amount.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 60, y + 40);
        touch(canvas, MotionEvent.ACTION_UP, x + 60, y + 40);
        assertEquals(60f, sticker.getTranslationX(), 0f);
        assertEquals(40f, sticker.getTranslationY(), 0f);
        assertEquals(View.VISIBLE, sticker.getChildAt(2).getVisibility());

        // A tap at (5, 5), away from the sticker, must hide its child at index 2.
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        touch(canvas, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, sticker.getChildAt(2).getVisibility());
    }

    @Test
    public void longPressAndDragOntoAnotherCellSwapsTheTwoImagesOnce() {
        // Copies the order before the drag so that the expected swapped list can be built from it.
        ArrayList<Uri> picked = new ArrayList<Uri>(ImagePickerActivity.selectedImages);
        click(R.id.imgEdit);
        DynamicGridView grid = (DynamicGridView) editor.findViewById(R.id.DGVPosition);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // Presses the centre of the first cell and holds for twice the long-press timeout in
        // looper time, which must put the grid into edit mode.
        touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + first.getWidth() / 2, first.getTop() + first.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        assertTrue(grid.isEditMode());
        // The finger moves to the centre of the second cell and is lifted there. Only the first
        // two images trade places, and the new order must show in the picker's static list, in the
        // editor's selectedImageUris and in the grid adapter.
        touch(grid, MotionEvent.ACTION_MOVE, second.getLeft() + second.getWidth() / 2, second.getTop() + second.getHeight() / 2);
        touch(grid, MotionEvent.ACTION_UP, second.getLeft() + second.getWidth() / 2, second.getTop() + second.getHeight() / 2);

        ArrayList<Uri> swapped = new ArrayList<Uri>(Arrays.asList(picked.get(1), picked.get(0), picked.get(2)));
        assertEquals(swapped, ImagePickerActivity.selectedImages);
        assertEquals(swapped, VideoMakerActivity_rainbow.selectedImageUris);
        assertEquals(picked.get(1), grid.getAdapter().getItem(0));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * Idles first so that the grid has laid out its children, then clicks the child at that
     * position, offset by the first visible position, passing the adapter's id for it.
     */
    private static void pick(GridView grid, int position) {
        idle();
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getAdapter().getItemId(position));
        idle();
    }

    /**
     * Builds a single-pointer event whose down time and event time are both now, dispatches it
     * through the view group, recycles it and idles the looper.
     */
    private static void touch(ViewGroup view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * Reads the centre pixel of the drawable's bitmap and snaps each channel to 0 or 255 around a
     * threshold of 127, for example (250, 3, 8) becomes Color.RED. It throws if the drawable is
     * not a BitmapDrawable.
     */
    private static int colourOf(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }

    /**
     * Draws the view into a new ARGB bitmap of the view's own size and returns one pixel. The view
     * must be laid out with a nonzero size, because createBitmap rejects a zero width or height.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
