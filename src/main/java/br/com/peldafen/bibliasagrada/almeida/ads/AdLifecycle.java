package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import br.com.lanlelin.utils.PreferencesHelper;

/**
 * Base of the ad managers (AdManager2 for AdMob, AdController for AppLovin). Every method has a
 * default: the preload and show hooks do nothing and the state queries answer false, so a manager
 * overrides only what its ad network offers. The lifecycle calls made through AdManager lead to
 * those hooks.
 */
public abstract class AdLifecycle {

    private PreferencesHelper preferences;

    /**
     * Created on first use and reused for the life of this manager.
     */
    public PreferencesHelper getPreferences(Activity activity) {
        // Bound to the activity of the first call; later calls with another activity get the same
        // helper.
        if (preferences == null) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    public void initialize() throws AdsLoadException {
    }

    /**
     * Not called by loadAds(Activity); the two overloads are separate.
     */
    public void loadAds() throws AdsLoadException {
    }

    public void preloadInterstitial(Activity activity) {
    }

    public void preloadBanner(Activity activity) {
    }

    public void preloadMrectBanner(Activity activity) {
    }

    public void preloadNativeAd(Activity activity) {
    }

    /**
     * Preloads every ad type the manager caches.
     */
    public void loadAds(Activity activity) {
        // Each is a no-op unless the manager overrides it.
        preloadInterstitial(activity);
        preloadBanner(activity);
        preloadMrectBanner(activity);
        preloadNativeAd(activity);
    }

    public void showAds(Activity activity) {
        // The activity is not passed on.
        showAd();
    }

    public void pauseAds(Activity activity) {
    }

    public void destroyAds(Activity activity) {
    }

    public void showOnBack(Activity activity) {
    }

    public void showOnExit(Activity activity) {
    }

    public void showAd() {
    }

    public void showBanner() {
    }

    public void showFooterBanner() {
    }

    public void showMediumRectangle() {
    }

    public void showMrec() {
    }

    public void showNativeAd() {
    }

    public void showNativeAd(int color) {
    }

    public void loadNativeAds(int numberOfAds) {
    }

    public void showOpenAd() {
    }

    public void showRewardedAd() {
    }

    /**
     * Shows an interstitial and then opens targetClass, or the intent when there is one.
     */
    public void showInterstitial(Class targetClass, AlertDialog dialog, Intent intent) {
    }

    public void showInterstitial(Class targetClass) {
        // With no dialog or intent, targetClass is opened.
        showInterstitial(targetClass, null, null);
    }

    public void showInterstitialWithDialog(Class targetClass, AlertDialog dialog, Intent intent) {
        // Overriding the three-argument showInterstitial also changes this, openScreen,
        // openNextScreen and showInterstitial(Class), unless they are overridden themselves.
        showInterstitial(targetClass, dialog, intent);
    }

    public void showInterstitialAfterDelay(Class targetClass, Activity activity, long timer) {
    }

    public void openNextScreen(Class targetClass) {
        showInterstitial(targetClass);
    }

    public void openScreen(Class targetClass, AlertDialog dialog, Intent intent) {
        showInterstitialWithDialog(targetClass, dialog, intent);
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        // Follows isReady, so overriding isReady changes both.
        return isReady();
    }

    public boolean isAdReady() {
        return false;
    }

    public boolean isAdLoading() {
        return false;
    }

    public boolean isAdShowing() {
        return false;
    }

    public boolean isShown() {
        // Follows isAdShowing, so overriding isAdShowing changes both.
        return isAdShowing();
    }
}
