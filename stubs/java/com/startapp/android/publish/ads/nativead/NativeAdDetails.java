// Stand-in for StartApp's native ad details (the StartApp SDK is not rebuilt; the stand-in never
// serves one).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    void sendImpression(Context context);

    Bitmap getImageBitmap();

    String getTitle();
}
