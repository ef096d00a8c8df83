// Stand-in for SafeDK's Logger (com.safedk.android.utils), instrumentation the AppLovin build plugin adds; not published.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
