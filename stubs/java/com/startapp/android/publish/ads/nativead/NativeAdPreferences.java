// Stand-in for StartApp's native ad request settings (the StartApp SDK is not rebuilt).
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    private int adsNumber = 1;
    private boolean autoBitmapDownload;
    private int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }

    /**
     * Here the settings reach only a log line; the StartApp SDK sends them with its ad request.
     */
    @Override
    public String toString() {
        return adsNumber + " ad(s), image size " + primaryImageSize
                + (autoBitmapDownload ? ", bitmaps downloaded" : "");
    }
}
