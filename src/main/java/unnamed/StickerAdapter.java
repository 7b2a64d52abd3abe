/*
 * Feeds a grid one ImageView per drawable id in the list, and reuses recycled cells. Each cell
 * spans its column's width and is a fixed 52dp tall with 6dp padding on all sides. Both sizes are
 * turned into pixels with the display density.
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
 * Grid of the stickers of one set, given as drawable ids.
 */
public class StickerAdapter extends BaseAdapter {
    private static final int CELL_DP = 52;
    private static final int PADDING_DP = 6;

    private final Context context;
    private final ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The drawable id doubles as the item id, so duplicate ids in the list give equal item
        // ids.
        return stickerIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is used only if it is an ImageView. It keeps the size and padding it was
        // created with, and only its image changes.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // At density 2.0 the padding is 12px and the cell is 104px tall. The casts truncate.
            int padding = (int) (PADDING_DP * density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, (int) (CELL_DP * density)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(padding, padding, padding, padding);
        }
        imageView.setImageResource(stickerIds.get(position));
        return imageView;
    }
}
