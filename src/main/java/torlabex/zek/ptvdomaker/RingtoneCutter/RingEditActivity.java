/*
 * Reads the track's length with MediaPlayer, lets the user place a start and an end point on two
 * millisecond seek bars, and hands the chosen span as ffmpeg-style arguments to
 * VideoUtils.runFfmpeg on a background AsyncTask. onCreate checks the shared source path before
 * building any views. The save button checks the name and the range, and then CutTask shows a
 * blocking spinner and writes the file. On success it publishes the result through static fields
 * of VideoMakerActivity_rainbow and RingtoneInfo and closes. An unreadable track or a back press
 * sets the shared audio path to null.
 */
package torlabex.zek.ptvdomaker.RingtoneCutter;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import torlabex.zek.ptvdomaker.R;
import torlabex.zek.ptvdomaker.VideoMakerActivity_rainbow;

import unnamed.RingtoneInfo;
import unnamed.StorageHelper;
import unnamed.VideoUtils;

/**
 * Cuts a span out of the track picked in the editor (VideoMakerActivity_rainbow.audioPath) and saves it
 * as /sdcard/media/audio/ringtones/NAME.mp3, where the editor picks it up when it resumes.
 */
public class RingEditActivity extends AppCompatActivity {
    /**
     * Output files go straight into this fixed folder; saveCut rejects names containing a slash so
     * the file cannot land in a subfolder.
     */
    private static final String RINGTONE_FOLDER = "/sdcard/media/audio/ringtones/";

    private String sourcePath;
    private SeekBar startSeekBar;
    private SeekBar endSeekBar;
    private TextView startText;
    private TextView endText;
    private EditText nameEdit;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is held on the activity so both
     * callbacks reach the same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_edit);

        sourcePath = VideoMakerActivity_rainbow.audioPath;
        // A null path skips MediaPlayer entirely; both a null path and a failed read give 0, so
        // one check covers both.
        int durationMs = sourcePath == null ? 0 : readDuration(sourcePath);
        if (durationMs <= 0) {
            Toast.makeText(this, "This track can't be read", Toast.LENGTH_SHORT).show();
            // Leaves the shared path null, the same state a back press leaves.
            VideoMakerActivity_rainbow.audioPath = null;
            finish();
            return;
        }

        TextView fileText = (TextView) findViewById(R.id.txtRingFile);
        TextView lengthText = (TextView) findViewById(R.id.txtRingLength);
        startSeekBar = (SeekBar) findViewById(R.id.seekRingStart);
        endSeekBar = (SeekBar) findViewById(R.id.seekRingEnd);
        startText = (TextView) findViewById(R.id.txtRingStart);
        endText = (TextView) findViewById(R.id.txtRingEnd);
        nameEdit = (EditText) findViewById(R.id.edtRingName);
        Button saveButton = (Button) findViewById(R.id.btnRingSave);

        fileText.setText(new File(sourcePath).getName());
        lengthText.setText("Length " + formatTime(durationMs));

        SeekBar.OnSeekBarChangeListener labelUpdater = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabels();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Both bars count whole milliseconds up to the track length. The end bar starts at the
        // full length, so saving without moving either bar cuts the whole track.
        startSeekBar.setMax(durationMs);
        startSeekBar.setProgress(0);
        endSeekBar.setMax(durationMs);
        endSeekBar.setProgress(durationMs);
        startSeekBar.setOnSeekBarChangeListener(labelUpdater);
        endSeekBar.setOnSeekBarChangeListener(labelUpdater);
        updateLabels();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCut();
            }
        });
    }

    /**
     * Prepares the player synchronously and returns its length in milliseconds; the finally block
     * releases the player on both the success and the failure path. Any exception gives 0, and
     * MediaPlayer reports -1 when no length is known; onCreate treats both as unreadable.
     */
    private int readDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            Log.e("RingEditActivity", "could not read " + path, e);
            return 0;
        } finally {
            player.release();
        }
    }

    private void updateLabels() {
        startText.setText(formatTime(startSeekBar.getProgress()));
        endText.setText(formatTime(endSeekBar.getProgress()));
    }

    /**
     * Truncates to whole seconds and never folds minutes into hours: 125000 ms gives 2 minutes and
     * 125 - 120 = 5 seconds, so "02:05", while 3700000 ms gives "61:40".
     */
    private String formatTime(long ms) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * The checks run in order and each one stops at its toast: first an empty trimmed name, then a
     * slash, then the range. Equal points count as invalid, so start 30000 and end 30000 are
     * refused.
     */
    private void saveCut() {
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, "Enter a name for the track", Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.contains("/")) {
            Toast.makeText(this, "A name can't contain /", Toast.LENGTH_SHORT).show();
            return;
        }
        int startMs = startSeekBar.getProgress();
        int endMs = endSeekBar.getProgress();
        if (endMs <= startMs) {
            Toast.makeText(this, "The end must come after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh task is built per click because an AsyncTask instance can execute only once.
        new CutTask(name, startMs, endMs).execute();
    }

    @Override
    public void onBackPressed() {
        VideoMakerActivity_rainbow.audioPath = null;
        super.onBackPressed();
    }

    /**
     * Locale.US forces a dot as the decimal separator whatever the device locale; 1500 ms becomes
     * "1.500".
     */
    private static String toSeconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    /**
     * An inner class that reads the activity's sourcePath and progressDialog. The output path is
     * fixed from the name when the task is constructed.
     */
    class CutTask extends AsyncTask<Void, Void, Boolean> {
        private final String name;
        private final int startMs;
        private final int endMs;
        private final String outputPath;

        CutTask(String name, int startMs, int endMs) {
            this.name = name;
            this.startMs = startMs;
            this.endMs = endMs;
            this.outputPath = RINGTONE_FOLDER + name + ".mp3";
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RingEditActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the spinner and act on the screen while
            // the cut is running.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Cutting the track....");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The folder is created before the write so a first-time save has somewhere to go.
            StorageHelper.createDirectory(new File(RINGTONE_FOLDER));
            // "-y" overwrites a file of the same name, so reusing a name replaces the earlier
            // ringtone. "-ss" placed before "-i" seeks in the input, and "-t" is the length: start
            // 15000 and end 45000 give "-ss 15.000 -t 30.000". "-vn" drops any video or cover-art
            // stream.
            boolean cut = VideoUtils.runFfmpeg("-y",
                    "-ss", toSeconds(startMs), "-t", toSeconds(endMs - startMs),
                    "-i", sourcePath,
                    "-vn", "-acodec", "libmp3lame",
                    outputPath);
            if (!cut) {
                // Removes whatever partial file the failed run left, so no half-written ringtone
                // stays in the folder.
                new File(outputPath).delete();
            }
            return cut;
        }

        @Override
        protected void onPostExecute(Boolean cut) {
            progressDialog.dismiss();
            // On success the name and the new path are published before finish(). On failure the
            // activity stays open with the same settings so the user can retry.
            if (cut) {
                RingtoneInfo.savedName = name;
                VideoMakerActivity_rainbow.audioPath = outputPath;
                finish();
            } else {
                Toast.makeText(RingEditActivity.this, "Cutting failed, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
