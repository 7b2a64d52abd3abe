/*
 * Home screen that shows a banner ad, a single native ad and an interstitial, and routes three
 * buttons. The create button opens the image picker once storage and camera permissions are
 * granted, the my-creations button opens VideoGalleryActivity_rainbow, and the share button shares
 * the app's store link together with its icon. When an interstitial is loaded, a create or
 * my-creations click shows the ad first and records the choice in pendingAction;
 * InterstitialCloseListener then carries out that choice and loads the next ad. On start the
 * screen also creates the app folders and installs an executable ffmpeg binary from assets.
 * Permission answers are routed by request code: 1 for the picker and 5 for sharing.
 */
package torlabex.zek.ptvdomaker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torlabex.zek.ptvdomaker.multiselect.ImagePickerActivity;

import unnamed.AdSettings;
import unnamed.PickerConfig;
import unnamed.StorageHelper;
import unnamed.StreamCopier;

public class MainActivity_rainbow extends AppCompatActivity {
    /**
     * Asset names to install; installFfmpeg uses only index 0.
     */
    String[] binaryNames = {"ffmpeg"};
    /**
     * Static, so the selection lives as long as the process and is handed to the picker under the
     * image_uris key.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<Uri>();
    private LinearLayout createLayout;
    private LinearLayout myCreationLayout;
    private InterstitialAd interstitialAd;
    /**
     * 0 means the create button and 1 means my creations; InterstitialCloseListener reads it to
     * finish what the click started.
     */
    int pendingAction;

    private ImageView freeAppImage = null;
    private NativeAdDetails nativeAd = null;
    /**
     * Built with this during field initialization, before onCreate; the ad itself is requested in
     * onCreate.
     */
    private StartAppNativeAd nativeAdLoader = new StartAppNativeAd(this);
    private TextView freeAppTitle = null;
    private AdEventListener nativeAdListener = new NativeAdListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        this.freeAppImage = (ImageView) this.findViewById(R.id.imgFreeApp);
        this.freeAppTitle = (TextView) this.findViewById(R.id.txtFreeApp);
        // Asks for one native ad with its image downloaded; the result arrives in
        // NativeAdListener.
        this.nativeAdLoader.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), this.nativeAdListener);

        interstitialAd = new InterstitialAd(this);
        // The interstitial is set up and loaded only when ads are enabled, and setup errors are
        // ignored; in either failure case isLoaded stays false and the buttons act directly.
        if (AdSettings.adsEnabled) {
            try {
                interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_inter_id));
                interstitialAd.setAdListener(new InterstitialCloseListener());
                loadInterstitial();
            } catch (Exception e) {
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prepareFolders();


        Typeface archiFont = Typeface.createFromAsset(getAssets(), "font/SweetSensations.ttf");

        createLayout = (LinearLayout) findViewById(R.id.ll_create);
        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pendingAction = 0;
                // A loaded ad is shown first and the action waits for onAdClosed; without one, the
                // action runs at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {

                    // Runtime permissions exist from API 23. Below that, the picker opens
                    // directly. When checkPermissions returns false it has just sent a request,
                    // and the picker opens later from onRequestPermissionsResult if all three
                    // permissions are granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkPermissions())
                            openImagePicker(new PickerConfig());
                        else
                            Toast.makeText(MainActivity_rainbow.this, "you dont allow permission to access galllery ", Toast.LENGTH_SHORT).show();
                    } else {
                        openImagePicker(new PickerConfig());
                    }
                }

            }

        });
        myCreationLayout = (LinearLayout) findViewById(R.id.ll_mycreation);
        myCreationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 1;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity_rainbow.this, VideoGalleryActivity_rainbow.class);
                    // If the gallery activity is already in the task, CLEAR_TOP reuses it and
                    // closes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }


            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 5 routes the answer to shareApp in onRequestPermissionsResult, so
                // sharing starts only after that callback.
                ActivityCompat.requestPermissions(MainActivity_rainbow.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        });
        // Runs on every start; the copy is skipped when the binary already exists, but chmod is
        // repeated.
        installFfmpeg();

    }


    private void prepareFolders() {

        // One folder is built as a full path from rootPath, appFolder and firstSubFolder; the
        // calls after it pass paths relative to the app folder.
        File optionalStorageDirectory = new File(StorageHelper.rootPath + "/" + StorageHelper.appFolder + "/" + StorageHelper.firstSubFolder);
        StorageHelper.createDirectory(optionalStorageDirectory);
        StorageHelper.createAppDirectory(StorageHelper.appFolder);
        StorageHelper.createAppDirectory(StorageHelper.appFolder + "/" + StorageHelper.firstSubFolder);
        StorageHelper.createAppDirectory(StorageHelper.appFolder + "/" + StorageHelper.secondSubFolder);
    }

    // Copies the bundled ffmpeg binary into the app's data folder and makes it executable
    public void installFfmpeg() {
        // Absolute path inside this package's private data folder. The copy happens only when no
        // file exists there, so a changed asset does not replace an existing binary.
        if (!new File("/data/data/torlabex.zek.ptvdomaker/ffmpeg").exists()) {
            Log.v("lib not exist", "...so movind into /data/data");
            try {
                InputStream assetStream = getAssets().open(binaryNames[0]);
                StreamCopier copier = new StreamCopier(assetStream, "/data/data/torlabex.zek.ptvdomaker/" + binaryNames[0]);
                copier.copy();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        try {

            String[] chmodCommand = new String[3];
            // Mode 755 gives the owner read, write and execute and everyone else read and execute,
            // so the app can launch the file as a process. waitFor blocks the calling thread until
            // chmod exits, and the process is destroyed afterwards.
            chmodCommand[0] = "/system/bin/chmod";
            chmodCommand[1] = "755";
            chmodCommand[2] = "/data/data/torlabex.zek.ptvdomaker/ffmpeg";
            Log.v("/system/bin/chmod 755", "/data/data/torlabex.zek.ptvdomaker/ffmpeg");
            Process chmodProcess = new ProcessBuilder(chmodCommand).start();
            try {
                chmodProcess.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            chmodProcess.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openImagePicker(PickerConfig mode) {

        // The config is passed through a static setter, not in the intent.
        ImagePickerActivity.setConfig(mode);

        Intent intent = new Intent(MainActivity_rainbow.this, ImagePickerActivity.class);
        if (selectedUris != null)
            intent.putParcelableArrayListExtra("image_uris", selectedUris);
        startActivityForResult(intent, 13);
    }

    /**
     * Returns true only when camera, read storage and write storage are all granted. Otherwise it
     * requests just the missing ones under code 1 and returns false at once, and the answer
     * arrives later in onRequestPermissionsResult. For example, if only the camera is denied, the
     * dialog asks for CAMERA alone.
     */
    private boolean checkPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }


        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        } else return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("MainActivity_rainbow", "Permission callback called-------");
        switch (requestCode) {
            case 1: {
                // The map starts as all-granted because the permissions not asked this time were
                // already granted; the results then overwrite the ones that were asked. For
                // example, if only CAMERA was requested and denied, the map shows storage as
                // granted and camera as denied.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all three permissions
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for all three permissions
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d("MainActivity_rainbow", "sms & location services permission granted");
                        openImagePicker(new PickerConfig());
                    } else {
                        Log.d("MainActivity_rainbow", "Some permissions are not granted ask again ");
                        // A rationale can be shown when the user denied without choosing never ask
                        // again; the dialog explains why, and OK re-runs checkPermissions. If no
                        // rationale can be shown, the permission can only be granted in system
                        // settings, hence the toast.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showMessageDialog("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel shares this listener but matches no case, so it only
                                    // dismisses the dialog.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkPermissions();
                                            break;
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            break;
            case 5:
                // grantResults[0] is the single READ_EXTERNAL_STORAGE result from the share
                // button's request.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    shareApp();
                else {
                    // These are the API 23 framework calls used directly, which is why the method
                    // carries TargetApi(M).
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    }
                }
        }
    }

    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons call the same listener, and the callers tell them apart by the which
        // argument.
        new AlertDialog.Builder(MainActivity_rainbow.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        // insertImage saves the decoded app icon into the media store and returns its content URI
        // string, which becomes the attached stream, while the store link travels as text.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.mipmap.icon128), null, null)));

        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 20 and RESULT_OK are handled; when the ToHome extra is
        // true, this activity sets RESULT_OK with an empty intent for its own caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            boolean boolean_exit = data.getExtras().getBoolean("ToHome");
            if (boolean_exit) {
                setResult(RESULT_OK, new Intent());
            }
        }
    }


    /**
     * Called at setup and again after every close, so a fresh ad is ready for the next click.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * A shown interstitial cannot be shown again, so after carrying out the postponed action (0
     * repeats the create flow with the same permission check, 1 opens the gallery), this listener
     * loads the next ad.
     */
    class InterstitialCloseListener extends AdListener {
        @Override
        public void onAdClosed() {
            if (pendingAction == 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissions())
                        openImagePicker(new PickerConfig());
                    else
                        Toast.makeText(MainActivity_rainbow.this, "you dont allow permission to access galllery ", Toast.LENGTH_SHORT).show();
                } else {
                    openImagePicker(new PickerConfig());

                }
            }
            if (pendingAction == 1) {
                Intent intent = new Intent(MainActivity_rainbow.this, VideoGalleryActivity_rainbow.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            loadInterstitial();
        }
    }

    class NativeAdListener implements AdEventListener {

        @Override
        public void onReceiveAd(Ad arg0) {
            // Only the first ad is used, matching setAdsNumber(1). The impression is reported as
            // soon as an ad exists, and the views are filled only if they were found in the
            // layout.
            final ArrayList<NativeAdDetails> nativeAds = nativeAdLoader.getNativeAds();
            if (nativeAds.size() > 0) {
                nativeAd = nativeAds.get(0);
            }
            if (nativeAd != null) {
                nativeAd.sendImpression(MainActivity_rainbow.this);
                if (freeAppImage != null && freeAppTitle != null) {
                    freeAppImage.setEnabled(true);
                    freeAppTitle.setEnabled(true);
                    freeAppImage.setImageBitmap(nativeAd.getImageBitmap());
                    freeAppTitle.setText(nativeAd.getTitle());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad arg0) {
            // On failure, only the title shows an error text.
            if (freeAppTitle != null) {
                freeAppTitle.setText("Error while loading Native Ad");
            }
        }
    }
}
