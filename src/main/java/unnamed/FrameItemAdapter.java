/*
 * Builds the square-ish ImageView cells of the frame and filter grids straight from FrameItem
 * thumbnails, without inflating a layout. Cell height and padding are fixed in dp and converted
 * with the screen density when a cell is first made. Recycled ImageViews are reused, and only
 * their image is replaced.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid of frame or filter thumbnails.
 */
public class FrameItemAdapter extends BaseAdapter {
    /**
     * These are dp values; at density 2 a cell is 112 px tall with 8 px of padding.
     */
    private static final int CELL_DP = 56;
    private static final int PADDING_DP = 4;

    private final Context context;
    private final ArrayList<FrameItem> items;

    public FrameItemAdapter(Context context, ArrayList<FrameItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView made by this adapter is reused; any other view gets a fresh cell.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (PADDING_DP * density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, (int) (CELL_DP * density)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(padding, padding, padding, padding);
            // A light grey fill shows in the padding around each thumbnail.
            imageView.setBackgroundColor(0xFFECEFF1);
        }
        // The image is set on every call because a reused cell still shows its previous thumbnail.
        imageView.setImageResource(items.get(position).getThumbRes());
        return imageView;
    }
}
