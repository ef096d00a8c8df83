/*
 * Shows AppLovin MAX banner, MREC, native and interstitial ads inside one host Activity. After an
 * interstitial closes, fails or a countdown runs out, it sends the user on to a target screen or
 * Intent. Each ad path calls initSdk first, then builds a MAX ad object, attaches a listener and
 * calls loadAd. The interstitial listeners and the CountDownTimers share the fields targetClass,
 * intent, dialog, timer, interstitialAd and interstitialBlocked, so whichever callback fires first
 * decides where the user goes. The host layout must contain the views that are looked up by id:
 * adView, my_template, loadingAds and wait.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.NetworkUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdController extends AdLifecycle{

    /**
     * Only showInterstitialWithDialog sets this. While it is non-null, the interstitial listeners
     * launch it instead of targetClass, and it stays set for later showInterstitial calls.
     */
    private Intent intent;
    /**
     * This one countdown is shared by startLoadingTimer, startSimpleCountdown and
     * startInterstitialCountdown. Load-failure listeners cancel it so that a failed load and the
     * countdown's onFinish do not both navigate.
     */
    private CountDownTimer timer;
    private MaxAdView bannerView;
    private MaxAdView mrecView;
    private MaxAd nativeAd;

    /**
     * Set to true by beginWait and back to false in a countdown's onFinish.
     */
    boolean waiting;
    /**
     * A countdown's onFinish shows the interstitial only while this is false. The onAdLoaded
     * callbacks reset it to false.
     */
    boolean interstitialBlocked = false;
    private Activity activity;

    /**
     * This is the screen opened after an interstitial, or instead of one, whenever no intent is
     * stored.
     */
    private Class targetClass;
    /**
     * When the interstitial appears or fails to load, the listeners dismiss this dialog if it is
     * showing.
     */
    private AlertDialog dialog;

    private MaxNativeAdLoader nativeAdLoader;

    private int sessionCount;

    private MaxInterstitialAd interstitialAd;
    /**
     * Holds the most recent interstitial passed to onAdLoaded.
     */
    private MaxAd loadedAd;
    /**
     * Cached lookup of R.id.loadingAds. The countdown looks it up again while it is still null.
     */
    private TextView loadingText;

    /**
     * Every ad view, preference lookup and SDK call in this class uses this activity, so it must
     * not be null.
     */
    public AdController(Activity activity) {
        this.activity = activity;
    }

    private AdController() {}

    // Shows the remaining wait time, then shows the interstitial or opens the target screen
    private void startLoadingTimer(Activity activity, long timer) {

        // Cancels any earlier countdown, so two timers cannot both reach onFinish and navigate
        // twice.
        if (this.timer != null)
            this.timer.cancel();

        // Either lookup may return null when the layout lacks the view. Every later use checks for
        // null first.
        TextView wait = (TextView)activity.findViewById(R.id.wait);
        TextView loading = (TextView) activity.findViewById(R.id.loadingAds);
        // This builds the timer with a 50 ms tick but does not start it; beginWait starts it.
        this.timer = new CountDownTimer(timer, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the device's system locale rather than the app's configuration, and only
                // its language code picks the template.
                String language = Resources.getSystem().getConfiguration().locale.getLanguage();

                String translate;
                switch (language) {
                    case "pt" : {
                        translate = "x segundos";
                        break;
                    }
                    case "en" : {
                        translate = "x secconds";
                        break;
                    }
                    case "es" : {
                        translate = "x segundos";
                        break;
                    }
                    default : {
                        translate = "x secconds";
                        break;
                    }
                }

                // Rounds the count up so the final second shows 1 and not 0. For example, 2300 ms
                // left gives 2300/1000 + 1 = 3, so the text reads "3 segundos".
                translate = translate.replace("x", "" +  (millisUntilFinished / 1000 + 1));

                if(loading != null)
                    loading.setText(translate);


            }

            @Override
            public void onFinish() {
                // If an interstitial exists and is not blocked, it is shown and navigation waits
                // for its hide callback; otherwise targetClass opens at once.
                waiting = false;

                if (loading != null && wait != null) {
                    loading.setText("");
                    wait.setText("");
                }
                if(!interstitialBlocked && interstitialAd != null)
                    interstitialAd.showAd();
                else
                    IntentLauncher.startActivity2(activity, targetClass);

            }
        };

    }
    /**
     * Converts the container width from pixels to dp for the adaptive size. An unmeasured
     * container reports 0, so the usable screen width is used instead. For example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize getAdSize(LinearLayout contain) {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        float adWidthPixels = contain.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = getScreenWidth(activity);
        }

        float density = activity.getResources().getDisplayMetrics().density;
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * On API 30 and later, returns the window bounds height minus the bottom system-bar inset. For
     * example, 2400 px minus a 48 px inset gives 2352. A device whose smallest width is under 600
     * dp gets the full bounds height while in landscape. Older APIs return the display's
     * heightPixels.
     */
    public static int getUsableHeight(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
                return bounds.height();
            }
            int verticalInsets = insets.bottom;
            return bounds.height() - verticalInsets;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
    }

    /**
     * On API 30 and later, subtracts the left and right system-bar insets from the window width;
     * the insets count even when the bars are hidden. Older APIs return the display's widthPixels.
     */
    public static int getScreenWidth(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Same as showBanner. Each call adds one more banner view to R.id.adView.
     */
    @Override
    public void showFooterBanner() {
        loadBanner();
    }

    @Override
    public void showMrec() {
        loadMrec();
    }

    @Override
    public void showBanner() {
        loadBanner();
    }

    @Override
    public void showInterstitialAfterDelay(Class targetClass, Activity activity, long timer) {

        super.showInterstitialAfterDelay(targetClass, activity, timer);

        this.targetClass = targetClass;

        try {

            initSdk();

            beginWait(activity, timer);

            interstitialAd = new MaxInterstitialAd("", activity);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    interstitialBlocked = false;

                    loadedAd = ad;
                    // A successful load resets the "Intersttial_Error" counter to 0 and clears
                    // "NEXT_COMPANY" in preferences.
                    getPreferences(activity).putInt("Intersttial_Error", 0);
                    getPreferences(activity).putString("NEXT_COMPANY", "");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                    // Clearing the reference makes a countdown that is still running navigate
                    // instead of trying to show this ad.
                    interstitialAd = null;
                    if(intent!=null)
                        IntentLauncher.launchIntent(activity, intent);
                    else
                        IntentLauncher.startActivity2(activity, targetClass);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    if(dialog!=null)
                    {
                        try{
                            if(dialog.isShowing())
                                dialog.dismiss();
                        }catch (Exception e){}
                    }
                }

                // In this path, closing the ad always opens targetClass, even if an intent is
                // stored.
                @Override
                public void onAdHidden(MaxAd ad) {IntentLauncher.startActivity2(activity, targetClass);}

                @Override
                public void onAdClicked(MaxAd ad) {}

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    interstitialAd = null;
                    if(dialog!=null)
                    {
                        try{
                            if(dialog.isShowing())
                                dialog.dismiss();
                        }catch (Exception e){}
                    }
                    // Qualified with AdController.this because the long parameter named timer
                    // hides the field. Cancelling stops the countdown from navigating a second
                    // time after this failure has already navigated.
                    if(AdController.this.timer!=null)
                        AdController.this.timer.cancel();

                    if(intent!=null)
                        IntentLauncher.launchIntent(activity, intent);
                    else
                        IntentLauncher.startActivity2(activity, targetClass);
                }
            });
            interstitialAd.loadAd();


        }

        catch (Exception ex1){

            IntentLauncher.startActivity2(activity, targetClass);

        }
    }

    /**
     * startLoadingTimer only builds the timer, so start must come after it here.
     */
    private void beginWait(Activity activity, long timer) {
        waiting = true;
        startLoadingTimer(activity, timer);
        this.timer.start();
    }

    @Override
    public void showInterstitial(Class targetClass) {
        this.targetClass = targetClass;

        initSdk();

        interstitialAd = new MaxInterstitialAd("", activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

                loadedAd = ad;
                getPreferences(activity).putInt("Intersttial_Error", 0);
                getPreferences(activity).putString("NEXT_COMPANY", "");
                if(interstitialAd!=null && interstitialAd.isReady())
                    interstitialAd.showAd();

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                interstitialAd = null;
                if(intent!=null)
                    IntentLauncher.launchIntent(activity, intent);
                else
                    IntentLauncher.startActivity2(activity, targetClass);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if(dialog!=null)
                {
                    try{
                        if(dialog.isShowing())
                            dialog.dismiss();
                    }catch (Exception e){}
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {

                if(intent!=null)
                    IntentLauncher.launchIntent(activity, intent);
                else
                    IntentLauncher.startActivity2(activity, targetClass);

            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                interstitialAd = null;

                if(dialog!=null)
                {
                    try{
                        if(dialog.isShowing())
                            dialog.dismiss();
                    }catch (Exception e){}
                }
                // Here timer is the field, since no parameter hides it. This cancels any countdown
                // left over from an earlier call.
                if(timer!=null)
                    timer.cancel();

                if(intent!=null)
                    IntentLauncher.launchIntent(activity, intent);
                else
                    IntentLauncher.startActivity2(activity, targetClass);
            }
        });
        interstitialAd.loadAd();

    }

    @Override
    public void showInterstitialWithDialog(Class targetClass, AlertDialog alertDialog, Intent intent) {

        this.targetClass = targetClass;
        this.dialog = alertDialog;
        this.intent = intent;

        startSimpleCountdown(interstitialAd);

        interstitialAd = new MaxInterstitialAd("", this.activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                interstitialBlocked = false;

                loadedAd = ad;
                getPreferences(activity).putInt("Intersttial_Error", 0);
                getPreferences(activity).putString("NEXT_COMPANY", "");

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                interstitialAd = null;
                if(intent!=null)
                    IntentLauncher.launchIntent(activity, intent);
                else
                    IntentLauncher.startActivity2(activity, targetClass);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Once the ad covers the screen, the dialog passed in is dismissed if it is still
                // showing.
                if(alertDialog!=null)
                {
                    try{
                        if(alertDialog.isShowing())
                            alertDialog.dismiss();
                    }catch (Exception e){}
                }
            }

            // Closing this ad opens the intent if one was given, otherwise targetClass.
            @Override
            public void onAdHidden(MaxAd ad) {
                if(intent!=null)
                    IntentLauncher.launchIntent(activity, intent);
                else
                    IntentLauncher.startActivity2(activity, targetClass);
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                interstitialAd = null;

                if(alertDialog!=null)
                {
                    try{
                        if(alertDialog.isShowing())
                            alertDialog.dismiss();
                    }catch (Exception e){}
                }
                // The countdown is cancelled so that its onFinish does not navigate again after
                // this failure has navigated.
                try{
                    if(timer!=null)
                        timer.cancel();
                }catch (Exception e){}

                if(intent!=null)
                    IntentLauncher.launchIntent(activity, intent);
                else
                    IntentLauncher.startActivity2(activity, targetClass);
            }
        });
        interstitialAd.loadAd();
    }

    // Counts down the interstitial timeout, then opens the target and shows the ad if it is ready
    private void startInterstitialCountdown(MaxInterstitialAd interstitialCallback) {
        // Any language other than pt, es or en becomes "en"; for example, "fr" becomes "en". The
        // result is only the default for the stored "userlanguage" preference.
        loadingText = (TextView)activity.findViewById(R.id.loadingAds);
        String lang = Locale.getDefault().getLanguage();
        switch (lang)
        {
            case "pt":{
                break;
            }
            case "es":{
                break;
            }
            case "en":{
                break;
            }
            default:{
                lang = "en";
            }
        }
        String userlanguage = getPreferences(activity).getString("userlanguage", lang);

        // Runs for getTimeoutSeconds() seconds with one tick per second; for example, a timeout of
        // 5 gives 5000 ms.
        timer = new CountDownTimer(getTimeoutSeconds() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                if(loadingText==null)
                {
                    try{
                        loadingText = (TextView)activity.findViewById(R.id.loadingAds);
                    }catch (Exception e){}

                }


                // With no network connection the countdown text is hidden, and nothing in this
                // timer makes it visible again.
                if(!NetworkUtils.isConnectedActivity(activity) && loadingText != null)
                    loadingText.setVisibility(View.INVISIBLE);

                // Integer division rounds down, so 4999 ms shows "4 seconds". Below 1000 ms the
                // value is 0 and the text is cleared.
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                if(secondsRemaining != 0) {
                    String msg = "";
                    // Any stored language other than the three handled cases falls through to the
                    // default suffix.
                    switch (userlanguage)
                    {
                        case "pt":{
                            msg  = " segundos";
                            break;
                        }
                        case "es":{
                            msg  = " segundos";
                            break;
                        }
                        case "en":{
                            msg  = " seconds";
                            break;
                        }
                        default:{
                            msg  = " secconds";
                        }
                    }

                    if(loadingText != null)
                        loadingText.setText(secondsRemaining + msg);
                }
                else{
                    if(loadingText != null)
                        loadingText.setText("");
                }
            }

            public void onFinish() {
                if(timer!=null)
                {
                    try{
                        timer.cancel();
                    }catch (Exception e){}
                }
                if(loadingText != null)
                    loadingText.setText("");

                try{
                    // Opens the destination first and then shows the ad if it is ready, so the ad
                    // appears over the new screen. When there is no ad object, or an exception is
                    // thrown, it only navigates.
                    if(interstitialAd != null) {

                        if(intent != null)
                            IntentLauncher.launchIntent(activity, intent);
                        else
                            IntentLauncher.startActivity2(activity, targetClass);


                        if(interstitialAd != null && interstitialAd.isReady())
                            interstitialAd.showAd();

                    }
                    else
                    {
                        if(intent != null)
                            IntentLauncher.launchIntent(activity, intent);
                        else
                            IntentLauncher.startActivity2(activity, targetClass);
                    }
                }catch (Exception e){
                    if(intent != null)
                        IntentLauncher.launchIntent(activity, intent);
                    else
                        IntentLauncher.startActivity2(activity, targetClass);
                }
            }
        }.start();
    }

    /**
     * Shows no per-second text. When it finishes it either shows the interstitial or opens
     * targetClass, the same choice startLoadingTimer's onFinish makes.
     */
    private void startSimpleCountdown(MaxInterstitialAd interstitialCallback) {
        timer = new CountDownTimer(getTimeoutSeconds() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                waiting = false;

                if(!interstitialBlocked && interstitialAd != null)
                {

                    interstitialAd.showAd();
                }

                else
                {

                    IntentLauncher.startActivity2(activity, targetClass);
                }

            }
        }.start();
    }

    /**
     * Each call creates a new banner view with an empty listener and adds it to R.id.adView, so
     * the host layout must contain that view.
     */
    public void loadBanner() {

        initSdk();

        bannerView = new MaxAdView("", activity);
        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

// Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

// Get the adaptive banner height.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        // Pixels equal dp times the screen density; for example, 50 dp at density 2.0 gives 100
        // px.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);

        bannerView.setLayoutParams(new LinearLayout.LayoutParams(width, heightPx));

        ViewGroup rootView = (ViewGroup) activity.findViewById(R.id.adView);
        rootView.addView(bannerView);

// Load the ad
        bannerView.loadAd();

    }


    /**
     * Adds a fixed 300×250 dp MREC, centred horizontally, to R.id.adView. That view is cast to
     * LinearLayout, so it must be one. The padding values are in pixels, not dp.
     */
    public void loadMrec() {

        initSdk();

        mrecView = new MaxAdView("", MaxAdFormat.MREC, activity);
        mrecView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {}

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

            @Override
            public void onAdExpanded(MaxAd ad) {}

            @Override
            public void onAdCollapsed(MaxAd ad) {}
        });

// Set the MREC width and height that you need.
        int widthPx = AppLovinSdkUtils.dpToPx(activity, 300);
        int heightPx = AppLovinSdkUtils.dpToPx(activity, 250);

// Set the width and height and center the MREC
        mrecView.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));

        LinearLayout adContainer = (LinearLayout)activity.findViewById(R.id.adView);
        adContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        adContainer.setPadding(0, 20, 0, 150);

        adContainer.addView(mrecView);

// Load the ad!
        mrecView.loadAd();

    }

    /**
     * Replaces the my_template view with an empty vertical LinearLayout at the same child index,
     * so the native ad takes the template's place. The template is removed, so a second call on
     * the same layout finds no R.id.my_template.
     */
    public void loadNativeAd() {

        initSdk();

        // 1. Replace the template view with a new native ad container
        ViewGroup nativeAdLayout = (ViewGroup) activity.findViewById(R.id.my_template);
        ViewGroup parent = (ViewGroup) nativeAdLayout.getParent();
        int adViewPosition = parent.indexOfChild(nativeAdLayout);

// Remove the ad view from the hierarchy
        parent.removeViewAt(adViewPosition);

// Initialize the new native ad view container's parameters
        LinearLayout containerView = new LinearLayout(activity);
        containerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        containerView.setOrientation(LinearLayout.VERTICAL);

// Add the new native ad view container to the hierarchy
        parent.addView(containerView, adViewPosition);

// 2. Load the ad into the native ad view container.
        nativeAdLoader = new MaxNativeAdLoader("", activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, @NonNull final MaxAd ad) {
                // Cleanup if we already showed an ad
                if ( nativeAd != null )
                {
                    // Destroys the ad shown before so that only the newest native ad is kept.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup
                nativeAd = ad;

                // Add ad view to view.
                containerView.removeAllViews();
                // Clears the container first so that a reload replaces the old ad view instead of
                // stacking under it.
                containerView.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

// 3. Load an ad!
        nativeAdLoader.loadAd();

    }

    /**
     * Reads "INTERSTITIAL_TIMEOUT" from preferences and falls back to 5 seconds when the
     * preferences are null or an exception is thrown. All three countdowns multiply this value by
     * 1000.
     */
    public int getTimeoutSeconds()
    {
        int s = 5;
        try{
            s = getPreferences(activity) != null ? getPreferences(activity).getInt("INTERSTITIAL_TIMEOUT", 5) : 5;
        }catch (Exception ignored){}

        return s;
    }

    /**
     * Every ad path calls this, so the SDK setup runs each time an ad is requested. Initialization
     * exceptions are swallowed, and the four test device advertising ids are set whether or not
     * initialization succeeded.
     */
    public void initSdk() {

        try
        {
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    // AppLovin SDK is initialized
                }
            } );
        }catch (Exception ignored){}

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("TEST_DEVICE_ADVERTISING_ID_1");
        testDeviceIds.add("TEST_DEVICE_ADVERTISING_ID_2");
        testDeviceIds.add("TEST_DEVICE_ADVERTISING_ID_3");
        testDeviceIds.add("TEST_DEVICE_ADVERTISING_ID_4");

        AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(testDeviceIds);

    }

    /**
     * Always returns false; this class keeps no showing state.
     */
    @Override
    public boolean isAdShowing() {
        return false;
    }

    /**
     * Always returns false; this class keeps no loading state.
     */
    @Override
    public boolean isAdLoading() {
        return false;
    }

    /**
     * Always returns false; interstitial readiness is checked with isReady inside the listeners
     * instead.
     */
    @Override
    public boolean isAdReady() {
        return false;
    }

    /**
     * Does nothing; each show or load method loads its own ad.
     */
    @Override
    public void loadAds() throws AdsLoadException {

    }


}
