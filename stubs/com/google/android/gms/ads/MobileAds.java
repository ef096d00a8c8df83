// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), whose API is not served here.
// No ad is ever served: initialization completes at once (on the main looper); the request configuration is not used.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    // Test device ids matter only to a real ad server.
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /**
     * This is a fixed value, not the version of the SDK.
     */
    public static String getVersion() {
        return "0.0.0";
    }
}
