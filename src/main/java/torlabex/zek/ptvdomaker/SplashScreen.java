/*
 * Splash screen that starts loading an interstitial and, after a fixed delay, either shows the ad
 * or opens Start_Activity, then finishes itself. If the ad was shown, SplashAdListener opens
 * Start_Activity once the ad is closed. onDestroy removes the delayed task so it cannot run after
 * the screen is gone.
 */
package torlabex.zek.ptvdomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AdSettings;

public class SplashScreen extends Activity {

    /**
     * 6000 ms, so the ad has six seconds to load before it is skipped.
     */
    private static  int splashDelay=6000;
    private InterstitialAd interstitialAd;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spash_screen);

        interstitialAd = new InterstitialAd(this);
        if(AdSettings.adsEnabled){
            try {
                interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_inter_id));
                interstitialAd.setAdListener(new SplashAdListener());
                loadInterstitial();
            }catch (Exception e){
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else {
                    Intent in=new Intent(SplashScreen.this,Start_Activity.class);
                    startActivity(in);
                }
                // This screen finishes in both branches; in the ad branch, Start_Activity is
                // started only from SplashAdListener.onAdClosed.
                finish();
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed launch.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }


    class SplashAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            Intent in=new Intent(SplashScreen.this,Start_Activity.class);
            startActivity(in);
            loadInterstitial();
        }
    }
}
