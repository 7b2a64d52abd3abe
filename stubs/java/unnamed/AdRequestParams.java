// Stand-in for the Google Mobile Ads AdRequest (the ad SDK is not rebuilt): the settings of one ad
// request, made by its Builder.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AdRequestParams {
    private final List<String> testDevices;

    protected AdRequestParams(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    public static class Builder {
        protected final ArrayList<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequestParams build() {
            return new AdRequestParams(new ArrayList<String>(testDevices));
        }
    }
}
