/*
 * Stand-in for the StartApp ad SDK, which is not served here. init reaches no ad network.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
        // No ad network to register with.
    }
}
