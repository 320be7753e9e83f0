// Stand-in for Google Mobile Ads (not served by any registry here): the banner view placed in
// layouts. No ads are served, so after loadAd the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for a banner; the answer, on the main thread, is always "no fill". */
    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.i("Ads", "Banner failed to load: " + LoadAdError.noFill());
            }
        });
    }
}
