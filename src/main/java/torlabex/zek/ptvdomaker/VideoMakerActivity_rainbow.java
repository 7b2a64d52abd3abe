/*
 * Hosts the editing screen that turns the picked images into a slideshow video. It previews the
 * images in order on a background thread and lets the user reorder them, pick a frame, a filter
 * overlay, stickers, a per-image duration and an audio track. One ArrayList is shared by
 * selectedImageUris, imageUris and ImagePickerActivity.selectedImages, so reordering in the
 * position grid changes both the preview and the render. Audio goes from the system picker through
 * getPathFromUri into the static audioPath and then to RingEditActivity; on each onResume,
 * loadRingtone loads any saved ringtone file that exists into a new MediaPlayer. The forward
 * button runs VideoCreateTask, which layers each image with the chosen filter and frame at
 * 640x640, passes the frames and audio to VideoUtils, then opens the gallery and finishes.
 */
package torlabex.zek.ptvdomaker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import torlabex.zek.ptvdomaker.RingtoneCutter.RingEditActivity;
import torlabex.zek.ptvdomaker.customdrag.DynamicGridView;
import torlabex.zek.ptvdomaker.multiselect.ImagePickerActivity;

import unnamed.AdSettings;
import unnamed.FrameItem;
import unnamed.FrameItemAdapter;
import unnamed.ImagePositionAdapter;
import unnamed.RingtoneInfo;
import unnamed.SlideshowState;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.StickerViewBase;
import unnamed.VideoUtils;

public class VideoMakerActivity_rainbow extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener {
    public static boolean audioReady = false;
    /**
     * Static, so the chosen path outlives this activity instance. It is cleared on back press, by
     * the add-image button, when audio is removed, when a load fails and after a video is created.
     * Any non-null value makes VideoCreateTask call the audio variant of the encoder.
     */
    public static String audioPath;
    /**
     * Static and public, so other screens can read it; onCreate points it at the picker's list
     * rather than copying it.
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<Uri>();
    private ImageView imgEdit, imgPlay;
    private ImageView imgPreview;
    /**
     * Index of the image the slideshow shows next. The background thread advances it and the UI
     * runnables it posts read it; startSlideshow restores it from SlideshowState.currentIndex.
     */
    private int currentImageIndex;
    /**
     * Holds the most recent slideshow thread so startSlideshow can interrupt it before starting
     * another.
     */
    private Thread animationThread;
    /**
     * Loop flag for the slideshow thread; it starts true, is set true right before each
     * startSlideshow call and is set false to stop.
     */
    private boolean animating = true;

    private ImageView allFrameImage;
    private ImageView frameColorImage;
    private RelativeLayout frameSavedLayout;
    private LinearLayout musicPlayerLayout;
    private LinearLayout musicSeekBarLayout;
    private LinearLayout musicBarLayout;
    private LinearLayout slideImageLayout;

    /**
     * Offset between the raw touch point and the dragged view's margins, captured on ACTION_DOWN
     * in onTouch so the grab point stays under the finger while moving.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private ImageView playAudioButton;
    private ImageView filterButton;
    private Button addAudioButton;
    /**
     * Request code for the audio picker, compared in onActivityResult. The storage permission
     * request also uses 1, but permission results come back through a separate callback.
     */
    private int pickAudioRequest = 1;
    private SegmentedGroup radioGroup;
    private TextView durationText;
    private TextView audioPathTitle;
    private LinearLayout frameSelectorLayout;
    private GridView frameGridView;
    /**
     * Grid position of the chosen frame, used as an index into themeItems during rendering; it is
     * read only while hasFrame is true.
     */
    private int selectedFrameIndex;
    private boolean hasFrame;
    /**
     * Rebuilt by getThemeList each time the theme panel opens; the order never changes, so a
     * stored selectedFrameIndex still points at the same entry.
     */
    private ArrayList<FrameItem> themeItems;
    /**
     * Last playback position in milliseconds, refreshed about once a second while audio plays and
     * formatted into durationText.
     */
    private int audioPosition;
    /**
     * The most recently posted seek-timer step; each step posts a new one.
     */
    private Runnable timerRunnable;
    private FrameLayout canvasLayout;
    private Integer selectedStickerRes;
    private LinearLayout stickerLayout;
    private GridView stickerGridView;
    private LinearLayout filterLayout;
    private GridView filterGridView;
    private boolean hasFilter;
    private FrameLayout overlayLayout;
    private FrameLayout stickerPanel;
    private ImageView stickerImage1;
    private ImageView stickerImage2;
    private ImageView stickerImage3;
    private ImageView stickerImage4;
    private ImageView stickerImage5;
    private ImageView stickerButton;
    private ImageView backButton;

    /**
     * Drawable id lists for the five sticker categories. They are filled once in onCreate and
     * bound to the shared sticker grid by the show methods for each category.
     */
    ArrayList<Integer> stickerIds;
    ArrayList<Integer> smallStickerIds;
    ArrayList<Integer> candyIds;
    ArrayList<Integer> anniversaryIds;
    ArrayList<Integer> teddyIds;

    /**
     * Ids of every StickerView added to canvasLayout, so hideOverlayViews can find them again; ids
     * are appended here and not removed.
     */
    private ArrayList<Integer> stickerViewIds = new ArrayList<>();
    /**
     * Ids walked by hideFrameViews.
     */
    private ArrayList<Integer> frameViewIds = new ArrayList<>();
    private int stickerId;
    private StickerView stickerView;
    private StickerAdapter stickerAdapter;
    ImageView forwardButton, addImageButton;
    /**
     * Seconds each image stays on screen in both the preview and the rendered video; the segmented
     * buttons set it to 1 through 5, default 2.
     */
    int imageDuration = 2;
    /**
     * Created idle at construction so the isPlaying checks made before any audio is loaded have an
     * object to call; loadAudio replaces it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Created with the activity on the main thread, so the seek-timer runnables posted to it run
     * on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Shared by onPreExecute and onVideoCreated; each replaces the previous dialog.
     */
    ProgressDialog progressDialog;
    public int mediaIndex = 0;
    public int pageCounter = 0;
    SeekBar audioSeekBar2;
    private SeekBar audioSeekBar;
    /**
     * Length of the loaded track in milliseconds, read by VideoCreateTask.onPreExecute.
     */
    private int audioDuration;

    private ArrayList<FrameItem> filterItems;
    /**
     * Grid position of the chosen filter, an index into filterItems during rendering.
     */
    private int selectedFilterIndex;
    private LinearLayout imagePositionLayout;
    private DynamicGridView positionGridView;
    private ImageView goBackButton;

    KProgressHUD adProgressDialog;
    /**
     * Listener and loading are attached only when ads are enabled.
     */
    private InterstitialAd interstitialAd;

    /**
     * Order matters: requestWindowFeature must run before setContentView, initViews must bind the
     * views before the first image is shown, and the sticker lists must be filled before
     * showStickers binds the first category. At least one image must have been picked, because
     * element 0 is read for the preview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_maker);

        interstitialAd = new InterstitialAd(this);
        // Ad setup happens only when AdSettings.adsEnabled is true. The banner below loads regardless.
        if (AdSettings.adsEnabled) {
            interstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new InterstitialAdListener());
        }

        // The banner is loaded on every start.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // From here on, this static field and imageUris name the same list object as
        // ImagePickerActivity.selectedImages.
        selectedImageUris = ImagePickerActivity.selectedImages;
        // No frame or filter is applied to the render until one is tapped in its panel.
        hasFrame = false;
        hasFilter = false;
        initViews();

        // Shows the first image as a still until playback starts.
        imgPreview.setImageURI(selectedImageUris.get(0));

        // Filled before showStickers so the default grid, the first category, has data.
        loadStickerList();
        loadSmallStickerList();
        loadCandyList();
        loadAnniversaryList();
        loadTeddyList();
        // The first category is bound at start, so the sticker panel opens with it.
        showStickers();
    }


    /**
     * Builds the frame choices in grid order. Position 0 pairs R.drawable.none with
     * R.drawable.trans, and the other entries pass one drawable for both arguments. Grid positions
     * index straight into this list, both when a frame is tapped and when VideoCreateTask decodes
     * it.
     */
    private ArrayList<FrameItem> getThemeList() {
        ArrayList<FrameItem> list = new ArrayList<>();
        list.add(new FrameItem(R.drawable.none, R.drawable.trans));
        list.add(new FrameItem(R.drawable.frame_1, R.drawable.frame_1));
        list.add(new FrameItem(R.drawable.frame_2, R.drawable.frame_2));
        list.add(new FrameItem(R.drawable.frame_3, R.drawable.frame_3));
        list.add(new FrameItem(R.drawable.frame_4, R.drawable.frame_4));
        list.add(new FrameItem(R.drawable.frame_5, R.drawable.frame_5));
        list.add(new FrameItem(R.drawable.frame_6, R.drawable.frame_6));
        list.add(new FrameItem(R.drawable.frame_7, R.drawable.frame_7));
        list.add(new FrameItem(R.drawable.frame_8, R.drawable.frame_8));
        list.add(new FrameItem(R.drawable.frame_9, R.drawable.frame_9));
        return list;
    }


    /**
     * Builds the 18 filter choices in grid order, with position 0 pairing R.drawable.none with
     * R.drawable.trans. Grid positions are stored as selectedFilterIndex and used later as indexes
     * into this list.
     */
    private ArrayList<FrameItem> getFilterList() {
        ArrayList<FrameItem> list = new ArrayList<>();
        list.add(new FrameItem(R.drawable.none, R.drawable.trans));
        list.add(new FrameItem(R.drawable.e1, R.drawable.e1));
        list.add(new FrameItem(R.drawable.e2, R.drawable.e2));
        list.add(new FrameItem(R.drawable.e3, R.drawable.e3));
        list.add(new FrameItem(R.drawable.e4, R.drawable.e4));
        list.add(new FrameItem(R.drawable.e5, R.drawable.e5));
        list.add(new FrameItem(R.drawable.e6, R.drawable.e6));
        list.add(new FrameItem(R.drawable.e7, R.drawable.e7));
        list.add(new FrameItem(R.drawable.e8, R.drawable.e8));
        list.add(new FrameItem(R.drawable.e9, R.drawable.e9));
        list.add(new FrameItem(R.drawable.e10, R.drawable.e10));
        list.add(new FrameItem(R.drawable.e11, R.drawable.e11));
        list.add(new FrameItem(R.drawable.e12, R.drawable.e12));
        list.add(new FrameItem(R.drawable.e13, R.drawable.e13));
        list.add(new FrameItem(R.drawable.e14, R.drawable.e14));
        list.add(new FrameItem(R.drawable.e15, R.drawable.e15));
        list.add(new FrameItem(R.drawable.e16, R.drawable.e16));
        list.add(new FrameItem(R.drawable.e17, R.drawable.e17));
        return list;
    }


    /**
     * Runs on first start and on every return to this screen, so a ringtone name left in
     * RingtoneInfo.savedName while another activity was in front is loaded here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRingtone();
        System.gc();
    }

    /**
     * Reads RingtoneInfo.savedName and clears it at once, so each saved name is loaded at most
     * once. The path is the name plus .mp3 under the device ringtones folder, and nothing happens
     * if that file does not exist. On success the seek row is shown and the slideshow play icon is
     * hidden, leaving playAudioButton to start audio and slides together.
     */
    private void loadRingtone() {
        String ringtoneName = RingtoneInfo.savedName;
        RingtoneInfo.savedName = "";
        String ringtonePath = "/sdcard/media/audio/ringtones/" + ringtoneName + ".mp3";
        File audioFile = new File(ringtonePath);
        System.out.println("DD=" + audioFile);
        if (audioFile.exists()) {
            try {
                System.out.println("DD=" + ringtonePath);

                // Loaded without starting playback; loadAudio catches its own exceptions and shows
                // its own toast.
                loadAudio(Uri.parse(ringtonePath), false);

                musicSeekBarLayout.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds the views and click listeners this screen uses; it must run before any other method
     * touches these fields. The music player and duration panels start hidden and the music bar
     * visible.
     */
    public void initViews() {
        forwardButton = (ImageView) findViewById(R.id.mforward);
        addImageButton = (ImageView) findViewById(R.id.addimage);
        musicButton = (ImageView) findViewById(R.id.imgMusic);
        themeButton = (ImageView) findViewById(R.id.imgTheme);
        filterButton = (ImageView) findViewById(R.id.imgFilter);
        timeButton = (ImageView) findViewById(R.id.imgTime);
        imgEdit = (ImageView) findViewById(R.id.imgEdit);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        stickerButton = (ImageView) findViewById(R.id.imgSticker);
        goBackButton = (ImageView) findViewById(R.id.goback);
        goBackButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        allFrameImage = (ImageView) findViewById(R.id.imgAllFrame);

        frameColorImage = (ImageView) findViewById(R.id.imgAllFrameColor);
        imgPreview = (ImageView) findViewById(R.id.imgPreview);
        playAudioButton = (ImageView) findViewById(R.id.imgPlayAudio);

        radioGroup = (SegmentedGroup) findViewById(R.id.radioGroup);
        canvasLayout = (FrameLayout) findViewById(R.id.fram_layout);
        frameSavedLayout = (RelativeLayout) findViewById(R.id.frameSavedLayout);

        musicPlayerLayout = (LinearLayout) findViewById(R.id.llMusicPlayer);
        slideImageLayout = (LinearLayout) findViewById(R.id.llSlideImage);
        musicBarLayout = (LinearLayout) findViewById(R.id.musicbar);
        musicSeekBarLayout = (LinearLayout) findViewById(R.id.music_seek_bar);
        addAudioButton = (Button) findViewById(R.id.btnAddAudio);

        musicPlayerLayout.setVisibility(View.GONE);
        slideImageLayout.setVisibility(View.GONE);
        musicBarLayout.setVisibility(View.VISIBLE);

        musicButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgPreview.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);
        canvasLayout.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        stickerPanel = (FrameLayout) findViewById(R.id.llSticker);

        stickerImage1 = (ImageView) findViewById(R.id.iv_sticker1);
        stickerImage1.setOnClickListener(this);

        stickerImage2 = (ImageView) findViewById(R.id.iv_sticker2);
        stickerImage2.setOnClickListener(this);

        stickerImage3 = (ImageView) findViewById(R.id.iv_sticker3);
        stickerImage3.setOnClickListener(this);

        stickerImage4 = (ImageView) findViewById(R.id.iv_sticker4);
        stickerImage4.setOnClickListener(this);

        stickerImage5 = (ImageView) findViewById(R.id.iv_sticker5);
        stickerImage5.setOnClickListener(this);

        stickerLayout = (LinearLayout) findViewById(R.id.llAllSticker);
        stickerGridView = (GridView) findViewById(R.id.GVSticker_1);

        filterLayout = (LinearLayout) findViewById(R.id.llAllFilter);
        filterGridView = (GridView) findViewById(R.id.GVFilter);

        frameSelectorLayout = (LinearLayout) findViewById(R.id.llAllFrame);
        frameGridView = (GridView) findViewById(R.id.GVFrame);

        imagePositionLayout = (LinearLayout) findViewById(R.id.lllImagePosition);

        // Returns to the picker: pauses audio, clears the shared audioPath so the next session
        // starts without a track, and finishes this screen. The try covers a player on which
        // isPlaying throws, such as one already released.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception er) {

                }
                audioPath = null;
                finish();
            }
        });

        // Toggles audio and slideshow together. Pausing stops the slideshow loop and records the
        // position on the seek bar. Playing restarts the slideshow from SlideshowState, starts
        // audio and starts the one-second seek timer. audioSeekBar is only assigned in loadAudio,
        // so a track must have been loaded before this runs.
        playAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer.isPlaying()) {
                    animating = false;
                    playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    mediaPlayer.pause();
                } else {
                    animating = true;
                    startSlideshow();
                    mediaPlayer.start();
                    playAudioButton.setImageResource(R.drawable.ic_movie_pause);
                    updateSeekProgress();
                }
            }
        });

        // Pauses audio and starts rendering. An empty String array is passed because
        // doInBackground casts its Object[] parameter to String[], and a String[] given to the
        // varargs execute arrives as that same array, so the cast succeeds.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception er) {

                }
                new VideoCreateTask().execute(new String[0]);
            }
        });
    }

    /**
     * Runs each time the edit panel opens and sets a fresh adapter over the live image list. Swaps
     * reported by the grid are applied to that list, so the preview and the rendered video follow
     * the new order.
     */
    public void initDynamicGrid() {
        positionGridView = (DynamicGridView) findViewById(R.id.DGVPosition);
        positionGridView.setAdapter(new ImagePositionAdapter(this, selectedImageUris, 2));
        System.out.println("DD-" + selectedImageUris);
        System.out.println("DD-" + selectedImageUris.size());
        positionGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int startPosition) {
                Log.e("position", "drag started at position " + startPosition);
            }

            @Override
            public void onDragPositionsChanged(int origPosition, int newPosition) {
                Log.d("drag position", String.format("drag item position changed from %d to %d", origPosition, newPosition));

                // Edit mode ends after the first reported position change, so each long press
                // allows one move.
                if (positionGridView.isEditMode()) {
                    positionGridView.stopEditMode();
                }
                // Example: with [a, b, c], a report of (0, 2) swaps the ends and gives [c, b, a].
                Collections.swap(selectedImageUris, origPosition, newPosition);
            }
        });

        // A long press starts dragging at the pressed item; returning true consumes the event so
        // no click follows.
        positionGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                positionGridView.startEditMode(position);
                return true;
            }
        });
    }

    /**
     * Opens the music panel and syncs the music bar with whether a track is set.
     */
    public void showMusicPanel() {
        musicPlayerLayout.setVisibility(View.VISIBLE);
        updateMusicBar();
    }

    public void showSlideImage() {
        slideImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the filter panel and rebuilds its grid each time it opens.
     */
    public void showFilterPanel() {
        filterLayout.setVisibility(View.VISIBLE);
        initFilterGrid();
    }

    /**
     * Picking an entry shows its drawable in frameColorImage over the preview and stores the
     * position; VideoCreateTask draws the same drawable over each image. Position 0 also sets
     * hasFilter, so entry 0 is drawn too.
     */
    private void initFilterGrid() {
        filterItems = getFilterList();

        FrameItemAdapter filterAdapter = new FrameItemAdapter(this, filterItems);
        filterGridView.setAdapter(filterAdapter);
        filterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameColorImage.setImageResource(filterItems.get(position).getResId());
                selectedFilterIndex = position;
                hasFilter = true;
                filterLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The bar shows only while a track path is set.
     */
    public void updateMusicBar() {
        if (audioPath != null) {
            musicBarLayout.setVisibility(View.VISIBLE);
        } else {
            musicBarLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Central click handler for the toolbar buttons, panels and sticker tabs. Most cases show one
     * bottom panel, hide the others and hide sticker controls through hideOverlayViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the picker on top of this screen without finishing it.
            case R.id.back:
                Intent intent = new Intent(this, ImagePickerActivity.class);
                startActivity(intent);
                break;
            case R.id.goback:
                imagePositionLayout.setVisibility(View.GONE);
                break;
            // Tapping the preview or the canvas hides the controls of every sticker.
            case R.id.imgPreview:
            case R.id.fram_layout:
                hideOverlayViews();
                hideFrameViews();
                break;
            // The same button adds or removes audio, depending on whether audioPath is set.
            case R.id.btnAddAudio:
                if (audioPath != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            animating = false;
                            playAudioButton.setImageResource(R.drawable.ic_movie_play);
                            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                    }
                    // Removal path: stop playback, release the player and clear the shared path so
                    // rendering runs without audio.
                    audioPath = null;
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                    }
                    // Puts the UI back into the no-audio state: seek row hidden, slideshow play
                    // icon shown again, button text and title reset.
                    musicBarLayout.setVisibility(View.VISIBLE);
                    musicSeekBarLayout.setVisibility(View.INVISIBLE);
                    imgPlay.setVisibility(View.VISIBLE);

                    addAudioButton.setText("Add Audio");
                    audioPathTitle.setText("");
                } else {
                    // On API 23 and up, reading shared audio needs the runtime storage permission.
                    // Without it, a request with code 1 is made and this click does not open the
                    // picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Marshmallow+
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            pickAudioFile();
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    } else {
                        // Pre-Marshmallow
                        pickAudioFile();
                    }
                }
                break;
            // Shows the frame panel and rebuilds its grid on every open. A tap shows the frame
            // over the preview through allFrameImage, stores its position and closes the panel.
            // Position 0 also sets hasFrame, so entry 0 is drawn during rendering.
            case R.id.imgTheme:
                frameSelectorLayout.setVisibility(View.VISIBLE);
                musicPlayerLayout.setVisibility(View.GONE);
                slideImageLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                imagePositionLayout.setVisibility(View.GONE);
                themeItems = getThemeList();

                FrameItemAdapter themeAdapter = new FrameItemAdapter(this, themeItems);
                frameGridView.setAdapter(themeAdapter);
                frameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        allFrameImage.setImageResource(themeItems.get(position).getResId());
                        selectedFrameIndex = position;
                        hasFrame = true;
                        frameSelectorLayout.setVisibility(View.GONE);
                    }
                });
                hideOverlayViews();
                break;

            // The filter panel opens without hiding the other panels first; only the edit panel is
            // closed here.
            case R.id.imgFilter:
                showFilterPanel();

                imagePositionLayout.setVisibility(View.GONE);
                hideOverlayViews();
                break;
            // Opens the reorder panel and rebuilds the drag grid over the current image list.
            case R.id.imgEdit:
                imagePositionLayout.setVisibility(View.VISIBLE);
                frameSelectorLayout.setVisibility(View.GONE);
                musicPlayerLayout.setVisibility(View.GONE);
                slideImageLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                initDynamicGrid();
                hideOverlayViews();
                break;
            // Opens the music panel, closes the others and resets currentImageIndex.
            case R.id.imgMusic:
                musicButton.setVisibility(View.VISIBLE);
                frameSelectorLayout.setVisibility(View.GONE);
                imagePositionLayout.setVisibility(View.GONE);
                slideImageLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                currentImageIndex = 0;
                showMusicPanel();
                hideOverlayViews();
                break;

            // Opens the per-image duration panel; the choice arrives through onCheckedChanged.
            case R.id.imgTime:
                showSlideImage();

                hideOverlayViews();
                frameSelectorLayout.setVisibility(View.GONE);
                musicPlayerLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                imagePositionLayout.setVisibility(View.GONE);

                break;
            case R.id.imgSticker:
                stickerLayout.setVisibility(View.VISIBLE);

                frameSelectorLayout.setVisibility(View.GONE);
                musicPlayerLayout.setVisibility(View.GONE);
                slideImageLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                imagePositionLayout.setVisibility(View.GONE);
                hideOverlayViews();
                break;

            // Play and pause alternate by the parity of playToggleCount: odd starts the slideshow,
            // even stops it. Example: from 0, one tap makes 1 and starts; another makes 2 and
            // stops. On the last image the slideshow thread steps the count back, so the next tap
            // gives an odd value and starts again.
            case R.id.imgPlay:
                frameSelectorLayout.setVisibility(View.GONE);
                musicPlayerLayout.setVisibility(View.GONE);
                slideImageLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                imagePositionLayout.setVisibility(View.GONE);

                playToggleCount++;
                if (playToggleCount % 2 == 0) {
                    animating = false;
                    imgPlay.setImageResource(R.drawable.ic_movie_play);
                } else {
                    animating = true;
                    startSlideshow();
                    imgPlay.setImageResource(R.drawable.ic_movie_pause);
                }


                hideOverlayViews();
                break;

            // Each tab rebinds the shared sticker grid to its category and replaces the grid's
            // click listener.
            case R.id.iv_sticker1:
                showStickers();

                break;
            case R.id.iv_sticker2:
                showSmallStickers();
                break;
            case R.id.iv_sticker3:
                showCandyStickers();
                break;
            case R.id.iv_sticker4:
                showAnniversaryStickers();
                break;
            case R.id.iv_sticker5:
                showTeddyStickers();
                break;
        }
    }


    /**
     * Opens the system picker over the external audio table; the result arrives in
     * onActivityResult under pickAudioRequest. Playback is paused right after the launch and the
     * play icon reset.
     */
    public void pickAudioFile() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickAudioRequest);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_movie_play);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Replaces the player with one created from uri, sizes the seek bar to the track length in
     * milliseconds and labels the button Remove. With isPlay true it also starts playback and the
     * seek timer. In both cases the title ends as the file name from uri. On any exception it
     * toasts, clears audioPath and the title.
     */
    public void loadAudio(Uri uri, boolean isPlay) {
        try {
            // MediaPlayer.create returns a new player, replacing the field. The old one is
            // released first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, uri);
            // These views are looked up here rather than in initViews, so the fields stay null
            // until the first load.
            audioSeekBar = (SeekBar) findViewById(R.id.seekAudio);
            audioSeekBar2 = (SeekBar) findViewById(R.id.seekAudio2);
            audioPathTitle = (TextView) findViewById(R.id.audiopathtitle);

            durationText = (TextView) findViewById(R.id.txtDuration);
            audioSeekBar.setMax(mediaPlayer.getDuration());
            audioDuration = mediaPlayer.getDuration();
            audioPosition = mediaPlayer.getCurrentPosition();
            addAudioButton.setText("Remove");
            if (isPlay) {
                mediaPlayer.start();
                updateSeekProgress();
                addAudioButton.setText("Add Audio");
                audioPathTitle.setText("");
            }
            // Touches on the bar go through seekOnTouch, which decides whether the SeekBar may
            // move.
            audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return seekOnTouch(v);
                }
            });
            // getName keeps the text after the last slash, so a uri ending in ringtones/song.mp3
            // gives song.mp3.
            audioPathTitle.setText(new File(uri.toString()).getName());
            musicBarLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            audioPath = null;
            audioPathTitle.setText("");
            mediaPlayer.stop();
        }
    }

    /**
     * While playing, it seeks the player to the bar's progress, read before the SeekBar handles
     * this event, and returns false so the bar still moves. While paused, it returns true, which
     * consumes the touch and keeps the bar still.
     */
    private boolean seekOnTouch(View v) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
            return false;
        } else {
            return true;
        }
    }


    /**
     * Self-scheduling timer. While the player is playing, it posts a runnable 1000 ms later that
     * calls this method again, so the seek bar and the mm:ss label refresh about once a second.
     * When playback has stopped, the next call pauses instead of posting, which ends the chain.
     * Every step is wrapped in try, so exceptions from a released or unloaded player are
     * swallowed.
     */
    public void updateSeekProgress() {
        try {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
        } catch (Exception e) {

        }
        try {
            if (mediaPlayer.isPlaying()) {
                timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        updateSeekProgress();
                        try {
                            audioPosition = mediaPlayer.getCurrentPosition();

                            // Seconds within the current minute: 65000 ms is 65 s in total minus
                            // 60 for one whole minute, which gives 5.
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(audioPosition)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(audioPosition));
                            // Zero padding is done by hand: 65000 ms prints 01:05 and 42000 ms
                            // prints 00:42.
                            if (seconds < 10) {
                                durationText.setText(String.format("0%d:0%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        seconds));
                            } else {
                                durationText.setText(String.format("0%d:%d",
                                        TimeUnit.MILLISECONDS.toMinutes(audioPosition),
                                        seconds));
                            }

                        } catch (Exception ex) {
                        }
                    }
                };
                handler.postDelayed(timerRunnable, 1000);
            } else {
                mediaPlayer.pause();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Acts only on RESULT_OK. Code 13 replaces selectedImageUris with the image_uris extra, after
     * which it and imageUris can name different lists. The audio code resolves the picked item to
     * a file path in audioPath and opens RingEditActivity, pausing audio before and after that
     * launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 13) {
                selectedImageUris = intent.getParcelableArrayListExtra("image_uris");
                if (selectedImageUris != null) {
                    System.out.println("DD-" + selectedImageUris);
                }
            } else if (requestCode == pickAudioRequest) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    }
                } catch (Exception e) {
                }
                Log.d("Switch Audio Case", "Start");
                // getPathFromUri runs a synchronous query here on the UI thread.
                audioPath = getPathFromUri(intent.getData());
                Log.d("File Audio--" + audioPath, "Select File" + audioPath);
                Log.d("Activity Audio select", "Start");
                // Opened without a request code, so nothing comes back here; the result is read
                // later in onResume through loadRingtone.
                Intent activity_i = new Intent(this, RingEditActivity.class);
                startActivity(activity_i);
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playAudioButton.setImageResource(R.drawable.ic_movie_play);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Passed on for every code, including results that were not OK.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Maps the five segmented buttons to 1 to 5 seconds per image; any other id leaves
     * imageDuration unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.button1:
                imageDuration = 1;
                break;

            case R.id.button2:
                imageDuration = 2;
                break;

            case R.id.button3:
                imageDuration = 3;
                break;

            case R.id.button4:
                imageDuration = 4;
                break;

            case R.id.button5:
                imageDuration = 5;
                break;

            default:
                break;
        }
    }

    /**
     * Resolves a content uri to a filesystem path by reading its DATA column. loadInBackground is
     * called directly, so the query runs on the calling thread. The cursor must have a first row,
     * and the column is looked up by name, which throws if the provider lacks it.
     */
    public String getPathFromUri(Uri uri) {
        String thePath;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, filePathColumn, null, null, null);
        Cursor c = loader.loadInBackground();
        int column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        c.moveToFirst();
        thePath = c.getString(column_index);
        c.close();
        return thePath;
    }


    /**
     * Resumes the preview from SlideshowState.currentIndex on a new background thread. Views may
     * only be changed on the UI thread, so each step posts a runnable through runOnUiThread and
     * then sleeps. Example: three images at 2 s show images 0, 1 and 2 at about 0, 2 and 4 s;
     * after about 6 s the index reaches 3, animating turns false and the saved index resets to 0.
     * A pause leaves the last shown index saved, so the next start shows that image first.
     */
    public void startSlideshow() {
        Log.i("TIMER", "START");
        currentImageIndex = SlideshowState.currentIndex;
        if (animationThread != null) {
            animationThread.interrupt();
        }
        animationThread = new Thread() {
            @Override
            public void run() {
                // The loop polls animating only once per slide, so a pause takes effect up to
                // imageDuration seconds late. A fresh startSlideshow call interrupts the old thread,
                // which then ends without advancing the index.
                while (animating) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("Image Set", "Start");
                            // Reads currentImageIndex when the runnable runs, not when it was
                            // posted. It indexes imageUris, while the end checks use
                            // ImagePickerActivity.selectedImages, which is the same list as set at
                            // construction.
                            imgPreview.setImageURI(imageUris.get(currentImageIndex));
                            SlideshowState.currentIndex = currentImageIndex;
                            // On the last image the play icon is reset and playToggleCount is
                            // stepped back, so the next imgPlay tap counts as a start.
                            if (currentImageIndex + 1 == ImagePickerActivity.selectedImages.size()) {
                                Log.e("in run imageset", "in run imageset");
                                imgPlay.setImageResource(R.drawable.ic_movie_play);
                                playToggleCount--;
                            }
                        }
                    });
                    try {
                        Log.w("In TRY METHOD", "TRY");
                        // Sleep in milliseconds: imageDuration 3 gives 3000.
                        Thread.sleep(imageDuration * 1000);
                        currentImageIndex++;
                        // Reaching the list size ends the loop and sends the next start back to
                        // image 0.
                        if (currentImageIndex == ImagePickerActivity.selectedImages.size()) {

                            animating = false;
                            SlideshowState.currentIndex = 0;
                        }
                        Log.d("Image Change", "value" + currentImageIndex);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        animationThread.start();
    }


    /**
     * Walks the stored ids and looks each one up inside canvasLayout. A StickerView gets its
     * controls hidden and an ImageView is set GONE, and a view matching both checks gets both. An
     * id with no match yields null, which fails both instanceof checks and is skipped.
     */
    private void hideFrameViews() {
        int i = 0;
        while (i < frameViewIds.size()) {
            View v = this.canvasLayout.findViewById(frameViewIds.get(i));
            if (v instanceof StickerView) {
                ((StickerView) v).setControlItemsHidden(true);
            }
            if (v instanceof ImageView) {
                v.setVisibility(View.GONE);
            }
            i++;
        }
    }

    /**
     * Same walk over stickerViewIds. It runs before each new sticker is added, on most toolbar
     * clicks and from stickerListener.
     */
    private void hideOverlayViews() {
        int i = 0;
        while (i < stickerViewIds.size()) {
            View v = this.canvasLayout.findViewById(stickerViewIds.get(i));
            if (v instanceof StickerView) {
                ((StickerView) v).setControlItemsHidden(true);
            }
            if (v instanceof ImageView) {
                v.setVisibility(View.GONE);
            }
            i++;
        }
    }

    /**
     * Frees the player's native resources when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Clears the static audioPath so the next session starts without a track, then pauses any
     * playback.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        audioPath = null;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playAudioButton.setImageResource(R.drawable.ic_movie_play);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Drags a view up and down inside a FrameLayout. ACTION_DOWN stores the offset between the raw
     * touch point and the view's margins, and ACTION_MOVE sets topMargin so that offset stays
     * fixed; leftMargin is not changed on move. Example: down at raw Y 500 with topMargin 120
     * stores 380, and moving to Y 560 sets topMargin 180. The view's params must be
     * FrameLayout.LayoutParams. Returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouch(View _view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) _view.getLayoutParams();
                touchOffsetX = X - lParams.leftMargin;
                touchOffsetY = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) _view.getLayoutParams();
                layoutParams.topMargin = Y - this.touchOffsetY;
                layoutParams.bottomMargin = -50;
                _view.setLayoutParams(layoutParams);
                break;
        }
        this.overlayLayout.invalidate();
        return true;
    }

    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * Draws bmp2 over bmp1 from the top-left corner into a new bitmap with bmp1's size and config,
     * leaving both inputs as they were. Callers scale both to 640x640 first, so the overlay covers
     * the whole image.
     */
    private Bitmap mergeBitmaps(Bitmap bmp1,
                                Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Captured at construction so the inner task can load resources through it.
     */
    final Context context = this;

    /**
     * Raw AsyncTask: onPreExecute shows a non-cancellable spinner on the UI thread, doInBackground
     * renders and encodes off it, and onPostExecute passes the result to onVideoCreated back on
     * the UI thread. It reads the activity's selection fields directly as each image is rendered.
     */
    class VideoCreateTask extends AsyncTask {
        /**
         * True only for the first loop pass, where it seeds frameCounter and triggers the extra
         * write.
         */
        boolean isFirstFrame;
        /**
         * Next frame number passed to VideoUtils.saveFrame.
         */
        int frameCounter;
        /**
         * Whole seconds of the loaded track, passed to the audio encoder.
         */
        private int durationSeconds;

        @Override
        protected Object doInBackground(Object[] arg0) {
            return createVideo((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVideoCreated((String) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(VideoMakerActivity_rainbow.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Video Create....");
            progressDialog.show();
            if (audioPath != null) {
                // The audio length is the loaded track's length in milliseconds, so 45300 gives 45
                // seconds. It stays 0 when no track was loaded into this screen's player.
                durationSeconds = audioDuration / 1000;
            }
            isFirstFrame = true;
        }

        /**
         * For each image in list order: decode it from the uri string as ARGB_8888, scale it to
         * 640x640, draw the filter and then the frame over it, and save it under a running frame
         * number. With three images the numbers are 0 and 1 for the first image, 2 for the second
         * and 3 for the third. It then builds the frame pattern and a time-stamped output path and
         * passes them to VideoUtils, along with the audio path and length when audio is set.
         * Returns null, so onVideoCreated receives null.
         */
        protected String createVideo(String... params) {
            for (int i = 0; i < selectedImageUris.size(); i++) {
                Bitmap image = null;
                Bitmap frameImage = null;
                Bitmap filterImage = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The uri's string form is used as a file path, so the list must hold plain path
                // uris; a content uri string does not decode as a file.
                image = BitmapFactory.decodeFile(selectedImageUris.get(i).toString(), options);
                // Scaling ignores the aspect ratio: a 1280x960 photo becomes 640x640. The false
                // flag turns off bilinear filtering.
                image = Bitmap.createScaledBitmap(image, 640, 640, false);
                // The filter goes on first and the frame last, so the frame stays on top.
                if (hasFilter) {
                    filterImage = BitmapFactory.decodeResource(context.getResources(), filterItems.get(selectedFilterIndex).getResId());
                    filterImage = Bitmap.createScaledBitmap(filterImage, 640, 640, false);
                    image = mergeBitmaps(image, filterImage);
                }
                if (hasFrame) {
                    frameImage = BitmapFactory.decodeResource(context.getResources(), themeItems.get(selectedFrameIndex).getResId());
                    frameImage = Bitmap.createScaledBitmap(frameImage, 640, 640, false);
                    image = mergeBitmaps(image, frameImage);
                }
                // frameCounter is a task field, so the counting starts from the loop index only on
                // the first pass.
                if (isFirstFrame) {
                    frameCounter = i;
                }
                VideoUtils.saveFrame(image, frameCounter);

                frameCounter++;

                // the first image is written twice
                if (isFirstFrame) {
                    VideoUtils.saveFrame(image, frameCounter);
                    frameCounter++;
                }

                isFirstFrame = false;
            }
            // Uses only underscores and digits, so the timestamp can go into a file name; it has
            // seconds resolution.
            final SimpleDateFormat sdf = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd");
            final String currentDateandTime = sdf.format(new Date());

            // Printf-style pattern whose %d slot takes a frame number.
            String framesPath = VideoUtils.storageRoot + "/" + VideoUtils.appFolder + "/" + VideoUtils.imagesFolder + "/image_%d.jpg";
            String outputVideoPath = VideoUtils.storageRoot + "/" + VideoUtils.appFolder + "/" + VideoUtils.videosFolder + "/" +
                    "Video_" + currentDateandTime + ".mp4";
            System.out.println("DD-" + framesPath);
            Log.e("img", framesPath);
            System.out.println("DD-" + outputVideoPath);
            // The audio variant also gets the track length in seconds from onPreExecute.
            if (audioPath != null) {
                VideoUtils.createVideoWithAudio(framesPath, imageDuration, durationSeconds, audioPath, outputVideoPath);
            } else {
                VideoUtils.createVideo(framesPath, imageDuration, outputVideoPath);
            }

            return null;
        }

        protected void onVideoCreated(String videoPath) {
            // This is run from onPostExecute, so the progress dialog from onPreExecute is dismissed
            // and replaced by a new one, which is dismissed before the activity finishes.
            super.onPostExecute(videoPath);
            progressDialog.dismiss();
            progressDialog = new ProgressDialog(VideoMakerActivity_rainbow.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setCancelable(false);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Done..");
            progressDialog.show();
            // Deletes the working frames folder so the next render starts with no leftover frames,
            // then has VideoUtils.createFolder recreate a folder path.
            VideoUtils.deleteDirectory(new File(
                    VideoUtils.storageRoot + "/" + VideoUtils.appFolder + "/" +
                            VideoUtils.imagesFolder));
            VideoUtils.createFolder(VideoUtils.appFolder + "/" + VideoUtils.imagesFolder + "/" +
                    VideoUtils.videosFolder);

            // Opens the gallery, finishes this screen and clears the static audioPath so the next
            // session starts without audio.
            Intent i1 = new Intent(VideoMakerActivity_rainbow.this, VideoGalleryActivity_rainbow.class);
            startActivity(i1);
            progressDialog.dismiss();
            finish();
            audioPath = null;
        }
    }


    /**
     * Fixed list of the 50 sticker drawables in display order; grid positions index into it when a
     * sticker is tapped.
     */
    private void loadStickerList() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.s1);
        stickerIds.add(R.drawable.s2);
        stickerIds.add(R.drawable.s3);
        stickerIds.add(R.drawable.s4);
        stickerIds.add(R.drawable.s5);
        stickerIds.add(R.drawable.s6);
        stickerIds.add(R.drawable.s7);
        stickerIds.add(R.drawable.s8);
        stickerIds.add(R.drawable.s9);
        stickerIds.add(R.drawable.s10);
        stickerIds.add(R.drawable.s11);
        stickerIds.add(R.drawable.s12);
        stickerIds.add(R.drawable.s13);
        stickerIds.add(R.drawable.s14);
        stickerIds.add(R.drawable.s15);

        stickerIds.add(R.drawable.s16);
        stickerIds.add(R.drawable.s17);
        stickerIds.add(R.drawable.s18);
        stickerIds.add(R.drawable.s19);
        stickerIds.add(R.drawable.s20);
        stickerIds.add(R.drawable.s21);
        stickerIds.add(R.drawable.s22);
        stickerIds.add(R.drawable.s23);
        stickerIds.add(R.drawable.s24);
        stickerIds.add(R.drawable.s25);
        stickerIds.add(R.drawable.s26);
        stickerIds.add(R.drawable.s27);
        stickerIds.add(R.drawable.s28);
        stickerIds.add(R.drawable.s29);
        stickerIds.add(R.drawable.s30);

        stickerIds.add(R.drawable.s31);
        stickerIds.add(R.drawable.s32);
        stickerIds.add(R.drawable.s33);
        stickerIds.add(R.drawable.s34);
        stickerIds.add(R.drawable.s35);
        stickerIds.add(R.drawable.s36);
        stickerIds.add(R.drawable.s37);
        stickerIds.add(R.drawable.s38);
        stickerIds.add(R.drawable.s39);
        stickerIds.add(R.drawable.s40);
        stickerIds.add(R.drawable.s41);
        stickerIds.add(R.drawable.s42);
        stickerIds.add(R.drawable.s43);
        stickerIds.add(R.drawable.s44);
        stickerIds.add(R.drawable.s45);

        stickerIds.add(R.drawable.s46);
        stickerIds.add(R.drawable.s47);
        stickerIds.add(R.drawable.s48);
        stickerIds.add(R.drawable.s49);
        stickerIds.add(R.drawable.s50);
    }

    /**
     * Fixed list of the 40 small sticker drawables in display order.
     */
    private void loadSmallStickerList() {
        smallStickerIds = new ArrayList<>();
        smallStickerIds.add(R.drawable.ss1);
        smallStickerIds.add(R.drawable.ss2);
        smallStickerIds.add(R.drawable.ss3);
        smallStickerIds.add(R.drawable.ss4);
        smallStickerIds.add(R.drawable.ss5);
        smallStickerIds.add(R.drawable.ss6);
        smallStickerIds.add(R.drawable.ss7);
        smallStickerIds.add(R.drawable.ss8);
        smallStickerIds.add(R.drawable.ss9);
        smallStickerIds.add(R.drawable.ss10);
        smallStickerIds.add(R.drawable.ss11);
        smallStickerIds.add(R.drawable.ss12);
        smallStickerIds.add(R.drawable.ss13);
        smallStickerIds.add(R.drawable.ss14);
        smallStickerIds.add(R.drawable.ss15);

        smallStickerIds.add(R.drawable.ss16);
        smallStickerIds.add(R.drawable.ss17);
        smallStickerIds.add(R.drawable.ss18);
        smallStickerIds.add(R.drawable.ss19);
        smallStickerIds.add(R.drawable.ss20);
        smallStickerIds.add(R.drawable.ss21);
        smallStickerIds.add(R.drawable.ss22);
        smallStickerIds.add(R.drawable.ss23);
        smallStickerIds.add(R.drawable.ss24);
        smallStickerIds.add(R.drawable.ss25);
        smallStickerIds.add(R.drawable.ss26);
        smallStickerIds.add(R.drawable.ss27);
        smallStickerIds.add(R.drawable.ss28);
        smallStickerIds.add(R.drawable.ss29);
        smallStickerIds.add(R.drawable.ss30);

        smallStickerIds.add(R.drawable.ss31);
        smallStickerIds.add(R.drawable.ss32);
        smallStickerIds.add(R.drawable.ss33);
        smallStickerIds.add(R.drawable.ss34);
        smallStickerIds.add(R.drawable.ss35);
        smallStickerIds.add(R.drawable.ss36);
        smallStickerIds.add(R.drawable.ss37);
        smallStickerIds.add(R.drawable.ss38);
        smallStickerIds.add(R.drawable.ss39);
        smallStickerIds.add(R.drawable.ss40);
    }

    /**
     * Fixed list of the 20 candy drawables in display order.
     */
    private void loadCandyList() {
        candyIds = new ArrayList<>();
        candyIds.add(R.drawable.candy_01);
        candyIds.add(R.drawable.candy_02);
        candyIds.add(R.drawable.candy_03);
        candyIds.add(R.drawable.candy_04);
        candyIds.add(R.drawable.candy_05);
        candyIds.add(R.drawable.candy_06);
        candyIds.add(R.drawable.candy_07);
        candyIds.add(R.drawable.candy_08);
        candyIds.add(R.drawable.candy_09);
        candyIds.add(R.drawable.candy_10);
        candyIds.add(R.drawable.candy_11);
        candyIds.add(R.drawable.candy_12);
        candyIds.add(R.drawable.candy_13);
        candyIds.add(R.drawable.candy_14);
        candyIds.add(R.drawable.candy_15);

        candyIds.add(R.drawable.candy_16);
        candyIds.add(R.drawable.candy_17);
        candyIds.add(R.drawable.candy_18);
        candyIds.add(R.drawable.candy_19);
        candyIds.add(R.drawable.candy_20);

    }

    /**
     * Fixed list of 42 anniversary drawables in display order.
     */
    private void loadAnniversaryList() {
        anniversaryIds = new ArrayList<>();
        anniversaryIds.add(R.drawable.s_anniversy);
        anniversaryIds.add(R.drawable.s_anniversy1);
        anniversaryIds.add(R.drawable.s_anniversy2);
        anniversaryIds.add(R.drawable.s_anniversy3);
        anniversaryIds.add(R.drawable.s_anniversy4);
        anniversaryIds.add(R.drawable.s_anniversy5);
        anniversaryIds.add(R.drawable.s_anniversy6);
        anniversaryIds.add(R.drawable.s_anniversy7);
        anniversaryIds.add(R.drawable.s_anniversy8);
        anniversaryIds.add(R.drawable.s_anniversy9);
        anniversaryIds.add(R.drawable.s_anniversy10);
        anniversaryIds.add(R.drawable.s_anniversy11);
        anniversaryIds.add(R.drawable.s_anniversy12);
        anniversaryIds.add(R.drawable.s_anniversy13);
        anniversaryIds.add(R.drawable.s_anniversy14);

        anniversaryIds.add(R.drawable.s_anniversy15);
        anniversaryIds.add(R.drawable.s_anniversy16);
        anniversaryIds.add(R.drawable.s_anniversy17);
        anniversaryIds.add(R.drawable.s_anniversy18);
        anniversaryIds.add(R.drawable.s_anniversy19);
        anniversaryIds.add(R.drawable.s_anniversy20);
        anniversaryIds.add(R.drawable.s_anniversy21);
        anniversaryIds.add(R.drawable.s_anniversy22);
        anniversaryIds.add(R.drawable.s_anniversy23);
        anniversaryIds.add(R.drawable.s_anniversy24);
        anniversaryIds.add(R.drawable.s_anniversy25);
        anniversaryIds.add(R.drawable.s_anniversy26);
        anniversaryIds.add(R.drawable.s_anniversy27);
        anniversaryIds.add(R.drawable.s_anniversy28);
        anniversaryIds.add(R.drawable.s_anniversy29);

        anniversaryIds.add(R.drawable.s_anniversy30);
        anniversaryIds.add(R.drawable.s_anniversy31);
        anniversaryIds.add(R.drawable.s_anniversy32);
        anniversaryIds.add(R.drawable.s_anniversy33);
        anniversaryIds.add(R.drawable.s_anniversy34);
        anniversaryIds.add(R.drawable.s_anniversy35);
        anniversaryIds.add(R.drawable.s_anniversy36);
        anniversaryIds.add(R.drawable.s_anniversy37);
        anniversaryIds.add(R.drawable.s_anniversy38);
        anniversaryIds.add(R.drawable.s_anniversy40);
        anniversaryIds.add(R.drawable.s_anniversy41);
        anniversaryIds.add(R.drawable.s_anniversy42);
    }

    /**
     * Fixed list of the 20 teddy drawables in display order.
     */
    private void loadTeddyList() {
        teddyIds = new ArrayList<>();
        teddyIds.add(R.drawable.teddy_1);
        teddyIds.add(R.drawable.teddy_2);
        teddyIds.add(R.drawable.teddy_3);
        teddyIds.add(R.drawable.teddy_4);
        teddyIds.add(R.drawable.teddy_5);
        teddyIds.add(R.drawable.teddy_6);
        teddyIds.add(R.drawable.teddy_7);
        teddyIds.add(R.drawable.teddy_8);
        teddyIds.add(R.drawable.teddy_9);
        teddyIds.add(R.drawable.teddy_10);
        teddyIds.add(R.drawable.teddy_11);
        teddyIds.add(R.drawable.teddy_12);
        teddyIds.add(R.drawable.teddy_13);
        teddyIds.add(R.drawable.teddy_14);
        teddyIds.add(R.drawable.teddy_15);

        teddyIds.add(R.drawable.teddy_16);
        teddyIds.add(R.drawable.teddy_17);
        teddyIds.add(R.drawable.teddy_18);
        teddyIds.add(R.drawable.teddy_19);
        teddyIds.add(R.drawable.teddy_20);

    }

    /**
     * Binds the teddy list to the shared sticker grid and replaces the grid's click listener, so
     * only the category shown last responds. A tap creates a StickerView with that drawable and
     * gives it a random id, negated when negative, which is recorded in stickerViewIds. It then
     * hides earlier stickers' controls, adds the new one to canvasLayout and closes the panel.
     */
    private void showTeddyStickers() {
        stickerAdapter = new StickerAdapter(this, teddyIds);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerView = new StickerView(VideoMakerActivity_rainbow.this, stickerListener);
                selectedStickerRes = teddyIds.get(position);
                stickerView.setImageResource(selectedStickerRes);
                Random rand = new Random();
                stickerId = rand.nextInt();
                if (stickerId < 0) {
                    // x -= x * 2 leaves -x: -7 becomes -7 - (-14) = 7.
                    stickerId -= stickerId * 2;
                }
                stickerView.setId(stickerId);
                stickerViewIds.add(stickerId);
                // Tapping a sticker on the canvas shows its controls again.
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                // Earlier stickers' controls are hidden before the new one is added.
                hideOverlayViews();
                canvasLayout.addView(stickerView);
                stickerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showTeddyStickers, over anniversaryIds.
     */
    private void showAnniversaryStickers() {
        stickerAdapter = new StickerAdapter(this, anniversaryIds);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerView = new StickerView(VideoMakerActivity_rainbow.this, stickerListener);
                selectedStickerRes = anniversaryIds.get(position);
                stickerView.setImageResource(selectedStickerRes);
                Random rand = new Random();
                stickerId = rand.nextInt();
                if (stickerId < 0) {
                    stickerId -= stickerId * 2;
                }
                stickerView.setId(stickerId);
                stickerViewIds.add(stickerId);
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                hideOverlayViews();
                canvasLayout.addView(stickerView);
                stickerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showTeddyStickers, over candyIds.
     */
    private void showCandyStickers() {
        stickerAdapter = new StickerAdapter(this, candyIds);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerView = new StickerView(VideoMakerActivity_rainbow.this, stickerListener);
                selectedStickerRes = candyIds.get(position);
                stickerView.setImageResource(selectedStickerRes);
                Random rand = new Random();
                stickerId = rand.nextInt();
                if (stickerId < 0) {
                    stickerId -= stickerId * 2;
                }
                stickerView.setId(stickerId);
                stickerViewIds.add(stickerId);
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                hideOverlayViews();
                canvasLayout.addView(stickerView);
                stickerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showTeddyStickers, over smallStickerIds.
     */
    private void showSmallStickers() {
        stickerAdapter = new StickerAdapter(this, smallStickerIds);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerView = new StickerView(VideoMakerActivity_rainbow.this, stickerListener);
                selectedStickerRes = smallStickerIds.get(position);
                stickerView.setImageResource(selectedStickerRes);
                Random rand = new Random();
                stickerId = rand.nextInt();
                if (stickerId < 0) {
                    stickerId -= stickerId * 2;
                }
                stickerView.setId(stickerId);
                stickerViewIds.add(stickerId);
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                hideOverlayViews();
                canvasLayout.addView(stickerView);
                stickerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as showTeddyStickers, over stickerIds; onCreate calls it so this category is bound
     * first.
     */
    private void showStickers() {
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerView = new StickerView(VideoMakerActivity_rainbow.this, stickerListener);
                selectedStickerRes = stickerIds.get(position);
                stickerView.setImageResource(selectedStickerRes);
                Random rand = new Random();
                stickerId = rand.nextInt();
                if (stickerId < 0) {
                    stickerId -= stickerId * 2;
                }
                stickerView.setId(stickerId);
                stickerViewIds.add(stickerId);
                stickerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                hideOverlayViews();
                canvasLayout.addView(stickerView);
                stickerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passed to each StickerView at creation; its onHideControls callback hides the controls of
     * every sticker on the canvas.
     */
    StickerViewBase.ControlListener stickerListener = new StickerViewBase.ControlListener() {
        @Override
        public void onHideControls() {
            VideoMakerActivity_rainbow.this.hideOverlayViews();
        }
    };


    /**
     * Registered only when ads are enabled. When the interstitial has loaded, it shows a
     * non-cancellable spinner, and one second later DismissAdTask closes the spinner and shows the
     * ad.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            adProgressDialog = KProgressHUD.create(VideoMakerActivity_rainbow.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Showing Ad")
                    .setCancellable(false);
            adProgressDialog.show();
            // The Handler binds to the looper of the thread running onAdLoaded, and the one-second
            // delay keeps the spinner on screen before the ad appears.
            new Handler().postDelayed(new DismissAdTask(), 1000);
        }

        /**
         * Load failures are ignored, and the screen works on without the ad.
         */
        @Override
        public void onAdFailedToLoad(int i) {

        }

        @Override
        public void b() {

        }

        @Override
        public void c() {

        }

        @Override
        public void d() {

        }

        /**
         * Closes the spinner and then shows the loaded interstitial.
         */
        class DismissAdTask implements Runnable {

            @Override
            public void run() {
                VideoMakerActivity_rainbow.this.adProgressDialog.dismiss();
                interstitialAd.show();
            }
        }
    }


    /**
     * Parity records the slideshow state set through imgPlay: odd means started, even means
     * stopped.
     */
    int playToggleCount = 0;
    /**
     * Set by a field initializer at construction, before onCreate, so it holds the list that
     * ImagePickerActivity.selectedImages names at that moment; the slideshow reads its images from
     * here.
     */
    ArrayList<Uri> imageUris = ImagePickerActivity.selectedImages;
    private ImageView musicButton;
    private ImageView themeButton;
    private ImageView timeButton;

    private int selectedIndex = -1;

}
