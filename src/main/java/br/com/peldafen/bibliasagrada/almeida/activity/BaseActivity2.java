/*
 * Abstract activity base that gives subclasses a saved UI language, shared preferences, lazily
 * built repositories, theme color rules, an analytics event and navigation that is sometimes
 * routed through an interstitial ad. attachBaseContext wraps the context in the locale stored
 * under "userlanguage", which setLanguage and applyDefaultLanguage write, so a change applies to
 * activities created afterwards. Repositories and the PreferencesHelper are cached in fields on
 * first request and last as long as the activity. onPostCreate turns on fullscreen, obtains
 * FirebaseAnalytics, then logs the event. openActivity and openActivityWithIntent ask
 * shouldShowInterstitial, which advances a persisted counter, then either go through AdManager
 * behind a non-cancelable dialog or launch directly.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import model.AppInfo2;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.async.TranslationDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.repository.FavoriteRepository;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;
import br.com.peldafen.bibliasagrada.almeida.repository.ThemeVerseRepository;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ConfigurationHelper;
import br.com.lanlelin.utils.DarkModeHelper;
import br.com.lanlelin.utils.FullscreenUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleContextWrapper;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import dmax.dialog.SpotsDialog;

import java.util.Locale;

public abstract class BaseActivity2 extends AppCompatActivity {

    /**
     * Cached VerseDatabase from getRepository; it is null until first requested, then reused for
     * this activity's lifetime.
     */
    private VerseDatabase appRepository;

    private ReadingPlanRepository planRepository;

    /**
     * Built by getTopicListRepository with the file name stored at its first call; later calls
     * reuse it even if that preference has changed.
     */
    private ThemeVerseRepository topicRepository;

    /**
     * Built by the first getBookRepository call, so that call's dbFileName decides which file it
     * opens; later arguments have no effect on the cached instance.
     */
    private FavoriteRepository bookRepository;

    /**
     * Single PreferencesHelper shared by getActivitySettings and getContextSettings; whichever of
     * them runs first chooses the context it is built on.
     */
    private PreferencesHelper settings;

    /**
     * Null until onPostCreate assigns it, and stays null if getInstance throws; logShareEvent
     * relies on its own catch in that case.
     */
    private FirebaseAnalytics analytics;


    public BaseActivity2() {
        super();

    }

    /**
     * Sends a "share_image" event named after getLocalClassName(), with full_text set to that name
     * plus " screen", e.g. X becomes "X screen"; a null analytics field or any other failure is
     * swallowed so screen setup continues.
     */
    private void logShareEvent() {
        try {
            String screenName = getLocalClassName();
            String fullTextTitle = screenName + " screen";

            Bundle params = new Bundle();
            params.putString("image_name", screenName);
            params.putString("full_text", fullTextTitle);
            analytics.logEvent("share_image", params);
        } catch (Exception ex) {

        }
    }


    /**
     * Makes the locale the process default and saves it under "userlanguage", so attachBaseContext
     * picks it up on the next activity creation; this screen's resources keep their locale.
     */
    public final void setLanguage(String lang) {
        final Resources resources = getResources();
        final Configuration configuration = resources.getConfiguration();
        final Locale locale = new Locale(lang);

        ConfigurationHelper.applyLocale(configuration, locale);
        LocaleResourceUtils.createLocalizedContext(this, locale);

        getSettings().putString2("userlanguage", lang);
    }

    /**
     * Runs before onCreate, when this activity has no base context yet, so preferences are read
     * through the incoming context; this first call also creates the cached settings helper on
     * that context.
     */
    @Override
    protected void attachBaseContext(Context context) {


        String language = getSettingsFor(context).
                getString("userlanguage", "pt");

        // Subclasses that don't override this resolve resources in the saved language, e.g. a
        // saved "es" gives a context with Locale("es"), and "pt" when nothing is saved.
        super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(context, new Locale(language)));
    }

    /**
     * The download URL is the "server_base_url" preference, or the base_url_server string, plus
     * "/bd/" plus the file name, e.g. base B and "a.zip" give B/bd/a.zip. A cancelable loading
     * dialog is shown first and passed with the URL and file name to TranslationDownloadTask,
     * which is started with one empty-string argument.
     */
    public final void downloadBible(String zipFileName) {
        String serverBaseUrl = getSettings().getString(
                "server_base_url",
                getString(R.string.base_url_server));

        String urlFile = serverBaseUrl +
                "/bd/" + zipFileName;

        AlertDialog progressDialog = new SpotsDialog.Builder().
                setContext(this).
                setMessage(getString(R.string.loading)).
                setCancelable(true).
                build();
        progressDialog.show();

        TranslationDownloadTask translationDownloadTask = new TranslationDownloadTask(
                this,
                urlFile,
                progressDialog,
                zipFileName);

        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(translationDownloadTask, "");
    }

    /**
     * Collects the package name and several string resources into a new AppInfo2; the rate URL
     * appends the package name directly to url_rate_app, so that string must end where the package
     * id goes.
     */
    public AppInfo2 getAppInfo() {
        AppInfo2 appInfo = new AppInfo2();

        appInfo.setPackageName(getPackageName());
        appInfo.setAppName(getString(R.string.app_name));
        appInfo.setDescription(getString(R.string.appPlatformDescription));
        appInfo.setAuthor(getString(R.string.by));
        appInfo.setPublisher(getString(R.string.publisher_name));
        appInfo.setPublisherUrl(getString(R.string.url_publisher_app_store));
        appInfo.setRateUrl(getString(R.string.url_rate_app) + getPackageName());
        return appInfo;
    }


    public final VerseDatabase getRepository() {
        if (appRepository == null) { //if there is no instance available... create new one
            appRepository = new VerseDatabase(this);
        }
        return appRepository;
    }

    public final FavoriteRepository getBookRepository(String dbFileName) {
        if (bookRepository == null) { //if there is no instance available... create new one
            bookRepository = new FavoriteRepository(this, dbFileName);
        }
        return bookRepository;
    }


    /**
     * Read from "INTERSTITIAL_STEP"; 4 is returned both when the key is missing and when reading
     * throws, so callers get a number either way.
     */
    public int getInterstitialStep() {
        try {
            if (getSettings() != null)
                return getSettings().getInt("INTERSTITIAL_STEP", 4);
        } catch (Exception ex) {

        }
        return 4;
    }

    /**
     * Same pattern as getInterstitialStep, with key "INTERSTITIAL_TIMEOUT" and fallback 5; no unit
     * is applied here.
     */
    public int getInterstitialTimeout() {
        try {
            if (getSettings() != null)
                return getSettings().getInt("INTERSTITIAL_TIMEOUT", 5);
        } catch (Exception ex) {
        }
        return 5;
    }

    /**
     * The database file name comes from "LIST_OF_LIST_DB_FILE_NAME" (default "temas.mp3") and is
     * read on every call, but it is only used when the repository is first built.
     */
    public final ThemeVerseRepository getTopicListRepository() {
        final String dbFileName = getSettings().
                getString("LIST_OF_LIST_DB_FILE_NAME", "temas.mp3");
        if (topicRepository == null) { //if there is no instance available... create new one
            topicRepository = new ThemeVerseRepository(this, dbFileName);
        }
        return topicRepository;
    }

    /**
     * A stored "TRANSLATION_LOCALE_CODE" wins; if it is absent,
     * BibleSettings.getLocationCode(this) supplies the code.
     */
    public final String getTranslationLocale() {
        final PreferencesHelper preferencesHelper = getSettings();

        String translationLocaleCode = null;
        if (preferencesHelper != null) {
            translationLocaleCode = preferencesHelper.getString("TRANSLATION_LOCALE_CODE", null);
        }
        if (translationLocaleCode == null) {
            translationLocaleCode = BibleSettings.getLocationCode(this);
        }
        return translationLocaleCode;
    }

    /**
     * Same lookup and fallback order as getTranslationLocale.
     */
    public final String getTranslationLocaleWithContext(Context context) {
        final PreferencesHelper preferencesHelper = getSettings();

        String translationLocaleCode = null;
        if (preferencesHelper != null) {
            translationLocaleCode = preferencesHelper.getString("TRANSLATION_LOCALE_CODE", null);
        }
        if (translationLocaleCode == null) {
            translationLocaleCode = BibleSettings.getLocationCode(this);
        }
        return translationLocaleCode;
    }

    public final ReadingPlanRepository getPlanRepository() {
        if (planRepository == null) { //if there is no instance available... create new one
            planRepository = new ReadingPlanRepository(this);
        }
        return planRepository;
    }

    public final PreferencesHelper getSettings() {
        return getActivitySettings();

    }

    public final PreferencesHelper getSettingsFor(Context context) {
        return getContextSettings(context);

    }


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Analytics is obtained here, not in onCreate, and must be set before logShareEvent runs;
     * otherwise the event is lost in that method's catch.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FullscreenUtils.enableFullscreen(this);
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ex) {
        }

        logShareEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Creates the helper on this activity only if attachBaseContext or getContextSettings has not
     * already built it on another context.
     */
    public final PreferencesHelper getActivitySettings() {
        if (settings == null) { //if there is no instance available... create new one
            settings = new PreferencesHelper(this);
        }

        return settings;
    }

    public final PreferencesHelper getContextSettings(Context context) {
        if (settings == null) { //if there is no instance available... create new one
            settings = new PreferencesHelper(context);
        }

        return settings;
    }
 
    /**
     * A stored "THEME_COLOR" of 0 means unset, so the color then comes from R.color.theme or
     * R.color.theme_female, according to BibleSettings.isMaleTheme.
     */
    public final int getThemeColor() {
        int color = getSettings().getInt("THEME_COLOR", 0);
        if(color == 0) {
            boolean isMaleTheme = BibleSettings.isMaleTheme(BaseActivity2.this);

            color = ContextCompat.getColor(this, isMaleTheme ? R.color.theme : R.color.theme_female);
        }

        ThemeUtils.getThemeVariant(getSettings());

        return color;
    }

    /**
     * Computes the same color as getThemeColor, but when ThemeUtils reports variant 0 the fixed
     * value below replaces it, even if a THEME_COLOR is stored.
     */
    public final int getEffectiveThemeColor() {
        int color = getSettings().getInt("THEME_COLOR", 0);
        if(color == 0) {
            boolean isMaleTheme = BibleSettings.isMaleTheme(BaseActivity2.this);
            color = ContextCompat.getColor(this, isMaleTheme ? R.color.theme : R.color.theme_female);
        }

        // Theme variant 0 falls back to dark gray
        if (ThemeUtils.getThemeVariant(getSettings()) == 0) {
            return 0xFF444444;
        }

        return color;
    }


    /**
     * Maps the device language to "pt", "es" or "en" and sends any other language to "en", e.g.
     * "fr" returns "en". If the lookup throws, the raw language read so far is returned, which is
     * null when the failure came before it was read.
     */
    public String getSystemLanguage() {
        String result = "pt";
        String systemLanguage = null;
        try {
            systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
            switch (systemLanguage) {
                case "pt":
                    result = "pt";
                    break;
                case "es":
                    result = "es";
                    break;
                case "en":
                    result = "en";
                    break;
                default:
                    result = "en";
            }
        } catch (Exception ex) {
            result = systemLanguage;
        }
        return result;

    }

    /**
     * True when the system reports dark mode or the "DARK_MODE" preference is set; when neither
     * holds, the call also writes MODE_NIGHT_NO to "SCREEN_MODE", so even this query has a side
     * effect.
     */
    public final boolean isDarkMode() {

        boolean isDarkModeEnabled = DarkModeHelper.isDarkModeEnabled(this);
        boolean isDarkModeEnabledPreferences = getSettings().getBoolean("DARK_MODE", false);

        if (!isDarkModeEnabled && !isDarkModeEnabledPreferences) {
            //força tema claro
            getSettings().putInt2("SCREEN_MODE", AppCompatDelegate.MODE_NIGHT_NO);
        }
        return isDarkModeEnabled || isDarkModeEnabledPreferences;
    }


    //@formatter:off
    public final void applyDefaultLanguage() {
        // The device language gives only a default, mapped as in getSystemLanguage; a saved
        // "userlanguage" wins, and setLanguage saves the result again, e.g. device "fr" with
        // nothing saved stores "en". Any failure leaves the language unchanged.
        try {
            String systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
            String defaultLocale = "pt";
            switch (systemLanguage) {
                case "pt":
                    defaultLocale = "pt";
                    break;
                case "es":
                    defaultLocale = "es";
                    break;
                case "en":
                    defaultLocale = "en";
                    break;
                default:
                    defaultLocale = "en";
            }

            defaultLocale = getSettings().
                    getString("userlanguage", defaultLocale);

            setLanguage(defaultLocale);
        } catch (Exception ex) {
        }
    }

    //@formatter:on

    public boolean shouldShowInterstitial(int screenVisitsStep) {
        //se conectado a internet
        if (NetworkUtils.isConnectedActivity(this)) {
            //se o counter é 0, entao mostra o interstitialAd
            int preferenceInterstitial = getSettings().getInt(
                    "interstitial_counter",0);
            // With step 4 the counter runs 0 (returns true, becomes 1), then 1, 2 and 3 (false,
            // incremented), then 4 (false, reset to 0), so one call in every five returns true.
            // Offline calls return false and leave the counter alone.
            if (preferenceInterstitial == 0) {
                getSettings().putInt2(
                        "interstitial_counter",preferenceInterstitial + 1);
                return true;
            //se o counter é menor que o passo, incrementa em 1
            }else if (preferenceInterstitial < screenVisitsStep){
                getSettings().putInt2(
                        "interstitial_counter",preferenceInterstitial + 1);
                return false;
            //caso o counter seja igual ao passo, reseta o counter
            } else if (preferenceInterstitial == screenVisitsStep){
                getSettings().putInt2(
                        "interstitial_counter",0);
                return false;
            }
        }
        //nos demais casos, nao mostra o interstitialAd

        return false;
    }

    /**
     * On an interstitial turn, a non-cancelable "wait" dialog is shown and passed with the target
     * class to AdManager.openScreenWithDialog; otherwise the activity starts straight away through
     * IntentLauncher.
     */
    public void openActivity(Class clazz, int screenVisitsStep) {
        if (shouldShowInterstitial(screenVisitsStep)) {
            //Se estiver conectado a internet, mostrar o intersticial
            if (NetworkUtils.isConnectedActivity(this)) {
                // mostrando um progressDialog
                AlertDialog progressDialog = new SpotsDialog.Builder().
                        setContext(this).
                        setMessage(getString(R.string.wait)).
                        setCancelable(false).
                        build();
                progressDialog.show();

                // carregando propaganda intersticial
                AdManager adManager = new AdManager(this);

                //enviando a classe que deve abrir após a propaganda
                adManager.openScreenWithDialog(this,
                        clazz,
                        progressDialog);
            }
        } else {
            //Se não for a vez do intersticial, navegar normalmente
            IntentLauncher.startActivity2(this, clazz);
        }
    }

    /**
     * Same flow as openActivity, except that the ad path uses openScreenWithIntent with the
     * caller's intent and the direct path launches that intent as given, so the intent must
     * already target the wanted screen.
     */
    public void openActivityWithIntent(Class clazz, int screenVisitsStep, Intent intent) {
        if (shouldShowInterstitial(screenVisitsStep)) {
            //Se estiver conectado a internet, mostrar o intersticial
            if (NetworkUtils.isConnectedActivity(this)) {
                // mostrando um progressDialog
                AlertDialog progressDialog = new SpotsDialog.Builder().
                        setContext(this).
                        setMessage(getString(R.string.wait)).
                        setCancelable(false).
                        build();
                progressDialog.show();

                // carregando propaganda intersticial
                AdManager adManager = new AdManager(this);

                //enviando a classe que deve abrir após a propaganda
                adManager.openScreenWithIntent(this,
                        clazz,
                        progressDialog, intent);
            }
        } else {
                    IntentLauncher.launchIntent(this, intent);
        }
    }


}
