/*
 * Builds and shows the app's dialogs as static helpers: yes/no prompts, offers that open setup
 * screens, store and rate-us prompts, policy pages in embedded WebViews, the annotation editor,
 * backup sharing, exit prompts, quiz answers and a medium-rectangle ad banner. Most methods follow
 * one order: read the theme colour through getThemeColor, inflate custom_dialog_title and tint its
 * background, set the message and button listeners, skip showing when the activity is finishing,
 * call show(), then colour the buttons fetched after show(). The static preferences field is the
 * shared state; ensurePreferences creates it on first use and every later call reuses it, both for
 * reading the theme colour and for the flags that button handlers write, such as IS_FIRST_RUN and
 * DISABLE_RATE_US_CAMPAIGN. Button handlers either dismiss, start another activity through
 * IntentLauncher, or open a store listing through StoreLinks.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;

import app.config.AdIds;
import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.activity.BackupManagerActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.PrivacyPolicyActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.SetupDailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.SetupReadingPlanActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.SetupVerseOfTheDayActivity;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.async.ImageDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.listener.AnnotationSaveListener;
import br.com.peldafen.bibliasagrada.almeida.listener.CopyAnnotationListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.OrientationUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.ScreenUtils;
import br.com.lanlelin.utils.ShareUtils;
import br.com.lanlelin.utils.StoreLinks;
import br.com.lanlelin.utils.TestDeviceIds;
import br.com.lanlelin.utils.widget.ActionDialog;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every member is static, so callers use the helpers without an instance. The lint suppression
 * covers the many inflate calls made with a null parent, which is how these views are built
 * because the dialog, not a view group, receives them through setView or setCustomTitle.
 */
@SuppressLint("InflateParams")
public class DialogHelper {

    /**
     * Both buttons only dismiss and no callback reaches the caller, so the outcome is the same
     * whichever is tapped. The positive slot carries the "no" label and the negative slot the
     * "yes" label, so the button positions follow those slots, not the labels.
     */
    public static void showConfirmDialog(Context context, String title, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }


    /**
     * The message goes through HtmlCompat.fromHtml with flags 0, which is the legacy mode: tags
     * such as bold or line breaks become styled text, and block elements are separated by blank
     * lines. The single OK button only dismisses.
     */
    public static void showHtmlDialog(Context context, String title, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(HtmlCompat.fromHtml(message, 0));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Process-wide cache of the preferences helper, null until the first ensurePreferences call.
     * Because it is static, the Activity or Context passed on that first call is the one it is
     * built from, and later arguments are ignored.
     */
    public static PreferencesHelper preferences;

    /**
     * Package-visible entry point used by the click handlers to read and write flags; it goes
     * through the Activity overload, so it shares the same cached instance as getThemeColor.
     */
    static PreferencesHelper getPreferences(Activity activity) {
        return ensurePreferences(activity);
    }


    /**
     * The only button starts PrivacyPolicyActivity. The handler does not dismiss, but the dialog
     * still closes because AlertDialog dismisses itself after a button's listener returns. There
     * is no isFinishing check here, unlike most helpers below.
     */
    public static void showPrivacyPolicyPrompt(final Activity activity, String title, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IntentLauncher.startActivity2(activity, PrivacyPolicyActivity.class);
                    }
                });

        alertDialog.show();
    }

    /**
     * Returns a new listener on each call. The null check and the empty catch keep any failure
     * during dismiss from propagating into the click dispatch; showQuizAnswerDialog is its only
     * user here.
     */
    private static DialogInterface.OnClickListener getDismissListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Lazily creates the shared helper. An Activity argument picks this overload over the Context
     * one because Java chooses the most specific parameter type.
     */
    private static PreferencesHelper ensurePreferences(Activity activity) {
        if (preferences == null) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    /**
     * Same lazy creation for callers that hold only a Context; both overloads fill and return the
     * same field, so whichever runs first decides its source.
     */
    private static PreferencesHelper ensurePreferences(Context context) {
        if (preferences == null) {
            preferences = new PreferencesHelper(context);
        }
        return preferences;
    }

    /**
     * A stored THEME_COLOR of 0 is treated as unset, so a saved ARGB value of 0 (fully transparent
     * black) can never be used. In that case the colour resource is picked by
     * BibleSettings.isMaleTheme: theme when it returns true, theme_female otherwise. Example:
     * nothing stored and a non-male setting gives the colour of R.color.theme_female.
     */
    public static int getThemeColor(Activity activity) {
        int themeColor = ensurePreferences(activity).getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity) ? R.color.theme : R.color.theme_female);
        }
        return themeColor;
    }


    /**
     * Builds a new mutable list on every call, starting with one fixed id;
     * TestDeviceIds.addTestDeviceIds then appends to that same list before it is returned, so
     * callers may modify the result freely.
     */
    @NonNull
    public static List<String> getTestDeviceIds() {
        final List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        TestDeviceIds.addTestDeviceIds(testDeviceIds);
        return testDeviceIds;
    }
    /**
     * Shows a store campaign for another app: the title comes from app_of_day, the message is set
     * only when defaultMsg is non-null, and the body is the campaign layout with the app's name
     * and an icon fetched from iconUrl.
     */
    public static void showCampaignDialog(final Activity activity, String appName, final String appPackage, String iconUrl, String defaultMsg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setTitle(activity.getString(R.string.app_of_day));

        if (defaultMsg != null) {
            alertDialog.setMessage(defaultMsg);
        }

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Declining also clears IS_FIRST_RUN, so the flag is written whether or
                        // not the store is ever visited.
                        getPreferences(activity).putBoolean2("IS_FIRST_RUN", false);
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Connectivity is checked when the user taps yes, not when the dialog was
                        // built, so a connection lost while the dialog was open is caught here.
                        boolean isConnected = NetworkUtils.isConnectedActivity(activity);
                        if (isConnected) {
                            int imgNumber = new Random().nextInt(6);

                            // With a null package nothing opens and IS_FIRST_RUN stays as it was;
                            // the flag is cleared only after the store listing has been requested.
                            if (appPackage != null) {
                                StoreLinks.openStoreListing(activity, appPackage);

                                getPreferences(activity).putBoolean2("IS_FIRST_RUN", false);
                            }
                        } else {
                            // Offline: a long flashbar at the top explains that a connection is
                            // needed, and IS_FIRST_RUN is left unchanged.
                            FlashbarHelper.showLongTopFlashbar(activity, activity.getString(R.string.internet_connection_required));
                        }
                    }
                });


        // Inflated without a parent because the dialog hosts the view through setView below.
        View promoCardView = LayoutInflater.from(activity).inflate(R.layout.campaign, null);

        ImageView icon = promoCardView.findViewById(R.id.campaignAppIcon);
        icon.setVisibility(View.VISIBLE);

        // The icon view and URL go to the task through its constructor rather than through the
        // params array, so the one-element array passed at launch carries nothing the task needs
        // from this method.
        ImageDownloadTask imgDownloadTask = new ImageDownloadTask(activity, icon, iconUrl);

        // The download starts before the dialog is shown, so the icon can arrive while the dialog
        // is already on screen; the icon was made visible above so it has room to appear.
        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(imgDownloadTask, new String[]{""});

        TextView txtName = promoCardView.findViewById(R.id.campaignAppName);
        txtName.setText(appName);

        int themeColor = DialogHelper.getThemeColor(activity);


        alertDialog.setView(promoCardView);

        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // the dialog is built but not shown in that case.
        if (!activity.isFinishing()) {
            alertDialog.show();

            Button buttonPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button buttonNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        }
    }


    /**
     * Offers the reading plan under a themed title bar; yes dismisses and opens
     * SetupReadingPlanActivity through IntentLauncher.startNewTask, no only dismisses.
     */
    public static void showReadingPlanOffer(final Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        int themeColor = getThemeColor(activity);

        View title = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialog.setCustomTitle(title);
        TextView titleTv = (TextView) title.findViewById(R.id.dialogTitle);

        // fromHtml followed by toString yields the plain text of the attention string with the
        // markup removed, and that plain text is what the title view receives.
        String translated =
                HtmlCompat.fromHtml("<font color='#FFFFFF'>" + activity.getString(R.string.attention) + "</font>", 0).toString();
        titleTv.setText(translated);

        LinearLayout titleBackground = (LinearLayout) title.findViewById(R.id.dialogTitleBackground);
        // The tint goes on the title's background layout, not the TextView, so the whole bar takes
        // the theme colour.
        titleBackground.setBackgroundColor(themeColor);

        alertDialog.setMessage(activity.getString(R.string.offer_reading_plan));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        IntentLauncher.startNewTask(activity, SetupReadingPlanActivity.class);
                    }
                });

        // Guarded so that neither the dialog nor the button lookups run for a finishing activity;
        // the lookups inside need the dialog shown.
        if (!activity.isFinishing()) {
            alertDialog.show();

            // The button lookups follow show() because the buttons exist only after the dialog is
            // shown. Both get the theme colour.
            android.widget.Button positiveButton =
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            android.widget.Button negativeButton =
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            negativeButton.setTextColor(themeColor);
            positiveButton.setTextColor(themeColor);
        }
    }

    /**
     * Same structure and colouring as showReadingPlanOffer, with the offer_verse_of_day message;
     * yes opens SetupVerseOfTheDayActivity through IntentLauncher.startNewTask.
     */
    public static void showVerseOfDayOffer(final Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        int themeColor = getThemeColor(activity);

        View title = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialog.setCustomTitle(title);
        TextView titleTv = (TextView) title.findViewById(R.id.dialogTitle);

        String translated =
                HtmlCompat.fromHtml("<font color='#FFFFFF'>" + activity.getString(R.string.attention) + "</font>", 0).toString();
        titleTv.setText(translated);

        LinearLayout titleBackground = (LinearLayout) title.findViewById(R.id.dialogTitleBackground);
        titleBackground.setBackgroundColor(themeColor);

        alertDialog.setMessage(activity.getString(R.string.offer_verse_of_day));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        IntentLauncher.startNewTask(activity, SetupVerseOfTheDayActivity.class);
                    }
                });

        // The show and the button colouring stay together inside this check because the buttons
        // are looked up only after show().
        if (!activity.isFinishing()) {
            alertDialog.show();

            android.widget.Button positiveButton =
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            android.widget.Button negativeButton =
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            negativeButton.setTextColor(themeColor);
            positiveButton.setTextColor(themeColor);
        }
    }


    /**
     * Loads a page into a WebView created in code and keeps the dialog hidden until the page
     * finishes, showing a non-cancelable progress dialog during loading. Any exception while
     * building it falls back to IntentLauncher.openUrl with the same URL.
     */
    public static void showWebPageDialog(final Activity activity, String title, String url) {
        try {
// Instantiate a Builder object.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
            builder.setCustomTitle(customTitle);

            TextView titleTv = (TextView) customTitle.findViewById(R.id.dialogTitle);
            // The title text view gets a fixed dark grey background instead of the theme colour
            // used by the other dialogs.
            titleTv.setBackgroundColor(Color.DKGRAY);
            titleTv.setText(title);

// Create a WebView to show the page.
            final WebView mWebView = new WebView(activity);
            // The WebView is the whole dialog body; the cast to View only selects the setView
            // overload.
            builder.setView((View) mWebView);

// Set up the positive button on the AlertDialog.
            builder.setPositiveButton(activity.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

// Create an AlertDialog from the AlertDialog.Builder.
            final AlertDialog alertDialog = builder.create();

            View btOk = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            if (btOk != null) {
                ((Button) btOk).setTextColor(Color.BLACK);
            }

            mWebView.loadUrl(url);
            // One progress dialog serves every page this WebView loads, including links followed
            // inside it; the isShowing checks in the callbacks keep it from being shown twice or
            // dismissed when already hidden.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progressDialog.setMessage(activity.getString(R.string.loading));

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    if (progressDialog != null) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    alertDialog.show();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Reached when building the dialog throws, for example while inflating or creating the
            // WebView; the page then opens outside the app.
            IntentLauncher.openUrl(activity, url);
        }
    }


    /**
     * Shows the policy-update dialog: a themed title, an embedded WebView loading url, a heading,
     * and two text links that open the privacy policy and terms of service in showWebPageDialog.
     * Agree records the accepted policy version, and any exception while building falls back to
     * opening url outside the app.
     */
    public static void showTermsAndPrivacyDialog(final Activity activity, String titleId, String url) {
        try {
// Instantiate a Builder object.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);


            LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
            titleBackground.setBackgroundColor(getThemeColor(activity));

            TextView title = (TextView) customTitle.findViewById(R.id.dialogTitle);
            title.setText(titleId);
            builder.setCustomTitle(customTitle);

            LayoutInflater inflater = LayoutInflater.from(activity);
            View privacyPolicyView =
                    inflater.inflate(R.layout.privacy_policy_terms_of_use_view, null);
            WebView contentView =
                    (WebView) privacyPolicyView
                            .findViewById(R.id.privacy_policy_terms_of_use_web_view_content);

            // The embedded view loads the URL passed in, not the localized addresses built by the
            // two link handlers below.
            contentView.loadUrl(url);

            contentView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });


            TextView tv =
                    (TextView) privacyPolicyView.findViewById(R.id.privacy_policy_terms_of_use_title);
            tv.setText(activity.getString(R.string.privacy_policy_update_title));
            tv.setTextColor(getThemeColor(activity));

            try {
                // The movement method lets a heading longer than its view scroll within its
                // bounds; the empty catch keeps a failure here from reaching the outer catch and
                // replacing the dialog with the browser fallback.
                tv.setMovementMethod(new ScrollingMovementMethod());
            } catch (Exception e) {
            }


            tv = (TextView) privacyPolicyView.findViewById(R.id.pp_privacy_policy);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The address comes from the privacy_policy_bible_url preference, with the
                    // string resource as default; if the stored value still comes back null, the
                    // resource address is used.
                    String url = DialogHelper.getPreferences(activity).getString("privacy_policy_bible_url", activity.getString(R.string.privacy_policy_url));

                    if (url == null) {
                        url = activity.getString(R.string.privacy_policy_url);
                    }

                    String languageCode = LocaleUtils.getLanguageCode(activity);

                    // A language suffix is added only to addresses ending in "/", and only when a
                    // language code is known. The checks use contains and run in order en, es, pt,
                    // with en for anything else. Example: code "pt" turns an address ending in "/"
                    // into that address plus "pt", while code "fr" adds "en"; an address without
                    // the trailing slash is used unchanged.
                    if (url.endsWith("/") && languageCode != null) {
                        if (languageCode.contains("en")) {
                            url += "en";
                        } else if (languageCode.contains("es")) {
                            url += "es";
                        } else if (languageCode.contains("pt")) {
                            url += "pt";
                        } else {
                            url += "en";
                        }


                    }
                    String title = activity.getString(R.string.privacy_policy);

                    // Opens a second dialog on top of this one, so the policy dialog stays on
                    // screen underneath while the page is read.
                    DialogHelper.showWebPageDialog(activity,
                            title, url);
                }
            });

            tv = (TextView) privacyPolicyView.findViewById(R.id.pp_term_of_service);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same suffix rule as the privacy link, reading terms_of_service_bible_url
                    // with the terms resource address as its default.
                    String url = DialogHelper.getPreferences(activity).getString("terms_of_service_bible_url", activity.getString(R.string.terms_of_service_url));

                    String languageCode = LocaleUtils.getLanguageCode(activity);

                    if (url.endsWith("/") && languageCode != null) {
                        if (languageCode.contains("en")) {
                            url += "en";
                        } else if (languageCode.contains("es")) {
                            url += "es";
                        } else if (languageCode.contains("pt")) {
                            url += "pt";
                        } else {
                            url += "en";
                        }


                    }


                    String title = activity.getString(R.string.terms_of_service);

                    DialogHelper.showWebPageDialog(activity, title, url);
                }
            });

// Set the View to be embedded in the dialog
            builder.setView(privacyPolicyView);

            // Agreeing copies privacy_policy_bible_version, or "1" when that key is unset, into
            // CURRENT_PRIVACY_POLICY_VERSION, which records the version the user accepted.
            builder.setPositiveButton(activity.getString(R.string.agree),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String currentPrivacyPolicyVersion = DialogHelper.getPreferences(activity).getString("privacy_policy_bible_version", "1");
                            DialogHelper.getPreferences(activity).putString2("CURRENT_PRIVACY_POLICY_VERSION", currentPrivacyPolicyVersion);
                        }
                    });

            // The button labelled exit_app only dismisses; it neither finishes the activity nor
            // writes any preference.
            builder.setNegativeButton(activity.getString(R.string.exit_app), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

// Create an AlertDialog from the AlertDialog.Builder.
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Both buttons are looked up after show() and null-checked before being given the
            // theme colour.
            Button button = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(getThemeColor(activity));
            }


            button = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
            if (button != null) {
                button.setTextColor(getThemeColor(activity));
            }

        } catch (Exception e) {
            // The fallback opens the URL passed in, not one of the localized policy or terms
            // addresses.
            IntentLauncher.openUrl(activity, url);
        }
    }


    /**
     * Asks for a store rating under a themed title; yes writes DISABLE_RATE_US_CAMPAIGN as true
     * before opening this app's own listing by its package name, so the flag is stored even if the
     * store fails to open. No leaves the flag untouched.
     */
    public static void showRateUsDialog(final Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();


        View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialog.setCustomTitle(customTitle);

        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);

        int themeColor = DialogHelper.getThemeColor(activity);
        titleBackground.setBackgroundColor(themeColor);
        TextView title = (TextView) customTitle.findViewById(R.id.dialogTitle);
        title.setText(activity.getString(R.string.rate_us));


        alertDialog.setMessage(activity.getString(R.string.five_star_message2));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        DialogHelper.getPreferences(activity).putBoolean2("DISABLE_RATE_US_CAMPAIGN", true);

                        StoreLinks.openStoreListing(activity, activity.getPackageName());
                    }
                });

        // Shown without an isFinishing check; the button lookups that follow are null-checked.
        alertDialog.show();

        Button button = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);

        if (button != null) {
            button.setTextColor(themeColor);
        }

        button = alertDialog.getButton(Dialog.BUTTON_POSITIVE);

        if (button != null) {
            button.setTextColor(themeColor);
        }
    }

    /**
     * Same layout and colouring as showRateUsDialog; yes opens the store listing for appId and
     * writes no preference.
     */
    public static void showOpenInPlayDialog(final Activity activity, final String appId) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();


        View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialog.setCustomTitle(customTitle);

        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);

        int themeColor = DialogHelper.getThemeColor(activity);
        titleBackground.setBackgroundColor(themeColor);
        TextView title = (TextView) customTitle.findViewById(R.id.dialogTitle);
        title.setText(activity.getString(R.string.attention));


        alertDialog.setMessage(activity.getString(R.string.open_app_google_play));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StoreLinks.openStoreListing(activity, appId);
                    }
                });

        alertDialog.show();

        Button button = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);

        if (button != null) {
            button.setTextColor(themeColor);
        }

        button = alertDialog.getButton(Dialog.BUTTON_POSITIVE);

        if (button != null) {
            button.setTextColor(themeColor);
        }
    }

    /**
     * Opens the note editor for one verse at 98% of screen width and 80% of its height. Save hands
     * the verse, its button and the EditText to AnnotationSaveListener, Copy hands the EditText to
     * CopyAnnotationListener, and Cancel only closes.
     */
    public static void showAnnotationEditor(final Activity activity, final BibleVerse verse, final Button verseButton, View view) {

        int appTheme = DialogHelper.getThemeColor(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String title = activity.getString(R.string.edit_annotation);

        // With no message set, the custom editor view fills the dialog body.
        builder.setMessage(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        builder.setCustomTitle(customTitle);

        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);

        titleBackground.setBackgroundColor(appTheme);
        TextView titleView = (TextView) customTitle.findViewById(R.id.dialogTitle);
        titleView.setText(title);

        final View textEditorView = inflater.inflate(R.layout.custom_dialog_with_edit_text, null);
        builder.setView(textEditorView);
        EditText editText = (EditText) textEditorView.findViewById(R.id.edit_textView);
        editText.setBackgroundResource(R.color.edit_text_background);

        // The OpenSans-Light font is applied only when an AssetManager is available; otherwise the
        // EditText keeps its default typeface.
        AssetManager am = AssetUtils.getAssetManager(activity);

        if (am != null) {
            Typeface openSansFont = Typeface.createFromAsset(am, "fonts/OpenSans-Light.ttf");
            editText.setTypeface(openSansFont);
        }
        // The editor opens on the verse's note (its text), which save and copy then work on.
        editText.setText(verse.getText());

        String editAnnotationLabel = activity.getString(R.string.save);

        String clipboardLabel = activity.getString(R.string.copy_text);
        String cancelLabel = activity.getString(R.string.cancel);


        // The EditText itself is passed rather than a string taken from it, so text typed after
        // the dialog opens can be reached from it when Save or Copy is pressed.
        builder.setPositiveButton(editAnnotationLabel, new AnnotationSaveListener(activity, verseButton, verse, editText));
        builder.setNegativeButton(clipboardLabel, new CopyAnnotationListener(activity, editText));
        // A null listener still closes the dialog, since AlertDialog dismisses after any button
        // click.
        builder.setNeutralButton(cancelLabel, null);

        AlertDialog editAnnotationDialog = builder.create();

        if (!activity.isFinishing()) {
            editAnnotationDialog.show();
            int screenHeight = 0;
            int screenWidth = 0;

            // In landscape the reported dimensions are swapped
            if (OrientationUtils.isLandscape(activity)) {
                screenHeight = ScreenUtils.getScreenWidth(activity);
                screenWidth = ScreenUtils.getScreenHeight(activity);
            } else {
                screenWidth = ScreenUtils.getScreenWidth(activity);
                screenHeight = ScreenUtils.getScreenHeight(activity);
            }

            // Casting truncates toward zero. Example: a 1080 by 2340 pixel portrait screen gives a
            // height of 1872 (2340 times 0.80) and a width of 1058 (1080 times 0.98, which is
            // 1058.4).
            int heightPixels = (int) (screenHeight * 0.80f);
            int withPixels = (int) (screenWidth * 0.98f);
            // Set on the window after show(), so this size replaces the dialog's default width and
            // wrap-content height.
            editAnnotationDialog.getWindow().setLayout(withPixels, heightPixels);

            // All three buttons exist here because all three were given labels on the builder, the
            // neutral one included, even though its listener is null.
            editAnnotationDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(appTheme);
            editAnnotationDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(appTheme);
            editAnnotationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(appTheme);
        }

    }


    /**
     * Same editor, buttons and sizing as showAnnotationEditor, except the EditText is not filled
     * with the verse's text, so it opens empty and Save or Copy act only on what the user types.
     */
    public static void showAnnotationEditorAlt(final Activity activity, final BibleVerse verse, final Button verseButton, View view) {

        int appTheme = DialogHelper.getThemeColor(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String title = activity.getString(R.string.edit_annotation);

        builder.setMessage(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        builder.setCustomTitle(customTitle);

        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);

        titleBackground.setBackgroundColor(appTheme);
        TextView titleView = (TextView) customTitle.findViewById(R.id.dialogTitle);
        titleView.setText(title);

        final View textEditorView = inflater.inflate(R.layout.custom_dialog_with_edit_text, null);
        builder.setView(textEditorView);
        EditText editText = (EditText) textEditorView.findViewById(R.id.edit_textView);
        editText.setBackgroundResource(R.color.edit_text_background);

        AssetManager am = AssetUtils.getAssetManager(activity);

        if (am != null) {
            Typeface openSansFont = Typeface.createFromAsset(am, "fonts/OpenSans-Light.ttf");
            editText.setTypeface(openSansFont);
        }

        String editAnnotationLabel = activity.getString(R.string.save);

        String clipboardLabel = activity.getString(R.string.copy_text);
        String cancelLabel = activity.getString(R.string.cancel);


        builder.setPositiveButton(editAnnotationLabel, new AnnotationSaveListener(activity, verseButton, verse, editText));
        builder.setNegativeButton(clipboardLabel, new CopyAnnotationListener(activity, editText));
        builder.setNeutralButton(cancelLabel, null);

        AlertDialog editAnnotationDialog = builder.create();

        if (!activity.isFinishing()) {
            editAnnotationDialog.show();
            int screenHeight = 0;
            int screenWidth = 0;

            if (OrientationUtils.isLandscape(activity)) {
                screenHeight = ScreenUtils.getScreenWidth(activity);
                screenWidth = ScreenUtils.getScreenHeight(activity);
            } else {
                screenWidth = ScreenUtils.getScreenWidth(activity);
                screenHeight = ScreenUtils.getScreenHeight(activity);
            }

            int heightPixels = (int) (screenHeight * 0.80f);
            int withPixels = (int) (screenWidth * 0.98f);
            editAnnotationDialog.getWindow().setLayout(withPixels, heightPixels);

            editAnnotationDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(appTheme);
            editAnnotationDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(appTheme);
            editAnnotationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(appTheme);

        }

    }

    /**
     * Reuses the editor layout to display the backup disclaimer, and its Backup button shares the
     * backup file through an ACTION_SEND chooser. The dialog is sized to 98% of width and 80% of
     * height like the editor.
     */
    public static void showBackupDialog(final Activity activity, final Button verseButton) {
        int appTheme = DialogHelper.getThemeColor(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = activity.getString(R.string.backup);

        builder.setMessage(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        builder.setCustomTitle(customTitle);
        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        titleBackground.setBackgroundColor(appTheme);
        TextView titleView = (TextView) customTitle.findViewById(R.id.dialogTitle);
        titleView.setText(title);

        final View textEditorView = inflater.inflate(R.layout.custom_dialog_with_edit_text, null);
        builder.setView(textEditorView);
        EditText editText = (EditText) textEditorView.findViewById(R.id.edit_textView);
        editText.setBackgroundResource(R.color.edit_text_background);
        // The disclaimer is the details string followed by the disclaimer string, parsed as HTML.
        // The share body below is rebuilt from the same resources, so edits made in this field are
        // not sent.
        editText.setText(HtmlCompat.fromHtml(activity.getString(R.string.backup_disclamer_details) + activity.getString(R.string.backup_disclamer), 0));
        AssetManager am = AssetUtils.getAssetManager(activity);

        if (am != null) {
            Typeface openSansFont = Typeface.createFromAsset(am, "fonts/OpenSans-Light.ttf");
            editText.setTypeface(openSansFont);
        }
        String backupLabel = activity.getString(R.string.backup);
        String cancelLabel = activity.getString(R.string.cancel);
        builder.setPositiveButton(backupLabel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The subject is the backup label in square brackets followed by a space and
                    // the app name, for example "[Backup] " plus the app name.
                    share.putExtra(Intent.EXTRA_SUBJECT, "[" + activity.getString(R.string.backup) + "] " + activity.getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(activity.getString(R.string.backup_disclamer_details) + activity.getString(R.string.backup_disclamer), 0));

                    // The file is taken from the backup entry named bible_backup.bkp through
                    // BackupManagerActivity.getBackup.
                    File attachment = BackupManagerActivity.getBackup(activity, "bible_backup.bkp").getFile();

                    // When the file is missing or unreadable the click does nothing visible: no
                    // chooser opens and no message is shown.
                    if (attachment.exists() && attachment.canRead()) {

                        // From API 24 on, a file URI passed to another app throws, so the file is
                        // exposed through the FileProvider whose authority is the package name
                        // plus ".provider"; older versions pass a plain file URI.
                        Uri attachmentUri =
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", attachment) :
                                        Uri.fromFile(attachment);

                        share.putExtra(Intent.EXTRA_STREAM, attachmentUri);

                        // The chooser title is a fixed English string, not a string resource. An
                        // exception from starting the chooser is absorbed by the surrounding
                        // catch.
                        startActivityIfNotNull(activity,
                                Intent.createChooser(share,
                                        "Pick an Email provider"));
                    }
                } catch (Exception e) {
                }

            }
        });

        // Cancel has a null listener and only closes, through AlertDialog's dismissal after a
        // click.
        builder.setNegativeButton(cancelLabel, null);
        AlertDialog editAnnotationDialog = builder.create();

        if (!activity.isFinishing()) {
            editAnnotationDialog.show();
            int screenHeight = 0;
            int screenWidth = 0;

            if (OrientationUtils.isLandscape(activity)) {
                screenHeight = ScreenUtils.getScreenWidth(activity);
                screenWidth = ScreenUtils.getScreenHeight(activity);
            } else {
                screenWidth = ScreenUtils.getScreenWidth(activity);
                screenHeight = ScreenUtils.getScreenHeight(activity);
            }

            int heightPixels = (int) (screenHeight * 0.80f);
            int withPixels = (int) (screenWidth * 0.98f);
            editAnnotationDialog.getWindow().setLayout(withPixels, heightPixels);
            editAnnotationDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(appTheme);
            editAnnotationDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(appTheme);
            editAnnotationDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(appTheme);
        }

    }

    /**
     * Shows a single-message alert whose whole inflated title view is tinted, unlike the other
     * helpers that tint only the inner title background. The OK button gets the theme colour both
     * as its text colour and multiplied into its background.
     */
    public static void showAlertMessage(final Activity activity, String message) {
        int appTheme = DialogHelper.getThemeColor(activity);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        customTitle.setBackgroundColor(appTheme);
        alertDialog.setCustomTitle(customTitle);
        TextView statusTextView = (TextView) customTitle.findViewById(R.id.dialogTitle);
        statusTextView.setText(activity.getString(R.string.attention));
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        if (!activity.isFinishing()) {
            alertDialog.show();

            Button button = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            // BlendMode and BlendModeColorFilter exist only from API 29 (Q), so older devices use
            // the PorterDuff overload; both apply MULTIPLY, which darkens the button background by
            // the theme colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                button.getBackground().setColorFilter(new BlendModeColorFilter(appTheme, BlendMode.MULTIPLY));
            } else {
                button.getBackground().setColorFilter(appTheme, PorterDuff.Mode.MULTIPLY);
            }
            button.setTextColor(appTheme);

        }
    }


    /**
     * Third copy of the offer pattern after the reading plan and verse of the day, with the
     * offer_dailybread message; yes opens SetupDailyBreadActivity through
     * IntentLauncher.startNewTask.
     */
    public static void showDailyBreadOffer(final Activity activity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        int themeColor = getThemeColor(activity);

        View title = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialog.setCustomTitle(title);
        TextView titleTv = (TextView) title.findViewById(R.id.dialogTitle);

        titleTv.setText(HtmlCompat.fromHtml("<font color='#FFFFFF'>" + activity.getString(R.string.attention) + "</font>", 0).toString());

        LinearLayout titleBackground = (LinearLayout) title.findViewById(R.id.dialogTitleBackground);
        titleBackground.setBackgroundColor(themeColor);

        alertDialog.setMessage(activity.getString(R.string.offer_dailybread));

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        IntentLauncher.startNewTask(activity, SetupDailyBreadActivity.class);
                    }
                });

        if (!activity.isFinishing()) {
            alertDialog.show();

            android.widget.Button positiveButton =
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            android.widget.Button negativeButton =
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            negativeButton.setTextColor(themeColor);
            positiveButton.setTextColor(themeColor);
        }
    }

    /**
     * Asks before clearing the reading history. The handler that clears sits in the negative slot
     * labelled "yes", and the positive slot labelled "no" only dismisses. The outer try with an
     * empty catch means any failure while building leaves no dialog on screen and no error for the
     * caller.
     */
    public static void confirmDeleteHistory(final Activity activity, final ListView lv) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            int appTheme = DialogHelper.getThemeColor(activity);
            View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
            alertDialog.setCustomTitle(customTitle);
            LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
            titleBackground.setBackgroundColor(appTheme);
            TextView statusTextView = (TextView) customTitle.findViewById(R.id.dialogTitle);
            statusTextView.setText(activity.getString(R.string.attention));
            alertDialog.setMessage(activity.getString(R.string.wish_delete_historic));

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // clearHistory runs before the list is touched, so if it throws,
                                // the catch skips both the list reset and the success flashbar.
                                VerseDatabase vdb = new VerseDatabase(activity);
                                vdb.clearHistory();

                                // A null adapter removes every row from the ListView without
                                // changing any data source behind it.
                                lv.setAdapter(null);
                                FlashbarHelper.showShortTopFlashbar(activity, activity.getString(R.string.historic_deleted_successfully));
                            } catch (Exception e) {
                            }
                        }
                    });

            // The colouring is inside this check because both buttons are looked up only after
            // show().
            if (!activity.isFinishing()) {
                alertDialog.show();

                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(appTheme);
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(appTheme);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the exit prompt on ActionDialog; no dismisses, and yes dismisses before calling
     * IntentLauncher.goHome. After show() the dialog's adView container is looked up and hidden
     * when there is no network connection.
     */
    public static void showExitDialog(final Activity activity) {
        final ActionDialog alertDialog = new ActionDialog(activity, 7, false);
        // Cancelable, so back or an outside tap also closes it without going home.
        alertDialog.setCancelable(true);

        alertDialog.getNegativeButton(activity.getString(R.string.no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.getPositiveButton(activity.getString(R.string.yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                IntentLauncher.goHome(activity);
            }
        });

        int appTheme = DialogHelper.getThemeColor(activity);
        String msg = activity.getString(R.string.exit_app_msg);

        View customTitle = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);
        alertDialog.setCustomTitle(customTitle);

        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);

        titleBackground.setBackgroundColor(appTheme);

        TextView statusTextView = (TextView) customTitle.findViewById(R.id.dialogTitle);
        statusTextView.setText(activity.getString(R.string.attention));

        alertDialog.show();
        // If the dialog's view tree has no adView, the lookup returns null and the null check
        // below leaves everything as it is.
        LinearLayout adContainerView = (LinearLayout) alertDialog.findViewById(R.id.adView);

        final boolean isConnected = NetworkUtils.isConnectedActivity(activity);


        // When connected, the container is left visible; nothing in this method loads an ad into
        // it.
        if (!isConnected) {
            if (adContainerView != null)
                adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Three-way exit prompt: no dismisses and then asks AdManager to show ads, share sends an
     * invitation to the app through ShareUtils, and yes goes to the home screen.
     */
    public static void showExitWithShareDialog(final Activity activity) {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View shareAppContainer = inflater.inflate(R.layout.exit_screen_with_medium_rectangle, null);

        LinearLayout adContainer =
                (LinearLayout) shareAppContainer.findViewById(R.id.exit_screen_medium_rectangle);

        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        TextView statusTextView = (TextView) customTitle.findViewById(R.id.dialogTitle);
        statusTextView.setText(activity.getString(R.string.attention));
        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        titleBackground.setBackgroundColor(getThemeColor(activity));

        alertBox.setCustomTitle(titleBackground);
        int appTheme = DialogHelper.getThemeColor(activity);
        alertBox.setView(shareAppContainer);

        alertBox.setNegativeButton(
                activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();


                        // AdManager is created at each click; its errors are absorbed so the no
                        // button cannot crash the activity.
                        try {
                            AdManager adManager = new AdManager(activity);
                            adManager.showAds();
                        } catch (Exception e) {
                        }
                    }
                });

        alertBox.setPositiveButton(activity.getString(R.string.share_this_app_with_friends),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        try {
                            // The share uses the app name, this package's name, the publisher
                            // store address and the share_this_app message, all read from this
                            // activity at click time.
                            String packageName = activity.getPackageName();
                            String publisherUrl =
                                    activity.getString(R.string.url_publisher_app_store);
                            String message = activity.getString(R.string.share_this_app);
                            String appName = activity.getString(R.string.app_name);
                            ShareUtils.shareApp(activity, appName, activity.getPackageName(), publisherUrl, message);
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });

        // The exit action sits in the neutral slot, and its handler calls goHome without an
        // explicit dismiss.
        alertBox.setNeutralButton(
                activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        IntentLauncher.goHome(activity);
                    }
                });

        AlertDialog alertDialog = alertBox.create();
        alertDialog.show();

        // The check runs after show() and decides only whether the three buttons get the theme
        // colour.
        if (!activity.isFinishing()) {
            appTheme = getThemeColor(activity);

            alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(appTheme);
            alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(appTheme);
            alertDialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(appTheme);
        }
    }

    /**
     * Shows the latest-updates text as a read-only, HTML-styled view inside the edit-text layout,
     * at 19 sp with at least 100 lines. Both buttons only dismiss, and any exception is absorbed,
     * so a failure means no dialog.
     */
    public static void showAppUpdatesDialog(final Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            String title = activity.getString(R.string.last_app_updates_title);
            builder.setTitle(title);
            builder.setMessage(null);
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View textEditorView = inflater.inflate(R.layout.custom_dialog_with_edit_text, null);
            builder.setView(textEditorView);

            TextView editText = (TextView) textEditorView.findViewById(R.id.edit_textView);
            String updatesText = activity.getString(R.string.last_app_updates);
            // The one-argument setTextSize takes scaled pixels, so 19 follows the user's font-size
            // setting.
            editText.setTextSize(19);
            editText.setText(HtmlCompat.fromHtml(updatesText, 0));

            // Removing the key listener stops typing into the field while it still shows the text.
            editText.setKeyListener(null);
            editText.setMinLines(100);

            editText.setBackgroundResource(R.color.edit_text_background);

            AssetManager am = AssetUtils.getAssetManager(activity);

            if (am != null) {
                Typeface openSansFont = Typeface.createFromAsset(am, "fonts/OpenSans-Light.ttf");
                editText.setTypeface(openSansFont);
            }

            String okText = activity.getString(R.string.ok);

            String canceLabel = activity.getString(R.string.cancel);

            // The OK label sits in the negative slot and the cancel label in the positive slot;
            // both handlers dismiss after a null check.
            builder.setNegativeButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            builder.setPositiveButton(canceLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            AlertDialog dlgAlertEditText = builder.create();

            if (!activity.isFinishing()) {
                dlgAlertEditText.show();
                // Writes a constant 1 on every show, so the key marks the dialog as shown rather
                // than counting shows.
                getPreferences(activity).putInt2("SHOW_APP_UPDATES_DIALOG_COUNT", 1);
                int screenHeight = 0;
                int screenWidth = 0;

                if (OrientationUtils.isLandscape(activity)) {
                    screenHeight = ScreenUtils.getScreenWidth(activity);
                    screenWidth = ScreenUtils.getScreenHeight(activity);
                } else {
                    screenWidth = ScreenUtils.getScreenWidth(activity);
                    screenHeight = ScreenUtils.getScreenHeight(activity);
                }

                int heightPixels = screenHeight / 2;
                int widthPixels = screenWidth / 15;

                // Each of the three slots is coloured, including the neutral one that has no
                // label.
                int appTheme = getThemeColor(activity);

                dlgAlertEditText.getButton(Dialog.BUTTON_POSITIVE).setTextColor(appTheme);
                dlgAlertEditText.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(appTheme);
                dlgAlertEditText.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(appTheme);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Adds a medium-rectangle AdView to the given container, registers test devices for the ad
     * SDK, and starts a load whose outcome toggles the container: hidden on failure, visible on
     * success.
     */
    public static void loadAdView(final Activity activity, final LinearLayout adContainerView) {

        adContainerView.setGravity(Gravity.CENTER_HORIZONTAL);
        // setPadding takes raw pixels, so these margins do not scale with screen density.
        adContainerView.setPadding(50, 0, 50, 110);

        AdView adView = new AdView(activity);

        // The ad unit id is set before the view is attached and before loading, since the ad SDK
        // accepts the unit id only before the first load.
        adView.setAdUnitId(AdIds.getMrectBannerAdId(activity));
        adContainerView.addView(adView);

        ensurePreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

        Bundle extras = new Bundle();

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("F111C0A6BADF5843DADF9A2857511947");
        testDeviceIds.add("63C5246E6555475C7192DC770177C500");
        testDeviceIds.add("554F55313C3407482C972B811F27A846");
        testDeviceIds.add("98A8367F2200719DEAD1328764FD9649");
        testDeviceIds.add("49BAF01A088DFF00A8E233AAA869C276");


        // The id list goes into a RequestConfiguration that the ad SDK uses for the ad requests
        // made after it.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
        // This setting is global to the ad SDK for the process, not limited to this AdView, so it
        // also applies to ad requests made elsewhere later.
        MobileAds.setRequestConfiguration(requestConfiguration);

        // MEDIUM_RECTANGLE is the 300 by 250 dp banner size, which must be set before loadAd is
        // called.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                try {
                    if (adContainerView != null) {
                        adContainerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdOpened() {
            }

            public void a() {
            }

            @Override
            public void onAdLoaded() {
                try {

                    if (adContainerView != null) {
                        adContainerView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });

        ensurePreferences(activity).getBoolean("SHOW_NOT_RELEVANTS_ADS", false);

        Bundle extras2 = new Bundle();

        // The bundle is registered for the AdMob adapter but is empty, so it adds no parameters to
        // the request.
        AdRequest adRequest =
                new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras2)
                        .build();
        adView.loadAd(adRequest);
    }

    /**
     * Shows a quiz result: the title in a themed bar, the status as a bold, upper-case, dark grey
     * subtitle, and the message in a field limited to six visible lines. The OK button uses
     * getDismissListener.
     */
    public static void showQuizAnswerDialog(Activity activity, String title, String status, String message) {
        int appTheme = DialogHelper.getThemeColor(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(null);

        LayoutInflater inflater = LayoutInflater.from(activity);

        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        builder.setCustomTitle(customTitle);

        LinearLayout titleBackground = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);

        titleBackground.setBackgroundColor(appTheme);
        TextView titleView = (TextView) customTitle.findViewById(R.id.dialogTitle);
        titleView.setText(title);

        final View textEditorView = inflater.inflate(R.layout.quiz_answer_dialog, null);
        TextView tvSubTitle = (TextView) textEditorView.findViewById(R.id.quizAnswerDialogSubtitle);
        tvSubTitle.setText(status);
        tvSubTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvSubTitle.setAllCaps(true);
        tvSubTitle.setTextColor(Color.DKGRAY);

        builder.setView(textEditorView);
        EditText editText = (EditText) textEditorView.findViewById(R.id.edit_textView);

        // The scroller, the six-line limit, the scrollbar and the movement method together let a
        // longer answer scroll inside the field instead of growing the dialog.
        editText.setScroller(new Scroller(activity));
        editText.setMaxLines(6);
        editText.setText(message);

        editText.setVerticalScrollBarEnabled(true);
        editText.setMovementMethod(new ScrollingMovementMethod());


        editText.setBackgroundResource(R.color.edit_text_background);

        AssetManager am = AssetUtils.getAssetManager(activity);

        String okText = activity.getString(R.string.ok);

        builder.setPositiveButton(okText, getDismissListener());

        AlertDialog dialog = builder.create();
        // The dialog is shown before the isFinishing check, which here only decides whether the OK
        // button's text and colour are set.
        dialog.show();

        if (!activity.isFinishing()) {
            Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // The OK label is set again after show(), repeating the label the builder gave the
            // button.
            button.setText(activity.getString(R.string.ok));
            button.setTextColor(appTheme);
        }
    }

    /**
     * Single-button information dialog with a themed title; the OK button sits in the negative
     * slot, and that is the slot tinted after show().
     */
    public static void showInfoDialog(Activity activity, String title, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        int themeColor = getThemeColor(activity);

        View titleView = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_title, null);

        LinearLayout titleBackground = (LinearLayout) titleView.findViewById(R.id.dialogTitleBackground);
        titleBackground.setBackgroundColor(themeColor);

        TextView titleTv = (TextView) titleView.findViewById(R.id.dialogTitle);
        titleTv.setText(title);

        alertDialog.setCustomTitle(titleView);

        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        if (!activity.isFinishing()) {
            alertDialog.show();

            android.widget.Button negativeButton =
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            negativeButton.setTextColor(themeColor);
        }
    }

    /**
     * Writes a debug log line, then returns without action for a null intent. If no activity can
     * handle the intent, startActivity throws and the exception reaches the caller; in
     * showBackupDialog the surrounding catch absorbs it.
     */
    private static void startActivityIfNotNull(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


}
