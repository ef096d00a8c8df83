package locale;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

import br.com.lanlelin.utils.ConfigurationHelper;
import br.com.lanlelin.utils.LocaleResourceUtils;

/**
 * Switches the activity's resources to a language, as BaseActivity.setLanguage2 does.
 */
public class LanguageHelper {

    public void applyLanguage(Activity activity, String language) {
        Configuration configuration = activity.getResources().getConfiguration();
        Locale locale = new Locale(language);
        ConfigurationHelper.updateConfiguration(configuration, locale);
        LocaleResourceUtils.createLocalizedContext(activity, locale);
    }
}
