/*
 * Keeps the active Bible translation choice in preferences through one lazily created, shared
 * PreferencesHelper, and builds the verse, dictionary and image file names from the stored locale
 * code and initials. setupTranslation does the main work: if a download is flagged as in progress,
 * it first copies the BACKUP_* keys into the active TRANSLATION_* keys and opens
 * DashboardActivity. It then rewrites the active keys through one of four branches, chosen by what
 * is stored and by the device language. The file-name getters read those same keys, so
 * setupTranslation writes the locale code and initials before it calls them.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import com.safedk.android.utils.Logger;

@SuppressLint("InflateParams")
public class TranslationSettings {
    /**
     * Created on first use by either getPreferences overload and reused by every later call,
     * whatever context is passed; as a public static field it is shared by all callers in the
     * process.
     */
    public static PreferencesHelper preferences;

    /**
     * The BACKUP_* getters read the values that setupTranslation restores after an interrupted
     * download; with nothing stored, each gives null or false, except getBackupLocaleCode.
     */
    public static String getBackupDictionaryPath(Context context) {
        return getPreferences(context).getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    public static String getBackupVerseFilePath(Context context) {
        return getPreferences(context).getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    public static String getBackupLocaleCode(Context context) {
        // Falls back to getLocaleCode, which itself falls back to BibleSettings.getLocationCode,
        // so it is null only when none of these yields a value.
        return getPreferences(context).getString("BACKUP_TRANSLATION_LOCALE_CODE", getLocaleCode(context));
    }

    public static String getBackupInitials(Context context) {
        return getPreferences(context).getString("BACKUP_TRANSLATION_INITIALS", null);
    }

    /**
     * Builds <locale>_<initials>.jpg in lower case: locale "PT" with initials "ARC" gives
     * "pt_arc.jpg". The locale part and its underscore are left out when no locale code is found.
     * Initials must already be stored, since getInitials has no default.
     */
    public static String getImageFileName(Context context) {
        String localeCode = getLocaleCode(context);
        StringBuilder sb = new StringBuilder();
        if(localeCode != null) {
            sb.append(localeCode.toLowerCase());
            sb.append("_");
        }
        sb.append(getInitials(context).toLowerCase());
        sb.append(".jpg");
        return sb.toString();
    }

    public static String getLocaleCode(Context context) {
        // Returns the stored locale code, or the location code from BibleSettings when none is
        // stored.
        return getPreferences(context).getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(context));
    }

    /**
     * The locale code is used as stored, without lower-casing: "en" gives "dicionario_en.mp3".
     */
    public static String getDictionaryFileName(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("dicionario_");
        sb.append(getLocaleCode(context));
        sb.append(".mp3");
        return sb.toString();
    }

    /**
     * Same naming as getImageFileName but with an .mp3 extension: locale "en" with initials "KJV"
     * gives "en_kjv.mp3", which setupTranslation joins to its base path for the verse database.
     */
    public static String getVerseFileName(Context context) {
        StringBuilder sb = new StringBuilder();
        String localeCode = getLocaleCode(context);
        if(localeCode != null) {
            sb.append(localeCode.toLowerCase());
            sb.append("_");
        }
        sb.append(getInitials(context).toLowerCase());
        sb.append(".mp3");
        return sb.toString();
    }

    /**
     * Both overloads fill and return the one cached helper, and only the first caller's argument
     * builds it. The Activity overload is picked wherever the argument's static type is Activity,
     * as inside setupTranslation(Activity), while the public Context getters use the other
     * overload.
     */
    private static PreferencesHelper getPreferences(Activity activity) {
        if (preferences == null) preferences = new PreferencesHelper(activity);
        return preferences;
    }

    private static PreferencesHelper getPreferences(Context context) {
        if (preferences == null) preferences = new PreferencesHelper(context);
        return preferences;
    }

    /**
     * Has no default, so it stays null until setupTranslation or the backup restore writes it.
     */
    public static String getInitials(Context context) {
        return getPreferences(context).getString("TRANSLATION_INITIALS", null);
    }

    public static boolean isBackupOnlyNt(Context context) {
        return getPreferences(context).getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
    }

    public static boolean isBackupOnlyOt(Context context) {
        return getPreferences(context).getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);

    }

    /**
     * Read by setupTranslation to decide whether the backup keys must be restored first.
     */
    public static boolean isProcessingDownload(Context context) {
        return getPreferences(context).getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }

    /**
     * Writes the active translation to preferences in two stages: a restore after an interrupted
     * download, then one of four branches. Each branch sets both database aliases, the locale
     * code, initials, verse and dictionary paths, the OT-only and NT-only flags, and the
     * dashboard's show-languages flag.
     */
    public static void setupTranslation(Activity activity) {
        if (isProcessingDownload(activity)) {
            String localeCode = getBackupLocaleCode(activity);
            String initials = getBackupInitials(activity);
            String verseFilePath = getBackupVerseFilePath(activity);
            // The backup is copied only when locale code, initials and verse path all exist;
            // otherwise the active keys stay as they were, though the flag is still cleared below.
            if (localeCode != null && initials != null && verseFilePath != null) {
                getPreferences(activity).putString("TRANSLATION_LOCALE_CODE", localeCode);
                getPreferences(activity).putString("TRANSLATION_INITIALS", initials);
                getPreferences(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", verseFilePath);
                getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", getBackupDictionaryPath(activity));
                getPreferences(activity).putBoolean("TRANSLATION_ONLY_OT", isBackupOnlyOt(activity));
                getPreferences(activity).putBoolean("TRANSLATION_ONLY_NT", isBackupOnlyNt(activity));
            }
            // Clearing the in-progress flag here keeps a later call from restoring the backup a
            // second time.
            TranslationSettings.setProcessingDownload(activity, false);
            getPreferences(activity).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
            getPreferences(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
            // The method does not return after starting the dashboard, so the branch chosen below
            // still runs and writes the show-languages flag again, possibly as false.
            Intent intent = new Intent(activity, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityFromActivity(activity, intent);
        }

        // Default files sit in an mp3 folder under the app's data directory; basePath ends in a
        // slash so a file name can be joined to it with concat.
        String basePath = activity.getApplicationInfo().dataDir + "/mp3/";

        // Read after the restore above, so these values include any backup just copied in.
        String localeCode = getPreferences(activity).getString("TRANSLATION_LOCALE_CODE", null);
        String initials = getPreferences(activity).getString("TRANSLATION_INITIALS", null);
        String verseFilePath = getPreferences(activity).getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
        String dictionaryPath = getPreferences(activity).getString("TRANSLATION_DB_DICTIONARY_PATH", null);
        boolean onlyOt = getPreferences(activity).getBoolean("TRANSLATION_ONLY_OT", false);
        boolean onlyNt = getPreferences(activity).getBoolean("TRANSLATION_ONLY_NT", false);
        String deviceLanguageCode = LocaleUtils.getLanguageCode(activity);
    
        // A complete stored translation is kept, but its dictionary path is rebuilt from basePath
        // and the stored locale code, which replaces any stored or restored dictionary path:
        // locale "pt" gives basePath + "dicionario_pt.mp3".
        if (verseFilePath != null && dictionaryPath != null && localeCode != null) {
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            getPreferences(activity).putString("TRANSLATION_LOCALE_CODE", localeCode);
            getPreferences(activity).putString("TRANSLATION_INITIALS", initials);
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", verseFilePath);
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(activity)));
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_OT", onlyOt);
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_NT", onlyNt);
            getPreferences(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
        }
        else if(BibleSettings.getLocationCode(activity).equals(deviceLanguageCode)) {
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            // The locale code is written before getDictionaryFileName runs, because that method
            // reads it back from preferences.
            getPreferences(activity).putString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
            getPreferences(activity).putString("TRANSLATION_INITIALS", BibleSettings.getTranslationInitials(activity));
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", basePath.concat(BibleSettings.getTranslationFileName(activity)));
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(activity)));
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_OT", false);
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_NT", false);
            getPreferences(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
        }
        else if("en".equals(deviceLanguageCode)) {
            // An English device with no stored translation gets "en" and "KJV". Both are written
            // before getVerseFileName and getDictionaryFileName read them, giving basePath +
            // "en_kjv.mp3" and basePath + "dicionario_en.mp3".
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            getPreferences(activity).putString("TRANSLATION_LOCALE_CODE", "en");
            getPreferences(activity).putString("TRANSLATION_INITIALS", "KJV");
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", basePath.concat(getVerseFileName(activity)));
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(activity)));
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_OT", false);
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_NT", false);
            getPreferences(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
        }
        else {
            // Any other device language also falls back to the English KJV files; it differs from
            // the English branch only in setting the show-languages flag to true.
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            getPreferences(activity).putString("TRANSLATION_LOCALE_CODE", "en");
            getPreferences(activity).putString("TRANSLATION_INITIALS", "KJV");
            getPreferences(activity).putString("TRANSLATION_DB_VERSE_FILE_PATH", basePath.concat(getVerseFileName(activity)));
            getPreferences(activity).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(activity)));
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_OT", false);
            getPreferences(activity).putBoolean("TRANSLATION_ONLY_NT", false);
            getPreferences(activity).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
        }
    }

    /**
     * Mirrors setupTranslation(Activity) step for step, but every preference access goes through
     * the Context overload of getPreferences and the dashboard starts through
     * startActivityFromContext. A change to one overload needs the same change in the other, or
     * the two paths will write different keys.
     */
    public static void setupTranslation(Context context) {
        if (isProcessingDownload(context)) {
            String localeCode = getBackupLocaleCode(context);
            String initials = getBackupInitials(context);
            String verseFilePath = getBackupVerseFilePath(context);
            if (localeCode != null && initials != null && verseFilePath != null) {
                getPreferences(context).putString("TRANSLATION_LOCALE_CODE", localeCode);
                getPreferences(context).putString("TRANSLATION_INITIALS", initials);
                getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", verseFilePath);
                getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", getBackupDictionaryPath(context));
                getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", isBackupOnlyOt(context));
                getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", isBackupOnlyNt(context));
            }
            TranslationSettings.setProcessingDownload(context, false);
            getPreferences(context).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
            getPreferences(context).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
            Intent intent = new Intent(context, DashboardActivity.class);
            // A Context that is not an Activity can start an activity only with
            // FLAG_ACTIVITY_NEW_TASK, and this overload may be called with such a Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityFromContext(context, intent);
        }

        String basePath = context.getApplicationInfo().dataDir + "/mp3/";

        String localeCode = getPreferences(context).getString("TRANSLATION_LOCALE_CODE", null);
        String initials = getPreferences(context).getString("TRANSLATION_INITIALS", null);
        String verseFilePath = getPreferences(context).getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
        String dictionaryPath = getPreferences(context).getString("TRANSLATION_DB_DICTIONARY_PATH", null);
        boolean onlyOt = getPreferences(context).getBoolean("TRANSLATION_ONLY_OT", false);
        boolean onlyNt = getPreferences(context).getBoolean("TRANSLATION_ONLY_NT", false);
        String deviceLanguageCode = LocaleUtils.getLanguageCode(context);
        // Same four-way choice as the Activity overload: a complete stored translation, then a
        // device language matching BibleSettings, then an English device, then any other language.
        if (verseFilePath != null && dictionaryPath != null && localeCode != null) {
            getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            getPreferences(context).putString("TRANSLATION_LOCALE_CODE", localeCode);
            getPreferences(context).putString("TRANSLATION_INITIALS", initials);
            getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", verseFilePath);
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(context)));
            getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", onlyOt);
            getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", onlyNt);
            getPreferences(context).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
        }
        else if(BibleSettings.getLocationCode(context).equals(deviceLanguageCode)) {
            getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            getPreferences(context).putString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(context));
            getPreferences(context).putString("TRANSLATION_INITIALS", BibleSettings.getTranslationInitials(context));
            getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", basePath.concat(BibleSettings.getTranslationFileName(context)));
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(context)));
            getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", false);
            getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", false);
            getPreferences(context).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
        }
        else if("en".equals(deviceLanguageCode)) {
            getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            getPreferences(context).putString("TRANSLATION_LOCALE_CODE", "en");
            getPreferences(context).putString("TRANSLATION_INITIALS", "KJV");
            getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", basePath.concat(getVerseFileName(context)));
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(context)));
            getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", false);
            getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", false);
            getPreferences(context).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);
        }
        else {
            getPreferences(context).putString("TRANSLATION_DB_VERSE_ALIAS", "versiculo");
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_ALIAS", "dicionario");
            getPreferences(context).putString("TRANSLATION_LOCALE_CODE", "en");
            getPreferences(context).putString("TRANSLATION_INITIALS", "KJV");
            getPreferences(context).putString("TRANSLATION_DB_VERSE_FILE_PATH", basePath.concat(getVerseFileName(context)));
            getPreferences(context).putString("TRANSLATION_DB_DICTIONARY_PATH", basePath.concat(getDictionaryFileName(context)));
            getPreferences(context).putBoolean("TRANSLATION_ONLY_OT", false);
            getPreferences(context).putBoolean("TRANSLATION_ONLY_NT", false);
            getPreferences(context).putBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
        }
    }

    /**
     * While this is true, the next setupTranslation call restores the BACKUP_* keys and reopens
     * the dashboard, and that call sets it back to false.
     */
    public static void setProcessingDownload(Context context, boolean flag) {
        getPreferences(context).putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", flag);
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Starts inside the given Activity's task unless the intent's own flags say otherwise.
        activity.startActivity(intent);
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Starting from a plain Context relies on the intent carrying FLAG_ACTIVITY_NEW_TASK,
        // which setupTranslation(Context) sets.
        context.startActivity(intent);
    }
}
