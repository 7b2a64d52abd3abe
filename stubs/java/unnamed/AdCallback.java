// Stand-in for the Google Mobile Ads AdListener under its second name (the ad SDK is not rebuilt):
// a listener that must answer onAdClosed.
package unnamed;

public abstract class AdCallback extends AdListener {
    @Override
    public abstract void onAdClosed();
}
