/*
 * Feeds the reorder grid with one ImageView per chosen image, sized from the grid's width so
 * three-to-two cells fill each row. Positions index a private copy of the Uri list, and swapItems
 * is the only method that changes that copy. Images with no scheme or a file scheme are decoded to
 * a downsampled bitmap through decodeThumbnail, which the picker also uses; other Uris are handed
 * to ImageView.setImageURI. decodeThumbnail needs a readable file path and returns null when
 * decoding fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Thumbnails of the chosen images for the reorder grid. It holds a copy of the list: the grid
 * swaps this copy, and the activity swaps its own list when told of the move.
 */
public class ImagePositionAdapter extends BaseAdapter {
    private static final int FALLBACK_HEIGHT_DP = 100;
    private static final int PADDING_DP = 3;

    private final Context context;
    private final ArrayList<Uri> imageUris;
    private final int columns;

    public ImagePositionAdapter(Context context, ArrayList<Uri> imageUris, int columns) {
        this.context = context;
        // Copied so the grid's swaps do not touch the caller's list until the caller swaps it
        // itself.
        this.imageUris = new ArrayList<Uri>(imageUris);
        this.columns = columns;
    }

    public void swapItems(int firstPosition, int secondPosition) {
        // Collections.swap throws IndexOutOfBoundsException for positions outside the list; the
        // grid only passes positions of cells it found.
        Collections.swap(imageUris, firstPosition, secondPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        // This fallback applies while the parent has not been measured, when its width is still 0.
        int cellHeight = (int) (FALLBACK_HEIGHT_DP * density);
        int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (parentWidth > 0 && columns > 0) {
            // Integer division runs first: 720 px across 3 columns gives 240, then 240 * 2 / 3 =
            // 160 px tall.
            cellHeight = parentWidth / columns * 2 / 3;
        }

        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
            // Recycled cells are resized because the height can change once the parent has a real
            // width.
            imageView.getLayoutParams().height = cellHeight;
        } else {
            int padding = (int) (PADDING_DP * density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setBackgroundColor(0xFFFFFFFF);
        }

        Uri uri = imageUris.get(position);
        // A scheme-less Uri is a plain path as the picker builds it, so its full string is the
        // path. A file Uri gives its path part, and other schemes are loaded by the ImageView
        // itself.
        if (uri.getScheme() == null) {
            imageView.setImageBitmap(decodeThumbnail(uri.toString(), cellHeight));
        } else if ("file".equals(uri.getScheme())) {
            imageView.setImageBitmap(decodeThumbnail(uri.getPath(), cellHeight));
        } else {
            imageView.setImageURI(uri);
        }
        return imageView;
    }

    /**
     * A bounds-only pass reads the size, then the sample size doubles while both halved sides stay
     * at least targetSize. For a 4000x3000 image and target 160: 2 passes (2000, 1500), 4 passes,
     * 8 passes, 16 passes (250, 187), and 32 stops because 125 < 160. That decodes about 250x187.
     */
    public static Bitmap decodeThumbnail(String path, int targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= targetSize
                && options.outHeight / (sampleSize * 2) >= targetSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
