// Stand-in for the Google Mobile Ads AdRequest under its second name (the ad SDK is not rebuilt):
// the same request as AdRequestParams.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AdRequest extends AdRequestParams {

    private AdRequest(List<String> testDevices) {
        super(testDevices);
    }

    public static class Builder extends AdRequestParams.Builder {
        @Override
        public AdRequest build() {
            return new AdRequest(new ArrayList<String>(testDevices));
        }
    }
}
