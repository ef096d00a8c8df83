/*
 * Shows a one-line message bar over an activity and reads the stored theme color. The four show
 * methods build the same bar, with a gray background, white 17sp text and a one-second fade-in,
 * and differ only in screen edge and display time. Any exception while building or showing a bar
 * is swallowed, so a failed bar leaves no trace and the caller carries on.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.Color;

public class FlashbarHelper {

    /**
     * Creates a new PreferencesHelper on each call, reading the app's package-named private
     * preferences.
     */
    private static PreferencesHelper getPreferences(Activity activity) {
        return new PreferencesHelper(activity);
    }

    /**
     * Returns the int stored under THEME_COLOR, or 0 when none has been saved.
     */
    public static int getThemeColor(Activity activity) {
        return getPreferences(activity).getInt("THEME_COLOR", 0);
    }

    /**
     * Bottom edge, shown for 4000 ms, the longest of the four variants.
     */
    public static void showLongBottomFlashbar(Activity activity, String message) {
        // The try wraps the whole builder chain, so an exception from any step, show included, is
        // dropped silently.
        try {
            new com.andrognito.flashbar.Flashbar.Builder(activity)
                    .gravity(com.andrognito.flashbar.Flashbar.Gravity.BOTTOM)
                    .duration(4000L)
                    .messageSizeInSp(17f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(com.andrognito.flashbar.anim.FlashAnim.with(activity).animateBar().duration(1000L).alpha())
                    .message(message)
                    .build()
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Top edge, shown for 3000 ms.
     */
    public static void showLongTopFlashbar(Activity activity, String message) {
        try {
            new com.andrognito.flashbar.Flashbar.Builder(activity)
                    .gravity(com.andrognito.flashbar.Flashbar.Gravity.TOP)
                    .duration(3000L)
                    .messageSizeInSp(17f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(com.andrognito.flashbar.anim.FlashAnim.with(activity).animateBar().duration(1000L).alpha())
                    .message(message)
                    .build()
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Bottom edge, shown for 1200 ms, the shortest variant.
     */
    public static void showShortBottomFlashbar(Activity activity, String message) {
        try {
            new com.andrognito.flashbar.Flashbar.Builder(activity)
                    .gravity(com.andrognito.flashbar.Flashbar.Gravity.BOTTOM)
                    .duration(1200L)
                    .messageSizeInSp(17f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(com.andrognito.flashbar.anim.FlashAnim.with(activity).animateBar().duration(1000L).alpha())
                    .message(message)
                    .build()
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Top edge, shown for 1500 ms; SpeechAudioSharer uses it for its error and limit messages.
     */
    public static void showShortTopFlashbar(Activity activity, String message) {
        try {
            new com.andrognito.flashbar.Flashbar.Builder(activity)
                    .gravity(com.andrognito.flashbar.Flashbar.Gravity.TOP)
                    .duration(1500L)
                    .messageSizeInSp(17f)
                    .backgroundColor(Color.rgb(96, 96, 96))
                    .messageColorRes(android.R.color.white)
                    .enterAnimation(com.andrognito.flashbar.anim.FlashAnim.with(activity).animateBar().duration(1000L).alpha())
                    .message(message)
                    .build()
                    .show();
        } catch (Exception e) {

        }
    }
}
