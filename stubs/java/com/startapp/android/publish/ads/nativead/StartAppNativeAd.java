// Stand-in for StartApp's native ad loader (the StartApp SDK is not rebuilt): every load answers
// onFailedToReceiveAd on the main thread, as the SDK does when it has no ad.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private static final String TAG = "StartAppNativeAd";

    public StartAppNativeAd(Context context) {
        super(context);
    }

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "No native ad for " + context.getPackageName() + " (" + preferences + ")");
                listener.onFailedToReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    /**
     * Always empty here; the SDK lists the ads a load received.
     */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<NativeAdDetails>();
    }
}
