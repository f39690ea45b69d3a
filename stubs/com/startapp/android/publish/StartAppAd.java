/*
 * Stand-in for the StartApp interstitial, which is not served here. It is told of the back press;
 * with no ad network it has no exit ad to show, so the activity's own back handling goes on.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onBackPressed() {
        // No exit ad to show.
    }
}
