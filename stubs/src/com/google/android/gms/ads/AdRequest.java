// Stand-in for Google Mobile Ads (not served by any registry here): a request for one ad.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a request that got no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
