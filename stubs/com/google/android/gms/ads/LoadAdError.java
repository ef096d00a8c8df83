// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose API is not served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    // What the SDK reports for a request that got no ad: ERROR_CODE_NO_FILL (3), "No fill.".
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}
