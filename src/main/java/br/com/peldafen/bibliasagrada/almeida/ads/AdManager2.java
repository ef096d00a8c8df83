/*
 * Loads, caches and displays AdMob interstitial, banner, medium-rectangle and native ads for one
 * activity. Each format has a static CachedAd slot shared by every instance; preload methods fill
 * a slot asynchronously when the matching needs*Load check asks for it, and take* methods hand out
 * an unconsumed ad no older than one hour, marking it consumed. The show methods first throttle on
 * the last recorded click time against an interval parsed from preferences, then use a cached ad
 * or fall back to loading one straight into the layout. Interstitials are shown during navigation:
 * the target screen is launched first and the ad is shown over it, with the music stream
 * optionally turned down until dismissal.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.AdIds;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppInfo;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.TestDeviceIds;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the AdLifecycle hooks with AdMob-backed behaviour; the cache slots are static and
 * outlive any single instance, while the activity, dialog, intent and saved volume belong to the
 * instance.
 */
public class AdManager2 extends AdLifecycle {
    /**
     * Each slot is null when empty, and is replaced by a new CachedAd on every successful load,
     * which resets consumed and the load time.
     */
    public static CachedAd interstitialCache;
    public static CachedAd bannerCache;
    public static CachedAd mrectCache;
    public static CachedAd nativeCache;
    /**
     * Holds only the interstitial loaded on demand by showInterstitial; takeInterstitial never
     * reads it.
     */
    public static InterstitialAd interstitialAd;
    private static long lastInterstitialShown;
    private static long lastBannerShown;
    private static long lastMrectShown;
    private static long lastNativeShown;
    private ProgressBar progressBar;
    private ImageView interstitialImage;
    private TextView loadingText;
    private AlertDialog dialog;
    private Intent intent;
    private TextView countdownText;
    private CountDownTimer countDownTimer;
    private Class targetClass;
    boolean timerRunning;
    /**
     * Music-stream volume captured by lowerVolume and written back by restoreVolume, so a restore
     * only brings back a real value after lowerVolume has run on the same instance.
     */
    private int savedVolume;
    private int progressValue = 0;
    boolean adShown = false;
    private Activity activity;

    /**
     * Non-static inner class, so each entry is created through an AdManager2 instance, as the load
     * callbacks do with their enclosing instance; the ad is held as Object and each take* method
     * checks or casts it to its own format.
     */
    public class CachedAd {
        /**
         * Set once an entry is handed out; take* and needs*Load for banner, mrect and native treat
         * a consumed entry like an expired one.
         */
        private boolean consumed = false;
        private Object ad;
        /**
         * Wall-clock milliseconds of the load, compared against 3,600,000 ms (one hour) by every
         * freshness check.
         */
        private long loadedAt;

        private CachedAd() {}

        public Object getAd() { return ad; }
        public long getLoadedAt() { return loadedAt; }
        public boolean isConsumed() { return consumed; }
        public void setAd(Object ad) { this.ad = ad; }
        public void setConsumed(boolean c) { consumed = c; }
        public void setLoadedAt(long i) { loadedAt = i; }
        /**
         * Used by the load callbacks; consumed starts false, so a fresh entry is immediately
         * available.
         */
        public CachedAd(Object _ad, long _loadedAt) { ad = _ad; loadedAt = _loadedAt; }
    }

    /**
     * Not used from outside; instances come from the Activity constructor so that activity is
     * always set for preferences, views and loads.
     */
    private AdManager2() {}

    /**
     * On API 30 and later the height comes from the current window bounds; in landscape on a
     * device whose smallest width is under 600 dp the full bound height is returned, otherwise the
     * bottom system-bar inset is subtracted, e.g. bounds 2400 px with a 126 px bottom bar gives
     * 2274. Older APIs use the default display's metrics as they are.
     */
    public static int getScreenHeight(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // Phones in landscape usually put the navigation bar on a side, so a bottom inset
            // would not reduce the usable height here.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
                return bounds.height();
            } else {
                int insetsHeight = insets.bottom;
                return bounds.height() - insetsHeight;
            }
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
    }
    /**
     * Subtracts the left and right system-bar insets from the window width, e.g. a 2400 px
     * landscape window with a 126 px right bar yields 2274; before API 30 the display metrics
     * width is returned.
     */
    public static int getScreenWidth(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return metrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }
    /**
     * Builds a new list on each call and passes it through TestDeviceIds before adding more
     * entries; every request path installs the result with MobileAds.setRequestConfiguration
     * before building its AdRequest.
     */
    @NonNull
    private List<String> getTestDeviceIds() {
        List<String> testDevice = new ArrayList<>();
        testDevice.add("B3EEABB8EE11C2BE770B684D95219ECB");
        TestDeviceIds.addTestDeviceIds(testDevice);
        testDevice.add("AE4F4C55F1BB14D2DB4158EB564C1C83");
        testDevice.add("B4CCA8F6FBB5051C07FCF70118D4BEC6");
        testDevice.add("5D3ED321C1AD39FA2333407C7DFEE933");
        testDevice.add("6AF8964C726CEE73179D065F4FFC6BE7");
        testDevice.add("AD41C3ED9DD0B71BE636ADCE16305E1B");
        return testDevice;
    }
    /**
     * Does nothing unless the advolume-lower preference is set. It always saves the current level,
     * then caps the stream at half its maximum with integer truncation: max 15 gives 7, so a level
     * of 12 drops to 7 while a level of 5 is left alone. Any exception is swallowed so the ad
     * still shows.
     */
    private void lowerVolume() {
        if (isVolumeLowered() == false)
            return;

        try {
            final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

            savedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            final float percent = 0.50f;

            int volume = (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * percent);

            if (savedVolume > volume)
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception e) {
        }
    }
    /**
     * Writes back whatever lowerVolume saved, under the same preference check; failures are
     * ignored so the dismissal flow continues.
     */
    private void restoreVolume() {
        if (isVolumeLowered() == false)
            return;

        try {
            final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        } catch (Exception e) {
        }
    }
    /**
     * Caching is treated as on when the flag stored under this key is true and also when nothing
     * is stored, because of the true default.
     */
    private boolean isCacheAdsEnabled() {
        return getPreferences(activity).getBoolean("cacheads-off", true);
    }
    /**
     * Starts an asynchronous interstitial load with the test-device configuration and an empty
     * AdMob extras bundle. A loaded ad goes into interstitialCache with the current time and the
     * placement's error count is reset; a failure is passed to onLoadFailed. Exceptions thrown
     * while building or starting the request are swallowed.
     */
    private void loadInterstitial(Activity activity) {
        try {
            Bundle extras = new Bundle();
            List<String> testDevice = getTestDeviceIds();

            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
            // The request configuration is process-wide in the Mobile Ads SDK, so it applies to
            // this and every later request.
            MobileAds.setRequestConfiguration(configuration);

            AdRequest interstitialAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            InterstitialAd.load(
                    activity,
                    AdIds.getInterstitialAdId(activity),
                    interstitialAdRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // Replacing the slot discards any older cached interstitial, consumed
                            // or not.
                            interstitialCache = new CachedAd(ad, System.currentTimeMillis());
                            markLoaded("ADMOB", "INTERSTITIAL");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            super.onAdFailedToLoad(loadAdError);
                            onLoadFailed("ADMOB", "INTERSTITIAL", loadAdError);
                        }
                    });
        } catch (Exception e) {
        }
    }
    /**
     * Converts the display width from pixels to dp for the anchored adaptive size, e.g. 1080 px at
     * density 2.75 gives 392 dp. A width of 0 falls back to getScreenWidth, and any exception
     * returns the fixed 320x50 BANNER size.
     */
    private AdSize getBannerAdSize() {
        try {
            float widthPixels = AppInfo.getDisplayMetrics(activity).widthPixels;
            if (widthPixels == 0) {
                widthPixels = getScreenWidth(activity);
            }
            float dn = activity.getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPixels / dn);

            // Here the current orientation of the display is taken into account.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            return adSize;
        } catch (Exception e) {
        }

        return AdSize.BANNER;
    }
    /**
     * Uses the container's measured width, which is 0 before layout, in which case the screen
     * width is used; unlike getBannerAdSize it does not catch exceptions, so showBannerAd wraps
     * the call.
     */
    private AdSize getAdaptiveSize(LinearLayout adContainer) {
        float widthPixels = adContainer.getWidth();
        if (widthPixels == 0) {
            widthPixels = getScreenWidth(activity);
        }
        float dn = activity.getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / dn);

        // Here the current orientation of the display is taken into account.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        return adSize;
    }
    /**
     * Joins the current date from DateUtils, the time and the index with colons, e.g. index 3 and
     * time 5000 give "<current date>:5000:3".
     */
    @NonNull
    private String buildCacheKey(int index, long time) {
        return DateUtils.getCurrentDate() + ":" + time + ":" + index;
    }
    /**
     * Returns the cached interstitial only when caching is on, the entry is unconsumed and at most
     * 3,600,000 ms old, and marks it consumed so it is used once. Otherwise a stale or consumed
     * entry is dropped and null is returned, without starting a new load. Example: loaded 59
     * minutes ago returns the ad, 61 minutes ago returns null.
     */
    public InterstitialAd takeInterstitial() {
        if (isCacheAdsEnabled() && interstitialCache != null) {
            long t = System.currentTimeMillis();
            long loadedAt = interstitialCache.getLoadedAt();
            long diffMs = t - loadedAt;
            boolean consumed = interstitialCache.isConsumed();
            // cached ads are used once and only within an hour of loading
            if (consumed == false && diffMs <= 3600000) {
                InterstitialAd ad = (InterstitialAd) interstitialCache.getAd();
                interstitialCache.setConsumed(true);
                return ad;
            } else {
                interstitialCache = null;
            }
        }
        return null;
    }
    /**
     * Reads INTERSTITIAL_TIMEOUT in seconds, defaulting to 5; a missing preferences object or any
     * exception also leaves 5.
     */
    public int getInterstitialTimeout() {
        int secondsToWait = 5;
        try {
            if (getPreferences(activity) != null) {
                secondsToWait =  getPreferences(activity).getInt("INTERSTITIAL_TIMEOUT", 5);
            }
        } catch (Exception e) { }
        return secondsToWait;
    }
    /**
     * Same one-hour and single-use rule as takeInterstitial, but an expired or consumed entry also
     * triggers preloadMrectBanner to refill the slot in the background. A fresh entry that is not
     * an AdView returns null and stays unconsumed.
     */
    public AdView takeMrectView() {
        if (isCacheAdsEnabled() && mrectCache != null) {
            long t = System.currentTimeMillis();
            long loadedAt = mrectCache.getLoadedAt();
            long diffMs = t - loadedAt;
            boolean consumed = mrectCache.isConsumed();
            if (consumed == false && diffMs <= 3600000) {
                if (mrectCache.getAd() != null && mrectCache.getAd() instanceof AdView) {
                    AdView ad = (AdView) mrectCache.getAd();
                    mrectCache.setConsumed(true);
                    return ad;
                }
            } else {
                mrectCache = null;
                preloadMrectBanner(activity);
            }
        }
        return null;
    }
    /**
     * Returns a fresh, unused NativeAd from the slot; on expiry or after use the slot is cleared
     * and preloadNativeAd is started, so a later call can find a new ad.
     */
    public NativeAd takeNativeAd() {
        if (isCacheAdsEnabled() && nativeCache != null) {
            long t = System.currentTimeMillis();
            long loadedAt = nativeCache.getLoadedAt();
            long diffMs = t - loadedAt;
            boolean consumed = nativeCache.isConsumed();
            if (consumed == false && diffMs <= 3600000) {
                if (nativeCache.getAd() != null && nativeCache.getAd() instanceof NativeAd)
                {
                    NativeAd ad = (NativeAd) nativeCache.getAd();
                    nativeCache.setConsumed(true);
                    return ad;
                }
            } else {
                nativeCache = null;
                preloadNativeAd(activity);
            }
        }
        return null;
    }
    /**
     * Hands out the cached adaptive banner under the same rules; on expiry it clears bannerCache
     * and calls preloadMrectBanner.
     */
    public AdView takeBannerView() {
        if (isCacheAdsEnabled() && bannerCache != null) {
            long t = System.currentTimeMillis();
            long loadedAt = bannerCache.getLoadedAt();
            long diffMs = t - loadedAt;
            boolean consumed = bannerCache.isConsumed();
            if (consumed == false && diffMs <= 3600000) {
                if (bannerCache.getAd() != null && bannerCache.getAd() instanceof AdView)
                {
                    AdView ad = (AdView) bannerCache.getAd();
                    bannerCache.setConsumed(true);
                    return ad;
                }
            } else {
                bannerCache = null;
                preloadMrectBanner(activity);
            }
        }
        return null;
    }
    /**
     * The activity given here is used for preferences, view lookups, the audio service and every
     * ad load and launch.
     */
    public AdManager2(Activity _activity) {
        activity = _activity;
    }
    /**
     * Off unless the advolume-lower preference has been stored as true.
     */
    public boolean isVolumeLowered() {
        return getPreferences(activity).getBoolean("advolume-lower", false);
    }
    /**
     * Reports a load is needed when the slot is empty, at least one hour old, or holds no ad; the
     * consumed flag is not checked, so a used but fresh entry returns false.
     */
    public boolean needsInterstitialLoad() {
        if (interstitialCache == null)
            return true;

        long t = System.currentTimeMillis();
        long loadedAt = interstitialCache.getLoadedAt();
        long diffMs = t - loadedAt;
        if (diffMs >= 3600000)
            return true;

        return interstitialCache.getAd() == null;
    }
    /**
     * Returns false only for a fresh, unconsumed entry with an ad. An expired or consumed entry is
     * cleared and preloadMrectBanner is called; that nested call sees the empty slot and starts a
     * load, and this method still returns true to its own caller.
     */
    public boolean needsMrectLoad() {
        if (mrectCache != null) {
            long t = System.currentTimeMillis();
            long loadedAt = mrectCache.getLoadedAt();
            long diffMs = t - loadedAt;
            boolean consumed = mrectCache.isConsumed();
            if (consumed == false && diffMs <= 3600000) {
                if (mrectCache.getAd() != null)
                    return false;
            } else {
                mrectCache = null;
                preloadMrectBanner(activity);
            }
        }
        return true;
    }
    /**
     * Mirrors needsMrectLoad for the native slot, re-entering preloadNativeAd when the entry has
     * expired or been used.
     */
    public boolean needsNativeLoad() {
        if (nativeCache != null) {
            long t = System.currentTimeMillis();
            long loadedAt = nativeCache.getLoadedAt();
            long diffMs = t - loadedAt;
            boolean consumed = nativeCache.isConsumed();
            if (consumed == false && diffMs <= 3600000) {
                if (nativeCache.getAd() != null)
                    return false;
            } else {
                nativeCache = null;
                preloadNativeAd(activity);
            }
        }
        return true;
    }
    /**
     * Mirrors needsMrectLoad for the banner slot, re-entering preloadBanner when the entry has
     * expired or been used.
     */
    public boolean needsBannerLoad() {
        if (bannerCache != null) {
            long t = System.currentTimeMillis();
            long loadedAt = bannerCache.getLoadedAt();
            long diffMs = t - loadedAt;
            boolean consumed = bannerCache.isConsumed();
            if (consumed == false && diffMs <= 3600000) {
                if (bannerCache.getAd() != null)
                    return false;
            } else {
                bannerCache = null;
                preloadBanner(activity);
            }
        }
        return true;
    }
    /**
     * Has no effect in this class; the banner, mrect, cached interstitial and on-demand native
     * failure callbacks report here with network name, placement and SDK error.
     */
    public void onLoadFailed(String source, String placement, LoadAdError loadAdError) {
    }
    /**
     * Stores the company under the placement key, e.g. clearError("ADMOB", "BANNER") writes BANNER
     * = ADMOB; each show method calls it before displaying.
     */
    public void clearError(String company, String placement) {
        getPreferences(activity).putString(placement, company);
    }
    /**
     * Resets the error count for the placement, e.g. BANNER_Error becomes 0, and blanks
     * NEXT_COMPANY after each successful load.
     */
    public void markLoaded(String company, String placement) {
        getPreferences(activity).putInt(placement + "_Error", 0);
        getPreferences(activity).putString("NEXT_COMPANY", "");
    }
    /**
     * Stores the click under company + "CLICKS", e.g. ADMOBCLICKS = "<current date>:5000:2" for
     * position 2 at time 5000; each call overwrites the previous value.
     */
    public void recordClick(String company, int positionOnDocument) {
        long time = System.currentTimeMillis();
        String dateTime = buildCacheKey(positionOnDocument, time);
        getPreferences(activity).putString(company + "CLICKS", dateTime);
    }

    /**
     * Runs the parent hook first, then starts a load only when caching is on and the slot is
     * empty, stale or adless.
     */
    @Override
    public void preloadInterstitial(Activity activity) {
        super.preloadInterstitial(activity);

        if (isCacheAdsEnabled() == false)
            return;

        boolean bNeedLoad = needsInterstitialLoad();
        if (bNeedLoad == true) {
            loadInterstitial(activity);
        }
    }

    /**
     * Builds a detached 300x250 AdView that is not placed in any layout; it enters mrectCache only
     * when onAdLoaded fires, and showMrectBanner later moves it into the container.
     */
    @Override
    public void preloadMrectBanner(Activity activity) {
        super.preloadMrectBanner(activity);

        if (isCacheAdsEnabled() == false)
            return;

        boolean bNeedLoad = needsMrectLoad();
        if (bNeedLoad == false)
            return;

        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdIds.getMrectBannerAdId(activity));

        List<String> testDevice = getTestDeviceIds();

        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
        MobileAds.setRequestConfiguration(configuration);

        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        Bundle extras = new Bundle();

        adView.setAdListener(new AdListener() {
            public void onAdStub() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                onLoadFailed("ADMOB", "MRECT_BANNER", error);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                markLoaded("ADMOB", "MRECT_BANNER");
                if (adView != null) {
                    // Every onAdLoaded on this AdView writes a new entry, which resets consumed
                    // and the one-hour window.
                    mrectCache = new CachedAd(adView, System.currentTimeMillis());
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                try {
                    // This time is what showMrectBanner compares against the refresh interval to
                    // hold back the next mrect.
                    getPreferences(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                } catch (Exception e) {
                }
            }
        });

        AdRequest adViewRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adViewRequest);
    }

    /**
     * Loads one native ad through an AdLoader and stores it in nativeCache with the load time;
     * failures of this preload are not reported, and clicks record LAST_NATIVE_CLICK for
     * showNativeAd's throttle.
     */
    @Override
    public void preloadNativeAd(Activity activity) {
        super.preloadNativeAd(activity);

        if (isCacheAdsEnabled() == false)
            return;

        boolean bNeedLoad = needsNativeLoad();
        if (bNeedLoad == false)
            return;

        List<String> testDevice = getTestDeviceIds();

        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
        MobileAds.setRequestConfiguration(configuration);
        AdLoader adLoader = new AdLoader.Builder(activity, AdIds.getNativeAdId(activity))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        nativeCache = new CachedAd(nativeAd, System.currentTimeMillis());
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withCallToActionTypefaceColor(Color.WHITE).build();
                        markLoaded("ADMOB", "NATIVE");
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        try {
                            getPreferences(activity).putLong("LAST_NATIVE_CLICK", System.currentTimeMillis());
                        } catch (Exception e) {
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

        Bundle extras = new Bundle();

        adLoader.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build());
    }

    /**
     * Builds a detached adaptive banner sized from the display width, falling back to 320x50 if
     * sizing throws, and caches it once it loads.
     */
    @Override
    public void preloadBanner(Activity activity) {
        super.preloadBanner(activity);

        if (isCacheAdsEnabled() == false)
            return;

        boolean bNeedLoad = needsBannerLoad();
        if (bNeedLoad == false)
            return;

        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdIds.getBannerAdId(activity));

        List<String> testDevice = getTestDeviceIds();

        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
        MobileAds.setRequestConfiguration(configuration);
        Bundle extras = new Bundle();

        try {
            adView.setAdSize(getBannerAdSize());
        } catch (Exception e) {
            adView.setAdSize(AdSize.BANNER);
        }

        adView.setAdListener(new AdListener() {
            public void onAdStub() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                int iErr = error.getCode();
                onLoadFailed("ADMOB", "BANNER", error);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                markLoaded("ADMOB", "BANNER");

                if (adView != null) {
                    bannerCache = new CachedAd(adView, System.currentTimeMillis());
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                try {
                    // Read by showBannerAd to hold back the next banner until the refresh interval
                    // has passed.
                    getPreferences(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                } catch (Exception e) {
                }
            }
        });

        AdRequest adViewRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adView.loadAd(adViewRequest);
    }

    /**
     * Reports false regardless of cache contents; isReady and isLoading below do the same.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }
    @Override
    public void initialize() throws AdsLoadException {
    }

    /**
     * With a cached interstitial: dismisses the dialog, installs callbacks, launches the target
     * (the intent wins over the class), lowers volume and shows the ad over the new screen;
     * dismissal restores volume, clears the slot and preloads again. Without one: loads a fresh
     * interstitial and delays navigation until the load succeeds or fails, so the given dialog
     * stays up meanwhile.
     */
    @Override
    public void showInterstitial(Class _targetClass, AlertDialog _dialog, Intent _intent) {
        InterstitialAd interstitialAd = takeInterstitial();
        if (interstitialAd != null) {
            clearError("ADMOB", "INTERSTITIAL");
            targetClass = _targetClass;
            dialog = _dialog;
            intent = _intent;

            long curtime = System.currentTimeMillis();

            // The dialog is closed before navigating so it is not left over the previous screen
            // behind the ad.
            if (dialog != null && dialog.isShowing() == true) {
                dialog.dismiss();
            }

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    restoreVolume();
                    interstitialCache = null;
                    preloadInterstitial(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });

            // Navigation happens before show so that closing the ad reveals the target screen; any
            // exception from either step is swallowed.
            try {

                if (intent != null) {
                    IntentLauncher.launchIntent(activity, intent);
                } else {
                    IntentLauncher.startActivity2(activity, targetClass);
                }

                lowerVolume();
                interstitialAd.show(activity);


            } catch (Exception e) {

            }
        } else {
            // On-demand path: the request is started at once and all further work happens in the
            // callbacks below.
            Bundle extras = new Bundle();
            List<String> testDevice = getTestDeviceIds();

            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
            MobileAds.setRequestConfiguration(configuration);

            AdRequest interstitialAdRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            InterstitialAd.load(activity, AdIds.getInterstitialAdId(activity), interstitialAdRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd1) {
                            super.onAdLoaded(interstitialAd1);
                            // Kept in the static field instead of the cache, so this ad is never
                            // handed out again by takeInterstitial.
                            AdManager2.interstitialAd = interstitialAd1;
                            if (_dialog != null && _dialog.isShowing() == true) {
                                _dialog.dismiss();
                            }

                            lowerVolume();
                            if (_intent != null) {
                                IntentLauncher.launchIntent(activity, _intent);
                            } else {
                                IntentLauncher.startActivity2(activity, _targetClass);
                            }

                            AdManager2.interstitialAd.show(activity);

                            // Refills interstitialCache for the next navigation, since this ad was
                            // loaded outside the cache.
                            preloadInterstitial(activity);

                            AdManager2.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Only the volume is restored here; the cache slot is left to
                                    // the preload started above.
                                    restoreVolume();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            // On failure the user is still sent to the target, just without an ad.
                            if (_dialog != null && _dialog.isShowing() == true) {
                                _dialog.dismiss();
                            }

                            if (_intent != null) {
                                IntentLauncher.launchIntent(activity, _intent);
                            } else {
                                IntentLauncher.startActivity2(activity, _targetClass);
                            }
                        }
                    });


        }
    }
    /**
     * Delegates through showMediumRectangle to showMrectBanner.
     */
    @Override
    public void showAd() {
        showMediumRectangle();
    }
    /**
     * Skips display while the last native click is within the banner refresh interval. A cached
     * native ad goes straight into the TemplateView with id my_template, styled with the given
     * call-to-action background and white text; otherwise a new ad is loaded and placed there when
     * it arrives. The activity layout must contain that template view.
     */
    @Override
    public void showNativeAd(int color) {
        super.showNativeAd(color);
        clearError("ADMOB", "NATIVE");

        List<String> testDevice = getTestDeviceIds();

        long specificDelayMillis = getBannerRefreshMillis();
        long curtime1 = System.currentTimeMillis();
        long lastDisplayedAt = getPreferences(activity).getLong("LAST_NATIVE_CLICK", 0);

        // Example: interval 600,000 ms (10m) and a click 300,000 ms ago gives false and returns;
        // an interval of 0 or no recorded click always shows.
        boolean showAd = specificDelayMillis == 0 || lastDisplayedAt == 0 || curtime1 - lastDisplayedAt > specificDelayMillis;

        if (showAd == false) {
            return;
        }

        NativeAd ad = takeNativeAd();
        if (ad != null) {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withCallToActionBackgroundColor(new ColorDrawable(color)).withCallToActionTypefaceColor(Color.WHITE).build();
            TemplateView template = activity.findViewById(R.id.my_template);
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(ad);
        } else {
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
            MobileAds.setRequestConfiguration(configuration);
            AdLoader adLoader = new AdLoader.Builder(activity, AdIds.getNativeAdId(activity))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            markLoaded("ADMOB", "NATIVE");

                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withCallToActionBackgroundColor(new ColorDrawable(color)).withCallToActionTypefaceColor(Color.WHITE).build();
                            TemplateView template = activity.findViewById(R.id.my_template);
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            onLoadFailed("ADMOB", "NATIVE", error);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            try {
                                getPreferences(activity).putLong("LAST_NATIVE_CLICK", System.currentTimeMillis());
                            } catch (Exception e) {
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();

            getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

            Bundle extras = new Bundle();
            adLoader.loadAd(new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());
        }
    }
    @Override
    public void showMediumRectangle() {
        showMrectBanner();
    }
    /**
     * Throttles on LAST_MRECT_BANNER_CLICK, then fills the R.id.adView container if the layout has
     * one. A cached AdView is moved in; otherwise a background preload starts for next time and a
     * separate AdView is loaded directly into the container.
     */
    private void showMrectBanner() {
        long specificDelayMillis = getBannerRefreshMillis();
        long curtime = System.currentTimeMillis();
        long lastDisplayedAt = getPreferences(activity).getLong("LAST_MRECT_BANNER_CLICK", 0);

        boolean showAd = specificDelayMillis == 0 || lastDisplayedAt == 0 || curtime - lastDisplayedAt > specificDelayMillis;

        if (showAd == false) {
            return;
        }

        clearError("ADMOB", "MRECT_BANNER");

        LinearLayout adContainer = activity.findViewById(R.id.adView);
        if (adContainer != null) {
            adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            // Padding is in pixels: 50 on each side and 110 below.
            adContainer.setPadding(50, 0, 50, 110);
            View adView = takeMrectView();
            if (adView != null) {
                try {
                    // A View can have only one parent, so a cached AdView still attached to an
                    // earlier container is removed before addView.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                } catch (Exception e) { }

                try {
                    adContainer.addView(adView);
                } catch (Exception e) { }
            } else {
                preloadMrectBanner(activity);
                AdView bannerAd = new AdView(activity);
                bannerAd.setAdUnitId(AdIds.getMrectBannerAdId(activity));

                List<String> testDevice = getTestDeviceIds();

                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
                MobileAds.setRequestConfiguration(configuration);

                bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);

                bannerAd.setAdListener(new AdListener() {
                    public void onAdStub() {
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                        try {
                            getPreferences(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);

                        // INVISIBLE hides the container while keeping its space in the layout.
                        adContainer.setVisibility(View.INVISIBLE);
                        onLoadFailed("ADMOB", "MRECT_BANNER", error);
                    }

                    @Override
                    public void onAdLoaded() {
                        // The guard keeps a refreshing AdView from being added to the container a
                        // second time.
                        if (bannerAd.getParent() == null) {
                            adContainer.addView(bannerAd);
                        }
                        adContainer.setVisibility(View.VISIBLE);

                        markLoaded("ADMOB", "MRECT_BANNER");
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                Bundle extras = new Bundle();

                AdRequest adViewRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                bannerAd.loadAd(adViewRequest);
            }
        }
    }

    @Override
    public void showBanner() {
        showBannerAd();
    }

    /**
     * Same throttle and cache-or-load flow as showMrectBanner, but for the adaptive banner: the
     * container is shown first, and in the fallback the new AdView is added before its request is
     * made.
     */
    private void showBannerAd() {
        long specificDelayMillis = getBannerRefreshMillis();
        long curtime = System.currentTimeMillis();
        long lastDisplayedAt = getPreferences(activity).getLong("LAST_BANNER_CLICK", 0);

        boolean showAd = specificDelayMillis == 0 || lastDisplayedAt == 0 || curtime - lastDisplayedAt > specificDelayMillis;

        if (showAd == false) {
            return;
        }

        clearError("ADMOB", "BANNER");

        LinearLayout adContainer = activity.findViewById(R.id.adView);

        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            View adView = takeBannerView();
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
            } else {
                preloadBanner(activity);
                AdView bannerAd = new AdView(activity);
                bannerAd.setAdUnitId(AdIds.getBannerAdId(activity));
                adContainer.addView(bannerAd);

                getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

                Bundle extras = new Bundle();

                List<String> testDevice = getTestDeviceIds();

                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDevice).build();
                MobileAds.setRequestConfiguration(configuration);

                try {
                    // getAdaptiveSize can throw here, for example before the activity is ready;
                    // the fixed 320x50 size is used then.
                    bannerAd.setAdSize(getAdaptiveSize(adContainer));
                } catch (Exception e1) {
                    bannerAd.setAdSize(AdSize.BANNER);
                }

                bannerAd.setAdListener(new AdListener() {
                    public void onAdStub() {
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                        try {
                            getPreferences(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);

                        // The container was made visible above, so a failed load hides it again.
                        adContainer.setVisibility(View.INVISIBLE);

                        int iErr = error.getCode();

                        onLoadFailed("ADMOB", "BANNER", error);
                    }

                    @Override
                    public void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                        markLoaded("ADMOB", "BANNER");
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });

                getPreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

                extras = new Bundle();

                AdRequest adViewRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                bannerAd.loadAd(adViewRequest);
            }
        }
    }

    /**
     * Parses BANNER_SETUP into milliseconds; "off", the default, and "" give 0, which the show
     * methods treat as no throttling. The number before the first m or h is read after
     * lower-casing, so "10m" gives 600,000 and "2H" gives 7,200,000. A value with neither letter
     * gives 0, and a non-numeric prefix such as "x5m" throws NumberFormatException out to the
     * caller.
     */
    public long getBannerRefreshMillis() {
        long specificDelay = 0;

        String bannerTiming = getPreferences(activity).getString("BANNER_SETUP", "off");

        if (bannerTiming.equals("off")) {
            specificDelay = 0;
            return specificDelay;
        }

        // ex.: 10m, 2h
        if (bannerTiming.equals("") == false && bannerTiming.equals("off") == false) {
            bannerTiming = bannerTiming.toLowerCase();

            if (bannerTiming.contains("m")) {
                int pos = bannerTiming.indexOf("m");
                String sMinutes = bannerTiming.substring(0, pos);
                specificDelay = Long.parseLong(sMinutes) * 60 * 1000;
            }

            // Checked after minutes, so when both letters appear this result wins; "1h30m" still
            // throws, because the minute step parses "1h30".
            if (bannerTiming.contains("h")) {
                int pos = bannerTiming.indexOf("h");
                String sHours = bannerTiming.substring(0, pos);
                specificDelay = Long.parseLong(sHours) * 60 * 60 * 1000;
            }
        }

        return specificDelay;
    }
}
