/*
 * Stand-in for the AdMob ad request (Google Mobile Ads), which is not served here. A request
 * carries nothing, since no ad network is asked.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
