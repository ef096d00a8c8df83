package br.com.lanlelin.utils;

import android.app.Activity;

/**
 * Night mode check, the same as DeviceUtils.isDarkSystem.
 */
public class DarkModeHelper {

    /**
     * The same as DeviceUtils.isDarkSystem.
     */
    public static boolean isDarkModeEnabled(Activity activity) {
        return DeviceUtils.isDarkSystem(activity);
    }
}
