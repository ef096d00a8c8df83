package br.com.peldafen.bibliasagrada.almeida.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.PreferencesHelper;

/**
 * Applies the typeface saved under "FONT_TYPE" by the reader's font menu: one of the system
 * typefaces ("Typeface.SERIF", ...) or the name of a bundled font. The text size is left to the
 * caller.
 */
public class FontHelper {

    /**
     * No saved font, or "Typeface.DEFAULT", gives the default typeface; an unknown name leaves the
     * typeface as it is.
     */
    public static void applyFont(Context context, TextView textView, PreferencesHelper preferences) {
        String fontType = preferences.getString("FONT_TYPE", null);
        // Set only for bundled fonts. The system typefaces are applied in their branches.
        String fontFile = null;

        // The saved name must match one of these strings exactly, including case, or it counts as
        // unknown.
        if (fontType == null || fontType.equals("Typeface.DEFAULT")) {
            textView.setTypeface(Typeface.DEFAULT);
        } else if (fontType.equals("Typeface.MONOSPACE")) {
            textView.setTypeface(Typeface.MONOSPACE);
        } else if (fontType.equals("Typeface.SANS_SERIF")) {
            textView.setTypeface(Typeface.SANS_SERIF);
        } else if (fontType.equals("Typeface.SERIF")) {
            textView.setTypeface(Typeface.SERIF);
        } else if (fontType.equals("Book Antiqua")) {
            fontFile = "fonts/BookAntiqua.ttf";
        } else if (fontType.equals("Bookman Old Style")) {
            fontFile = "fonts/BookmanOldStyle.ttf";
        } else if (fontType.equals("Century Schoolbook")) {
            fontFile = "fonts/CenturySchoolbook.ttf";
        } else if (fontType.equals("Georgia")) {
            fontFile = "fonts/Georgia.ttf";
        } else if (fontType.equals("Goudy Old Style")) {
            fontFile = "fonts/GoudyOldStyle.ttf";
        } else if (fontType.equals("Palatino Linotype")) {
            fontFile = "fonts/PalatinoLinotype.ttf";
        }

        // A bundled font is loaded from the assets on every call. createFromAsset throws if the
        // named file is not in the assets.
        if (fontFile != null) {
            textView.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(context), fontFile));
        }
    }

    /**
     * Same as applyFont, with the activity as the context.
     */
    public static void applyFontFamily(Activity activity, TextView textView, PreferencesHelper preferences) {
        applyFont(activity, textView, preferences);
    }
}
