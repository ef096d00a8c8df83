package br.com.peldafen.bibliasagrada.almeida.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager2;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

/**
 * Screen mode helpers. The mode is stored under "SCREEN_MODE": 0 dark, 1 light (the default) and
 * 2 sepia. The many getter and applier names used by the screens all lead to getScreenMode,
 * applyTheme and setTextColor.
 */
public class ThemeUtils {

    /**
     * These numbers are what is stored under SCREEN_MODE. Changing them changes how already saved
     * modes are read.
     */
    private static final int DARK_MODE = 0;
    private static final int LIGHT_MODE = 1;
    private static final int SEPIA_MODE = 2;

    public static int getScreenMode(PreferencesHelper preferences) {
        // With nothing saved, the light mode is used.
        return preferences.getInt("SCREEN_MODE", LIGHT_MODE);
    }

    /**
     * This and every getter down to getTextColor return the mode. getThemeColor, resolveThemeColor
     * and getTextColor give 0, 1 or 2, not a colour.
     */
    public static int getThemeMode(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int getThemeVariant(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int getTheme(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int getThemeIndex(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int getThemeId(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int getThemeColor(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int resolveThemeColor(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int readScreenMode(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int getThemeFromPrefs(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    public static int getTextColor(PreferencesHelper preferences) {
        return getScreenMode(preferences);
    }

    /**
     * The mode as text, "0", "1" or "2", read back by applyNightMode(String, View).
     */
    public static String getNightMode(PreferencesHelper preferences) {
        return Integer.toString(getScreenMode(preferences));
    }

    public static boolean isNightMode(PreferencesHelper preferences) {
        return getScreenMode(preferences) == DARK_MODE;
    }

    /**
     * Paints the background of the given view, the root of the tree, in the colour of the mode:
     * dark gray, white or sepia. Its children keep their own colours, so rows, buttons and texts
     * coloured by the caller stay as they are. Any other mode leaves the view unchanged.
     */
    public static void applyTheme(int mode, View view) {
        switch (mode) {
            case DARK_MODE:
                view.setBackgroundColor(Color.DKGRAY);
                break;
            case LIGHT_MODE:
                view.setBackgroundColor(Color.WHITE);
                break;
            case SEPIA_MODE:
                view.setBackgroundColor(Color.parseColor("#CCA17F"));
                break;
        }
    }

    /**
     * This and the following appliers, down to applyToListView, only call applyTheme. Only the
     * background of the given view changes.
     */
    public static void applyThemeBackground(int mode, ViewGroup view) {
        applyTheme(mode, view);
    }

    public static void applyThemeTo(int mode, ViewGroup view) {
        applyTheme(mode, view);
    }

    public static void applyThemeToRoot(int mode, ViewGroup view) {
        applyTheme(mode, view);
    }

    public static void applyThemeToView(int mode, ViewGroup view) {
        applyTheme(mode, view);
    }

    public static void applyBackground(int mode, ViewGroup view) {
        applyTheme(mode, view);
    }

    public static void applyToViewGroup(int mode, ViewGroup view) {
        applyTheme(mode, view);
    }

    public static void applyLayoutTheme(int mode, LinearLayout layout) {
        applyTheme(mode, layout);
    }

    public static void applyAdScreenMode(int mode, LinearLayout adLayout) {
        applyTheme(mode, adLayout);
    }

    public static void applyListTheme(int mode, ListView listView) {
        applyTheme(mode, listView);
    }

    public static void applyToListView(int mode, ListView listView) {
        applyTheme(mode, listView);
    }

    public static void applyNightMode(String mode, View view) {
        // The text must be an integer or parseInt throws NumberFormatException. A number other
        // than 0, 1 or 2 leaves the view unchanged.
        applyTheme(Integer.parseInt(mode), view);
    }

    public static void applyNightMode(boolean nightMode, ViewGroup view) {
        // A boolean only chooses between dark and light, never sepia.
        applyTheme(nightMode ? DARK_MODE : LIGHT_MODE, view);
    }

    /**
     * White text in dark mode; the given colour in the other modes.
     */
    public static void setTextColor(int mode, TextView textView, int color) {
        // In dark mode the color argument is ignored.
        textView.setTextColor(mode == DARK_MODE ? Color.WHITE : color);
    }

    public static void applyTextColor(int mode, TextView textView) {
        // Black text outside dark mode.
        setTextColor(mode, textView, Color.BLACK);
    }

    /**
     * The ad setting is the "SHOW_ADS" preference; the load methods below add nothing when it is
     * false.
     */
    public static boolean getAdSettings(PreferencesHelper preferences) {
        // Ads are on unless the setting has been saved as false.
        return preferences.getBoolean("SHOW_ADS", true);
    }

    public static boolean createAdHelper(PreferencesHelper preferences) {
        // Only returns the ad setting; nothing is created.
        return getAdSettings(preferences);
    }

    /**
     * Loads a medium rectangle into the container through DialogHelper.loadAdView. The container
     * must belong to an activity's layout, since its context is used as the activity.
     */
    public static void loadAdView(boolean showAds, LinearLayout adView) {
        if (showAds) {
            // The cast throws ClassCastException when the container's context is not an Activity
            // itself.
            DialogHelper.loadAdView((Activity) adView.getContext(), adView);
        }
    }

    /**
     * Shows a banner through AdManager2, which places it in the activity's R.id.adView.
     */
    public static void loadAdBanner(boolean showAds, LinearLayout adView) {
        if (showAds) {
            // adView is used only for its context. The banner goes into that activity's
            // R.id.adView, which may be a different view.
            new AdManager2((Activity) adView.getContext()).showBanner();
        }
    }

    /**
     * Loads the ad into the R.id.adView container found under the given root view.
     */
    public static void loadAdsInRoot(boolean showAds, ViewGroup root) {
        // When showAds is true, the root must contain a LinearLayout with id R.id.adView.
        loadAdView(showAds, (LinearLayout) root.findViewById(R.id.adView));
    }
}
