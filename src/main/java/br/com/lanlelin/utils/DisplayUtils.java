package br.com.lanlelin.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Display helpers; the same as the ones in AppInfo.
 */
public class DisplayUtils {

    /**
     * The same as AppInfo.getDisplayMetrics.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return AppInfo.getDisplayMetrics(activity);
    }

    /**
     * Only sets the media stream for the volume keys, through AppInfo.init.
     */
    public static void configureWindow(Activity activity) {
        AppInfo.init(activity);
    }
}
