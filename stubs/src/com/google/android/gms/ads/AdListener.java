// Stand-in for Google Mobile Ads (not served by any registry here): ad events, called on the main
// thread. Every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
