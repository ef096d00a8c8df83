package br.com.lanlelin.utils;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * Sets the locale of a resources configuration.
 */
public class ConfigurationHelper {

    public static void updateConfiguration(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
    }

    public static void applyLocale(Configuration configuration, Locale locale) {
        updateConfiguration(configuration, locale);
    }
}
