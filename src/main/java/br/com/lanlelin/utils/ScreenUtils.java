package br.com.lanlelin.utils;

import android.app.Activity;
import android.view.Display;

/**
 * Screen size in pixels, read from the activity's display metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        // Pixels in the current orientation, so width and height swap on rotation.
        return AppInfo.getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return AppInfo.getDisplayMetrics(activity).heightPixels;
    }

    /**
     * The same as getScreenWidth.
     */
    public static int getDisplayWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    /**
     * The same as getScreenHeight.
     */
    public static int getDisplayHeight(Activity activity) {
        return getScreenHeight(activity);
    }

    /**
     * The screen height, from which the gallery sizes its square thumbnails.
     */
    public static int getScreenMetric(Activity activity) {
        return getScreenHeight(activity);
    }

    public static Display getDisplay(Activity activity) {
        // The window manager's default display, not the one read by the metrics methods above.
        return activity.getWindowManager().getDefaultDisplay();
    }
}
