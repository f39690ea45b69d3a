/*
 * Stand-in for the AdMob banner view (Google Mobile Ads), which is not served here. It is an empty
 * View that a layout can hold; loadAd reaches no ad network, so it shows nothing and takes no height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad network: the banner stays empty.
    }
}
