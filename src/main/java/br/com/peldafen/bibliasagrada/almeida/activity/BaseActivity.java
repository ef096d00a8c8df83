/*
 * Serves as the shared base for the app's screens. Before the activity is created, it applies the
 * saved language to the context. It lazily creates one preferences helper and several
 * repositories, caches them in fields, and reuses them on later calls. It also decides when to
 * show an interstitial ad using a counter kept in preferences, and starts other screens with or
 * without that ad. After creation it makes the window fullscreen and logs one analytics event. The
 * prefs field is shared: whichever of attachBaseContext, getDefaultPrefs or getPrefsWithContext
 * runs first creates it, and every later call reuses that instance.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.async.TranslationDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.repository.FavoriteRepository;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;
import br.com.peldafen.bibliasagrada.almeida.repository.ThemeVerseRepository;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ConfigurationHelper;
import br.com.lanlelin.utils.DeviceUtils;
import br.com.lanlelin.utils.FullscreenUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleContextWrapper;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import model.AppInfo2;
import app.config.BibleSettings;

import com.google.firebase.analytics.FirebaseAnalytics;

import dmax.dialog.SpotsDialog;

import java.util.Locale;

public abstract class BaseActivity extends Activity {
  public AdManager adManager = new AdManager(this);

  public PreferencesHelper prefs;
  private ThemeVerseRepository listRepository;
  private VerseDatabase bibleRepository;
  private FavoriteRepository bookRepository;
  private FirebaseAnalytics analytics;
  private ReadingPlanRepository repository;

  /**
   * Logs the screen's local class name under "share_image". Any failure is swallowed, including
   * analytics still being null when FirebaseAnalytics.getInstance failed in onPostCreate.
   */
  private void logShareImageEvent() {
    try {
      String fullText = getLocalClassName() + " screen";
      String name = getLocalClassName();
      Bundle params = new Bundle();
      params.putString("image_name", name);
      params.putString("full_text", fullText);
      analytics.logEvent("share_image", params);
    } catch (Exception e) {
      // Do Nothing
    }
  }

  /**
   * The stored "server_base_url" overrides the bundled base URL; for a base of "B" and file "f.db"
   * the request goes to "B/bd/f.db". The loading dialog is shown first and then handed to the
   * parallel task along with the file name.
   */
  public final void downloadBook(String fileName) {
    String baseUrl = getPreferences().getString("server_base_url",
          getString(R.string.base_url_server));
    String url = baseUrl + "/bd/" + fileName;

    AlertDialog loadingDialog =
          new SpotsDialog.Builder().setContext(this)
                .setMessage(getString(R.string.loading))
                .setCancelable(true)
                .build();

    loadingDialog.show();
    net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(
          new TranslationDownloadTask(this, url, loadingDialog, fileName), new String[]{""});
  }

  @Override
  protected void attachBaseContext(Context base) {
    // This runs before onCreate, so the PreferencesHelper is first built here around the base
    // context and cached in prefs for later getPreferences calls; "pt" applies until a language is
    // saved.
    String language = getContextPrefs(base)
          .getString("userlanguage", "pt");
    super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(base, new Locale(language)));
  }

  public AppInfo2 buildShareInfo() {
    AppInfo2 appInfo = new AppInfo2();

    appInfo.setPackageName(getPackageName());
    appInfo.setAppName(getString(R.string.app_name));
    appInfo.setDescription(getString(R.string.appPlatformDescription));
    appInfo.setAuthor(getString(R.string.by));
    appInfo.setPublisher(getString(R.string.publisher_name));
    appInfo.setStoreUrl(getString(R.string.url_publisher_app_store));
    String gPlayUrl = getString(R.string.url_rate_app) + getPackageName();
    appInfo.setRateUrl(gPlayUrl);
    return appInfo;
  }

  public final VerseDatabase getBibleRepository() {
    if (bibleRepository == null) {
      bibleRepository = new VerseDatabase(this);
    }
    return bibleRepository;
  }

  /**
   * The fileName is used only by the first call; later calls return the cached repository whatever
   * name they pass.
   */
  public final FavoriteRepository getBookRepository(String fileName) {
    if (bookRepository == null) {
      bookRepository = new FavoriteRepository(this, fileName);
    }
    return bookRepository;
  }

  /**
   * Falls back to 4 when preferences are missing or reading them throws; getInterstitialTimeout
   * below does the same with 5 seconds.
   */
  public int getInterstitialStep() {
    int step = 4;
    try {
      if (getPreferences() != null) {
        step = getPreferences().getInt("INTERSTITIAL_STEP", 4);
      }
    } catch (Exception ignored) {
    }
    return step;
  }

  public int getInterstitialTimeout() {
    int seconds = 5;
    try {
      if (getPreferences() != null) {
        seconds = getPreferences().getInt("INTERSTITIAL_TIMEOUT", 5);
      }
    } catch (Exception ignored) {
    }
    return seconds;
  }

  public final ThemeVerseRepository getListDatabase() {
    // The file name is read on every call but only used when the repository is first created.
    String dbFileName = getPreferences().getString("LIST_OF_LIST_DB_FILE_NAME",
          "temas.mp3");
    if (listRepository == null) {
      listRepository = new ThemeVerseRepository(this, dbFileName);
    }
    return listRepository;
  }

  public final String getTranslationLocale() {
    // A saved TRANSLATION_LOCALE_CODE wins; otherwise the code comes from BibleSettings for this
    // activity.
    String localeCode = getPreferences() == null ? null : getPreferences().getString("TRANSLATION_LOCALE_CODE", null);
    return localeCode == null ? BibleSettings.getLocationCode(this): localeCode;
  }

  public final String getTranslationLocaleFor(Context base) {
    String localeCode = getPreferences() == null ? null : getPreferences().getString("TRANSLATION_LOCALE_CODE", null);
    return localeCode == null ? BibleSettings.getLocationCode(this): localeCode;
  }

  public final ReadingPlanRepository getRepository() {
    if (repository == null) {
      repository = new ReadingPlanRepository(this);
    }
    return repository;
  }

  public final PreferencesHelper getPreferences() {
    return getDefaultPrefs();
  }

  public final PreferencesHelper getContextPrefs(Context base) {
    return getPrefsWithContext(base);
  }

  public final int getThemeColor() {
    int defaultColor = BibleSettings.isMaleTheme(this)?
            ContextCompat.getColor(this, R.color.theme): ContextCompat.getColor(this, R.color.theme_female) ;
    // 0 means no color was chosen, so the male or female theme color from resources is used
    // instead.
    int color = getPreferences().getInt("THEME_COLOR", 0);
    if (color == 0) {
      color = defaultColor;
    }
    ThemeUtils.getThemeMode(getPreferences());

    return color;
  }

  public final int getThemeColorOrDefault() {
    int defaultColor = BibleSettings.isMaleTheme(this)?
            ContextCompat.getColor(this, R.color.theme): ContextCompat.getColor(this, R.color.theme_female) ;
    int color = getPreferences().getInt("THEME_COLOR", 0);
    if (color == 0) {
      color = defaultColor;
    }

    // Theme mode 0 overrides both the saved and the default color with dark gray.
    int currentMode = ThemeUtils.getThemeMode(getPreferences());
    if (currentMode == 0) {
      color = Color.DKGRAY;
    }
    return color;
  }

  public final PreferencesHelper getDefaultPrefs() {
    if (prefs == null) {
      prefs = new PreferencesHelper(this);
    }
    return prefs;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    FullscreenUtils.enableFullscreen(this);
    try {
      analytics = FirebaseAnalytics.getInstance(this);
    } catch (Exception ignored) {
    }
    logShareImageEvent();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * Returns the same cached helper as getDefaultPrefs; the context argument matters only if no
   * helper exists yet.
   */
  public final PreferencesHelper getPrefsWithContext(Context context) {
    if (prefs == null) {
      prefs = new PreferencesHelper(context);
    }
    return prefs;
  }

  public String getDeviceLanguage() {
    String language = null;
    try {
      // Only en, es and pt pass through; any other language maps to "en". If reading the system
      // locale throws, language is still null and null is returned.
      language = Resources.getSystem().getConfiguration().locale.getLanguage();
      return switch (language) {
        case "en" -> "en";
        case "es" -> "es";
        case "pt" -> "pt";
        default -> "en";
      };
    } catch (Exception e) {
    }
    return language;
  }

  public final boolean isDarkModeEnabled() {
    boolean isDarkSystem = DeviceUtils.isDarkSystem(this);
    boolean enabled = getPreferences().getBoolean("DARK_MODE", false);
    // Besides answering, this writes SCREEN_MODE 1 whenever neither the system nor the saved
    // DARK_MODE flag asks for dark mode.
    if (!isDarkSystem && !enabled) {
      getPreferences().putInt("SCREEN_MODE", 1);
    }
    return isDarkSystem || enabled;
  }

  public final void syncUserLanguage() {
    try {
      String defaultLang = "pt";
      String language = Resources.getSystem().getConfiguration().locale.getLanguage();

      // The mapped device language is only the fallback; a saved "userlanguage" takes precedence
      // and is re-applied and re-saved by setLanguage2.
      defaultLang = switch (language) {
        case "en" -> "en";
        case "es" -> "es";
        case "pt" -> "pt";
        default -> "en";
      };
      String userLang = getPreferences().getString("userlanguage", defaultLang);
      setLanguage2(userLang);
    } catch (Exception ignored) {
    }
  }

  public boolean shouldShowInterstitial(int steps) {
    // Offline, the counter is left untouched and no ad is shown. Online, with steps 4, the counter
    // goes 0→1 (ad), 1→2, 2→3, 3→4 (no ad), then 4→0 (no ad), so an ad appears on calls 1, 6, 11
    // and so on. A counter already above steps is never changed, so it keeps returning false.
    if (NetworkUtils.isConnectedActivity(this)) {
      int current = getPreferences().getInt("interstitial_counter", 0);
      if (current == 0) {
        getPreferences().putInt("interstitial_counter", current + 1); //WILL RUN ONCE
        return true;
      } else if (current < steps) {
        getPreferences().putInt("interstitial_counter", current + 1);
        return false;
      } else if (current == steps) {
        getPreferences().putInt("interstitial_counter", 0);
      }
    }
    return false;
  }

  /**
   * When an ad is due, AdManager receives the dialog and the target class and opens the screen;
   * otherwise the class is started directly.
   */
  public void startActivityWithAd(Class<?> activity, int steps) {
    if (shouldShowInterstitial(steps)) {
      if (NetworkUtils.isConnectedActivity(this)) {
        AlertDialog dialog = new SpotsDialog.Builder().setContext(this)
              .setMessage(getString(R.string.wait))
              .setCancelable(false)
              .build();
        dialog.show();
        if (adManager == null) {
          adManager = new AdManager(this);
        }
        adManager.openScreenWithDialog(this, activity, dialog);
      }
    } else {
      IntentLauncher.startActivity2(this, activity);
    }
  }

  /**
   * Same flow as startActivityWithAd, except the no-ad path launches the given intent rather than
   * the class.
   */
  public void startActivityWithAdAndIntent(Class<?> activity, int steps, Intent intent) {
    if (shouldShowInterstitial(steps)) {
      if (NetworkUtils.isConnectedActivity(this)) {
        AlertDialog dialog = new SpotsDialog.Builder().setContext(this)
              .setMessage(getString(R.string.wait))
              .setCancelable(false)
              .build();
        dialog.show();
        if (adManager == null) {
          adManager = new AdManager(this);
        }
        adManager.openScreenWithIntent(this, activity, dialog, intent);
      }
    } else {
      IntentLauncher.launchIntent(this, intent);
    }
  }

  /**
   * Updates the current resources' configuration and saves the code as "userlanguage", which
   * attachBaseContext reads the next time an activity is created.
   */
  public final void setLanguage2(String lang) {
    Resources resources = getResources();
    Configuration configuration = resources.getConfiguration();
    Locale locale = new Locale(lang);
    ConfigurationHelper.updateConfiguration(configuration, locale);
    LocaleResourceUtils.createLocalizedContext(this, locale);
    getPreferences().putString("userlanguage", lang);
  }
}
