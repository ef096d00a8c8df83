/*
 * Reads locale information: the language code and Locale come from DateUtils.getLocale,
 * getConfigLocale reads the primary locale of a Configuration on any API level, and
 * isSupportedLanguage checks the code against three languages.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Locale-related utility helpers.
 * @hide
 */
public class LocaleUtils {


    public static String getLanguageCode(Context context) {
        return DateUtils.getLocale(context).getLanguage();
    }

    public static Locale getLocale(Context context) {
        return DateUtils.getLocale(context);
    }

    public static Locale getConfigLocale(Configuration config){
        // From N on, the configuration holds a locale list whose entry 0 is the primary; before
        // that, it holds the single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N? config.getLocales().get(0) : config.locale;
    }

    public static boolean isSupportedLanguage(Context context) {
        // only Portuguese, English and Spanish are supported
        String code = getLanguageCode(context);
        // getLanguage returns only the language part, so Brazilian Portuguese gives "pt". Putting
        // the constants first avoids a null dereference.
        return "pt".equals(code) || "en".equals(code) || "es".equals(code);
    }
}
