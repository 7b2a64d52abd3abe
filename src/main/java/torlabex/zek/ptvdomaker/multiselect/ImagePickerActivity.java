/*
 * Queries MediaStore for image file paths, newest first, and shows them in a grid whose cells
 * toggle in and out of an ordered choice. The choice is kept as a list of paths, and a badge on
 * each cell shows its place. Earlier picks passed in the "image_uris" extra are matched back to
 * paths after loading, so they reappear chosen. Done converts the paths to Uris, refills the list
 * shared with MainActivity_rainbow, and starts the editor. Thumbnails are decoded on demand while
 * the grid draws and kept in a small cache.
 */
package torlabex.zek.ptvdomaker.multiselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import torlabex.zek.ptvdomaker.MainActivity_rainbow;
import torlabex.zek.ptvdomaker.R;
import torlabex.zek.ptvdomaker.VideoMakerActivity_rainbow;

import unnamed.ImagePositionAdapter;
import unnamed.PickerConfig;

/**
 * Lists the device's images (MediaStore DATA paths) in a grid; taps choose several in order, and
 * Done hands them on as plain-path Uris in selectedImages before opening the editor.
 */
public class ImagePickerActivity extends Activity {
    /**
     * The same list object as MainActivity_rainbow.selectedUris; the editor aliases it too, so
     * Done changes its contents rather than replacing it.
     */
    public static ArrayList<Uri> selectedImages = MainActivity_rainbow.selectedUris;
    private static PickerConfig config;
    /**
     * Target thumbnail edge in pixels passed to decodeThumbnail; the decoded bitmap is at least
     * this big on both sides when the source allows it.
     */
    private static final int THUMB_SIZE = 160;

    /**
     * Grid contents in query order with duplicates removed; grid positions index this list.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * The order of this list is the pick order, and the shown badge is index + 1.
     */
    private ArrayList<String> chosenPaths = new ArrayList<String>();
    /**
     * LruCache counts entries by default, so this keeps at most 60 bitmaps and evicts the least
     * recently used.
     */
    private LruCache<String, Bitmap> thumbnailCache = new LruCache<String, Bitmap>(60);
    private ImageGridAdapter adapter;
    private TextView selectedCountText;

    public static void setConfig(PickerConfig pickerConfig) {
        config = pickerConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        selectedCountText = (TextView) findViewById(R.id.tv_selected_count);
        GridView imageGrid = (GridView) findViewById(R.id.gv_images);
        imageGrid.setEmptyView(findViewById(R.id.tv_no_images));
        adapter = new ImageGridAdapter();
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagePaths.get(position);
                // remove returns true when the path was already chosen, so one tap toggles it.
                // Removing shifts later picks down: with A, B, C chosen, untapping A makes B 1 and
                // C 2.
                if (!chosenPaths.remove(path)) {
                    chosenPaths.add(path);
                }
                refresh();
            }
        });

        Button doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelection();
            }
        });

        // Images must be loaded first, because preselect keeps only paths found in imagePaths.
        loadImages();
        ArrayList<Uri> earlierPicks = getIntent().getParcelableArrayListExtra("image_uris");
        if (earlierPicks != null) {
            preselect(earlierPicks);
        }
        refresh();
    }

    private void loadImages() {
        imagePaths.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows its empty view.
        if (cursor == null) {
            Log.w("ImagePickerActivity", "no media provider answered");
            return;
        }
        try {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Null paths, files no longer on disk, and repeats are skipped; the first
                // occurrence, the newest, keeps its place.
                if (path != null && new File(path).isFile() && !imagePaths.contains(path)) {
                    imagePaths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void preselect(ArrayList<Uri> picks) {
        for (Uri uri : picks) {
            String path = uri.toString();
            if (imagePaths.contains(path) && !chosenPaths.contains(path)) {
                chosenPaths.add(path);
            }
        }
    }

    private void refresh() {
        selectedCountText.setText(chosenPaths.size() + " selected");
        adapter.notifyDataSetChanged();
    }

    private void finishSelection() {
        if (chosenPaths.isEmpty()) {
            Toast.makeText(this, "Select at least one image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The Uris are built before the shared list is cleared. The shared list keeps its identity
        // because other screens hold the same object.
        ArrayList<Uri> chosen = new ArrayList<Uri>();
        for (String path : chosenPaths) {
            chosen.add(Uri.parse(path));
        }
        selectedImages.clear();
        selectedImages.addAll(chosen);
        // The picker is not finished, so Back from the editor returns here with the choice intact.
        startActivity(new Intent(ImagePickerActivity.this, VideoMakerActivity_rainbow.class));
    }

    private Bitmap loadThumbnail(String path) {
        Bitmap thumbnail = thumbnailCache.get(path);
        if (thumbnail != null) {
            return thumbnail;
        }
        thumbnail = ImagePositionAdapter.decodeThumbnail(path, THUMB_SIZE);
        // Only successful decodes are cached, so a file that fails to decode is tried again each
        // time its cell is drawn.
        if (thumbnail != null) {
            thumbnailCache.put(path, thumbnail);
        }
        return thumbnail;
    }

    class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImagePickerActivity.this)
                        .inflate(R.layout.item_image_picker, parent, false);
            }
            ImageView thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
            View overlay = convertView.findViewById(R.id.v_chosen_overlay);
            TextView orderText = (TextView) convertView.findViewById(R.id.tv_order);

            String path = imagePaths.get(position);
            Bitmap thumbnail = loadThumbnail(path);
            if (thumbnail != null) {
                thumbView.setImageBitmap(thumbnail);
            } else {
                thumbView.setImageResource(R.drawable.picker_placeholder);
            }

            // indexOf gives -1 for unchosen images and the pick index otherwise.
            int order = chosenPaths.indexOf(path);
            if (order >= 0) {
                // Both branches set the background, the overlay, and the badge, because recycled
                // cells would otherwise keep the previous image's state.
                convertView.setBackgroundColor(Color.parseColor("#FF6F00"));
                overlay.setVisibility(View.VISIBLE);
                orderText.setVisibility(View.VISIBLE);
                orderText.setText(String.valueOf(order + 1));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                overlay.setVisibility(View.GONE);
                orderText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
