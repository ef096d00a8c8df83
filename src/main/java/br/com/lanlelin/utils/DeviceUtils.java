package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Device state helpers.
 */
public class DeviceUtils {

    /**
     * True when the system is in night (dark) mode.
     */
    public static boolean isDarkSystem(Activity activity) {
        // The mask keeps only the night bits; an undefined night mode counts as not dark.
        int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
