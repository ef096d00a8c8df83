package br.com.lanlelin.utils;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * Makes a chosen locale the process default. The configuration of a screen's resources is left as
 * it is: the screens made after the choice take the stored language in attachBaseContext.
 */
public class ConfigurationHelper {

    /**
     * Only the default locale changes; configuration is never read or changed.
     */
    public static void updateConfiguration(Configuration configuration, Locale locale) {
        Locale.setDefault(locale);
    }

    /**
     * The same as updateConfiguration.
     */
    public static void applyLocale(Configuration configuration, Locale locale) {
        updateConfiguration(configuration, locale);
    }
}
