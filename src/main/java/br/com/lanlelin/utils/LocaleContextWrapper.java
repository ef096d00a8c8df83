/*
 * Returns a ContextWrapper around a context created from a configuration set to the given locale.
 * On Android 7 (N) and later it also sets a one-locale LocaleList on the configuration and as the
 * process default; earlier versions set only the single locale. The Configuration changed is the
 * object returned by getConfiguration.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static LocaleContextWrapper wrapWithLocale(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        Context wrappedContext;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            // This sets the default for the whole process, not only for the returned context.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            wrappedContext = context.createConfigurationContext(config);
        } else {
            config.setLocale(locale);

            wrappedContext = context.createConfigurationContext(config);
        }

        return new LocaleContextWrapper(wrappedContext);
    }
}
