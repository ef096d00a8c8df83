/*
 * Switches an activity's window to fullscreen, or lays its content out behind the system bars.
 * enableFullscreen picks a method by API level and swallows any exception so callers carry on.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class FullscreenUtils {
	/**
     * Enable fullscreen.
     * @param activity calling activity
     */
    public static void enableFullscreen(Activity activity){
        try {
			// From R onward it uses decor-view system UI flags; earlier releases set the window's
			// FLAG_FULLSCREEN.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				activity.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			else  {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception e) {
		}
    }

    /**
     * Lay the content out behind the status and navigation bars.
     * @param activity calling activity
     */
    public static void enableImmersiveMode(Activity activity){
    	// These layout flags extend the content behind the bars without hiding them.
    	activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
