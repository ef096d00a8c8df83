package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.Color;

public class FlashbarHelper {

    private static PreferencesHelper getPreferences(Activity activity) {
        return new PreferencesHelper(activity);
    }

    public static int getThemeColor(Activity activity) {
        return getPreferences(activity).getInt("THEME_COLOR", 0);
    }

    public static void showLongBottomFlashbar(Activity activity, String message) {
        try {
            new com.andrognito.flashbar.c_2.a_2(activity)
                    .G0(com.andrognito.flashbar.c_2.d_2.BOTTOM)
                    .n(4000L)
                    .a1(17f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b_2.c(activity).a().e(1000L).b())
                    .V0(message)
                    .g()
                    .h();
        } catch (Exception e) {

        }
    }

    public static void showLongTopFlashbar(Activity activity, String message) {
        try {
            new com.andrognito.flashbar.c_2.a_2(activity)
                    .G0(com.andrognito.flashbar.c_2.d_2.TOP)
                    .n(3000L)
                    .a1(17f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b_2.c(activity).a().e(1000L).b())
                    .V0(message)
                    .g()
                    .h();
        } catch (Exception e) {

        }
    }

    public static void showShortBottomFlashbar(Activity activity, String message) {
        try {
            new com.andrognito.flashbar.c_2.a_2(activity)
                    .G0(com.andrognito.flashbar.c_2.d_2.BOTTOM)
                    .n(1200L)
                    .a1(17f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b_2.c(activity).a().e(1000L).b())
                    .V0(message)
                    .g()
                    .h();
        } catch (Exception e) {

        }
    }

    public static void showShortTopFlashbar(Activity activity, String message) {
        try {
            new com.andrognito.flashbar.c_2.a_2(activity)
                    .G0(com.andrognito.flashbar.c_2.d_2.TOP)
                    .n(1500L)
                    .a1(17f)
                    .a(Color.rgb(96, 96, 96))
                    .m3(android.R.color.white)
                    .q(com.andrognito.flashbar.anim.b_2.c(activity).a().e(1000L).b())
                    .V0(message)
                    .g()
                    .h();
        } catch (Exception e) {

        }
    }
}
