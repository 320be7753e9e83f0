// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served by any
// registry here. A plain ad service that serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String appId;

    private MobileAds() {
    }

    /** Records the app id; there is no ad network to contact. */
    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
