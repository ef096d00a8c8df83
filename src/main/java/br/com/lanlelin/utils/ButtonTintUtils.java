/*
 * Colors button drawables with a SRC_ATOP filter, which paints the color over the drawable's
 * opaque pixels and keeps its transparent areas. Each method uses BlendModeColorFilter on Android
 * 10 (Q) and later and the PorterDuff overload before that. Each calls mutate() first, so the
 * filter does not spread to other views sharing the same drawable state. Any failure, such as a
 * missing drawable, is ignored, and a null button returns at once.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

public class ButtonTintUtils {

    /**
     * resId is a color resource here and is resolved through the context. The other methods take
     * color as an already resolved color int.
     */
    public static void tintBackgroundFromResource(Activity activity, Button button, int resId) {
        if (button == null) return;
        Drawable mDrawable = null;

        try {
            mDrawable = button.getBackground();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mDrawable.mutate().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(activity, resId), BlendMode.SRC_ATOP));
            } else {
                // Before Q, the color resource is resolved through Resources.getColor without a
                // theme.
                mDrawable.mutate().setColorFilter(
                        activity.getResources().getColor(resId), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void tintCompoundDrawable(Activity activity, Button button, int color) {
        if (button == null) return;
        Drawable mDrawable = null;

        try {
            // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top
            // drawable. A button without one gives null, and the resulting exception is ignored.
            mDrawable = button.getCompoundDrawables()[1];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mDrawable.mutate().mutate().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            } else {
                mDrawable.mutate().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Same as tintBackgroundFromResource, but it takes an already resolved color int.
     */
    public static void tintBackground(Button button, int color) {
        if (button == null) return;
        Drawable mDrawable = null;

        try {
            mDrawable = button.getBackground();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mDrawable.mutate().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            } else {
                mDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Tints the ImageButton's image content, not its background.
     */
    public static void tintImage(Activity activity, ImageButton button, int color) {
        if (button == null) return;
        Drawable mDrawable = null;

        try {
            mDrawable = button.getDrawable();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mDrawable.mutate().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
            } else {
                mDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
