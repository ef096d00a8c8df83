/*
 * Reads per-build Bible settings from string resources through static getters: the language code,
 * the translation initials and file name, and four feature flags. Each setting has a pair of
 * methods with the same body, one named for an activity and one for a generic context. Every
 * getter except getLocationCode returns a fixed fallback when the context is null. Flags are
 * stored as strings and count as true only when the resource equals "true" in any letter case.
 */
package app.config;

import android.content.Context;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

public abstract class BibleSettings {
    private String languageCode = "pt";
    private String translationInitials = "ALM";
    private String translationName = "Almeida";
    private String translationFileName = "pt_alm.mp3";
    private String languageName = "Portugu\u00eas";
    private boolean catholicBibleDefault = false;
    private boolean maleThemeDefault = true;
    private boolean paintDashboardIconsDefault = true;
    private boolean showDashboardIconLabelsDefault = true;

    /**
     * There is no null check: the context is dereferenced directly and read through its
     * application context, so callers must pass a non-null context.
     */
    public static String getLocationCode(Context activity) {
        return activity.getApplicationContext().getString(R.string.location_code);
    }

    public static String getLocationCodeFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.location_code);
        }
        // Fallback for a null context; it is the same code as the languageCode field's initial
        // value.
        return "pt";
    }

    public static String getTranslationInitials(Context activity) {
        if (activity != null) {
            return activity.getString(R.string.translations_initials);
        }
        // Same fallback as the translationInitials field's initial value, used when no context is
        // available.
        return "ALM";
    }

    public static String getTranslationInitialsFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.translations_initials);
        }
        return "ALM";
    }

    public static String getTranslationFileName(Context activity) {
        if (activity != null) {
            return activity.getString(R.string.translation_file_name);
        }
        // Null-context fallback, identical in both file-name getters and equal to
        // translationFileName's initial value.
        return "pt_alm.mp3";
    }

    public static String getTranslationFileNameFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.translation_file_name);
        }
        return "pt_alm.mp3";
    }

    public static boolean isCatholicBible(Context activity) {
        if (activity != null) {
            // equalsIgnoreCase makes "TRUE" or "True" count as true, while "yes", "1" or an empty
            // resource give false.
            return activity.getString(R.string.is_catholic_bible).equalsIgnoreCase("true");
        }
        return false;
    }

    public static boolean isCatholicBibleFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.is_catholic_bible).equalsIgnoreCase("true");
        }
        return false;
    }

    public static boolean isMaleTheme(Context activity) {
        if (activity != null) {
            return activity.getString(R.string.is_male_theme).equalsIgnoreCase("true");
        }
        return false;
    }

    public static boolean isMaleThemeFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.is_male_theme).equalsIgnoreCase("true");
        }
        return false;
    }

    public static boolean isPaintDashboardIcons(Context activity) {
        if (activity != null) {
            return activity.getString(R.string.paint_dashboard_icons).equalsIgnoreCase("true");
        }
        return false;
    }

    public static boolean isPaintDashboardIconsFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.paint_dashboard_icons).equalsIgnoreCase("true");
        }
        return false;
    }

    public static boolean isShowDashboardIconLabels(Context activity) {
        if (activity != null) {
            return activity.getString(R.string.show_dashboard_icon_labels).equalsIgnoreCase("true");
        }
        return false;
    }

    public static boolean isShowDashboardIconLabelsFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.show_dashboard_icon_labels).equalsIgnoreCase("true");
        }
        return false;
    }

}
