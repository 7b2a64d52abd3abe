// Stand-in for the Google Mobile Ads InterstitialAd under its second name (the ad SDK is not rebuilt).
package unnamed;

import android.content.Context;

public class InterstitialAdLoader extends InterstitialAd {

    public InterstitialAdLoader(Context context) {
        super(context);
    }
}
