/*
 * Each time the screen resumes, it rescans the app's videos folder for .mp4 files, sorts them
 * newest first and refreshes a ListView whose adapter reads the same list directly. List positions
 * index that list, so a tap opens the matching file through an ACTION_VIEW intent. An empty or
 * missing folder shows the layout's empty view.
 */
package torlabex.zek.ptvdomaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.StorageHelper;

/**
 * "My creations": lists the rendered .mp4 files of the videos folder, newest first; a tap hands
 * the video to a player.
 */
public class VideoGalleryActivity_rainbow extends Activity {
    /**
     * The adapter and the click handler both index this list by position, so it must only change
     * just before notifyDataSetChanged.
     */
    private ArrayList<File> videoFiles = new ArrayList<File>();
    private VideoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);

        ListView videoList = (ListView) findViewById(R.id.lv_videos);
        videoList.setEmptyView(findViewById(R.id.tv_no_videos));
        adapter = new VideoListAdapter();
        videoList.setAdapter(adapter);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVideo(videoFiles.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on every resume lets videos rendered while this screen was in the background
        // show up.
        loadVideos();
        adapter.notifyDataSetChanged();
    }

    private void loadVideos() {
        videoFiles.clear();
        File videosFolder = new File(StorageHelper.rootPath + "/" + StorageHelper.appFolder + "/" + StorageHelper.secondSubFolder);
        File[] files = videosFolder.listFiles();
        // listFiles returns null when the folder is missing or cannot be read; the list is already
        // cleared, so the empty view shows.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The extension test ignores case, so "CLIP.MP4" is listed too.
            if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                videoFiles.add(file);
            }
        }
        Collections.sort(videoFiles, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are reversed so newer files come first. Ties fall back to
                // descending name order, so two files with the same time, "b.mp4" and "a.mp4",
                // always list b before a.
                int byDate = Long.compare(second.lastModified(), first.lastModified());
                return byDate != 0 ? byDate : second.getName().compareTo(first.getName());
            }
        });
    }

    private void openVideo(File video) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(video), "video/mp4");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to play this video", Toast.LENGTH_SHORT).show();
        }
    }

    class VideoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videoFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return videoFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the name is set on every call, not only when a row is
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoGalleryActivity_rainbow.this)
                        .inflate(R.layout.item_video_gallery, parent, false);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.tv_video_name);
            nameText.setText(videoFiles.get(position).getName());
            return convertView;
        }
    }
}
