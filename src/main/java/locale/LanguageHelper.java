package locale;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

import br.com.lanlelin.utils.ConfigurationHelper;
import br.com.lanlelin.utils.LocaleResourceUtils;

/**
 * Makes a language the process default, as BaseActivity.setLanguage2 does, leaving the
 * activity's resources as they are.
 */
public class LanguageHelper {

    public void applyLanguage(Activity activity, String language) {
        Configuration configuration = activity.getResources().getConfiguration();
        // The string becomes only the language part of the locale, with no country, so "pt" gives
        // Portuguese with no region.
        Locale locale = new Locale(language);
        ConfigurationHelper.updateConfiguration(configuration, locale);
        LocaleResourceUtils.createLocalizedContext(activity, locale);
    }
}
