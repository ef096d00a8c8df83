/*
 * Tells whether the activity's current configuration is landscape; square or undefined
 * orientations count as not landscape.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen orientation helpers.
 */
public class OrientationUtils {

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
