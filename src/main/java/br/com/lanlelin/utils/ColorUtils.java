package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * Colour helpers for themed text and buttons.
 */
public class ColorUtils {

    /**
     * Scales the red, green and blue channels by factor and keeps the alpha; 0.8 turns 0x336699
     * into 0x28517A.
     */
    public static int darken(int color, float factor) {
        // The cast truncates: 0x66 times 0.8 is 81.6 and gives 0x51. Keep factor in 0 to 1 so each
        // channel stays within 0 to 255.
        int red = (int) (Color.red(color) * factor);
        int green = (int) (Color.green(color) * factor);
        int blue = (int) (Color.blue(color) * factor);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /**
     * This and the next four methods are the same as darken.
     */
    public static int shade(int color, float factor) {
        return darken(color, factor);
    }

    public static int adjustColor(int color, float factor) {
        return darken(color, factor);
    }

    public static int adjustBrightness(int color, float factor) {
        return darken(color, factor);
    }

    public static int scaleColor(int color, float factor) {
        return darken(color, factor);
    }

    public static int blend(int color, float factor) {
        return darken(color, factor);
    }

    /**
     * Keeps the colour and scales its alpha by factor; an opaque colour at 0.7 gets alpha 179.
     */
    public static int withAlpha(int color, float factor) {
        // Rounded, not truncated: 255 times 0.7 is 178.5 and gives 179.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns the colour resource as a six digit HTML colour such as "#3366CC".
     */
    public static String getColor(Activity activity, int colorResId) {
        // The mask drops the alpha, so the string always has six digits.
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(activity, colorResId));
    }

    /**
     * The same as getColor.
     */
    public static String getColorHex(Activity activity, int colorResId) {
        return getColor(activity, colorResId);
    }
}
