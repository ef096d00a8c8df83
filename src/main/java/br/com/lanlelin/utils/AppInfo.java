package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Window and device helpers for an activity. Not to be confused with the model.AppInfo bean.
 */
public class AppInfo {

    /**
     * Metrics of the context's resources, in the current orientation.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Keeps the screen on while this activity's window is visible.
     */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Undoes keepScreenOn, so the screen can time out again.
     */
    public static void releaseScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called from onPause, the counterpart of keepScreenOn in onResume.
     */
    public static void recordPause(Activity activity) {
        // Without this the screen would stay on for as long as the window is shown.
        releaseScreenOn(activity);
    }

    /**
     * Sets up the window of a screen that plays sound, so the volume keys change the media
     * volume.
     */
    public static void init(Activity activity) {
        // The volume keys then change the media volume even while nothing is playing.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Device and app details appended to a support message, e.g. "App 2.1 (21), Android 14
     * (API 34), Google Pixel 7".
     */
    public static String getDetails(Activity activity) {
        // The version code is a long, so large codes print in full.
        VersionInfo versionInfo = AppUtils.getVersionInfo(activity);
        return "App " + versionInfo.getVersionName() + " (" + versionInfo.getVersionCode() + "), Android "
                + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
