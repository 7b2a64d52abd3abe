// Stand-in for StartApp's Ad base class (the StartApp SDK is not rebuilt).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public abstract class Ad {
    protected final Context context;

    protected Ad(Context context) {
        this.context = context;
    }
}
