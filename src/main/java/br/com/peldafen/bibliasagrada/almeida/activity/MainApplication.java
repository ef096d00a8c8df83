package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.config.AdIds;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.di.AppComponent;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.di.AppComponentBuilder;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.di.AppModule;
import br.com.lanlelin.utils.PreferencesHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Application that builds the dependency component, tracks the started activity and manages a
 * single app open ad.
 */
public class MainApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String TAG = "MyApplication";

    private AppOpenAdManager appOpenAdManager;

    private Activity currentActivity;

    AppComponent appComponent;

    private PreferencesHelper settings;

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The first activity passed in is kept as the context for the cached helper; later activities
     * reuse it.
     */
    public final PreferencesHelper getSettingsFor(Activity activity) {
        if (settings == null) { //if there is no instance available... create new one
            settings = new PreferencesHelper(activity);
        }

        return settings;
    }

    /**
     * Shows the app open ad.
     *
     * @param activity         the activity that shows the app open ad
     * @param onCompleteCallback the interface with onComplete when the ad is complete.
     */
    public void showAppOpenAd(@NonNull Activity activity, @NonNull OnCompleteCallback onCompleteCallback) {
        // Only an OpenAdSplashActivity may show the ad; any other activity returns without calling
        // the callback.
        if (activity == null || !(activity instanceof OpenAdSplashActivity)) return;
        appOpenAdManager.showAdWithCallback(activity, onCompleteCallback);
    }

    public interface OnCompleteCallback {
        public void onComplete();
    }

    private class AppOpenAdManager {

        private static final String TAG = "AppOpenAdManager";

        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {
        }

        /**
         * Utility method to check if ad was loaded more than n hours ago.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // A loaded ad counts as usable only for 4 hours after loading.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * At most one load runs at a time, and no load starts while a fresh ad is held.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, AdIds.getOpenAdsIdFromContext(context), request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();

                            Log.d(TAG, "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        private void showAd(@NonNull final Activity activity) {
            showAdWithCallback(
                    activity,
                    new OnCompleteCallback() {

                        public void onComplete() {
                        }
                    });
        }

        private void showAdWithCallback(
                @NonNull final Activity activity, @NonNull final OnCompleteCallback onCompleteCallback) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d(TAG, "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(TAG, "The app open ad is not ready yet.");
                onCompleteCallback.onComplete();
                loadAd(activity);
                return;
            }

            Log.d(TAG, "Will show ad.");
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(TAG, "onAdDismissedFullScreenContent.");
                            onCompleteCallback.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onCompleteCallback.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d(TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show so onActivityStarted does not switch currentActivity to the ad's own
            // activity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Default constructor
     */
    public MainApplication() {
    }

    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Updating the currentActivity only when an ad is not showing.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A failure here leaves appComponent null for getAppComponent callers.
            appComponent = AppComponentBuilder.builder()
                    .appModule(new AppModule(this))
                    .build();
        } catch (Exception ex) {
        }
        // Register callbacks to track the current activity.
        registerActivityLifecycleCallbacks(this);

        Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Created after the observer is registered; onActivityStarted reads it, so it must exist
        // before the first activity starts.
        appOpenAdManager = new AppOpenAdManager();
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        if(currentActivity != null) {
            boolean showOpenAd = getSettingsFor(currentActivity).getBoolean(
                    "SHOW_OPEN_AD", true);
            // Show the ad (if available) when the app moves to foreground.
            if(currentActivity instanceof PrivacyPolicyActivity && showOpenAd) {
                appOpenAdManager.showAd(currentActivity);
            }
        }
    }
}
