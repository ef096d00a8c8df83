// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), an ad service not used for real here.
// Loads no native ad: every load reports no fill to its listener on the main looper.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxNativeAdListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onNativeAdLoadFailed(adUnitId, new MaxError() {
                });
            }
        });
    }

    /**
     * Empty here, while the real loader frees the native ad's resources.
     */
    public void destroy(MaxAd ad) {
    }
}
