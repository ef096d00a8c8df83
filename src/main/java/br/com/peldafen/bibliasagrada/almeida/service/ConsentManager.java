/*
 * Runs the consent flow for one activity and records the results in preferences.
 * showConsentIfNeeded shows a non-cancelable spinner and refreshes consent info. If a form is
 * available it closes the spinner, loads the form and shows it. Dismissing the form stores
 * GDPR_CONSENT once consent is obtained; it then either opens the next screen or shows a
 * restart-required dialog, depending on navigateOnConsent. requestConsentUpdate is a quieter path:
 * it refreshes info, writes IS_GDPR_AREA, and starts the Mobile Ads SDK when ads may be requested.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.OpenAdSplashActivity;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {

    /**
     * getAndSet flips this before canRequestAds is checked. So the first initAdsIfAllowed call on
     * an instance decides the outcome: if ads were not allowed then, later calls on the same
     * instance still return early.
     */
    private final AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    private Activity activity;
    private String TAG = "Consent";
    private ConsentInformation consentInformation;
    private PreferencesHelper prefs;
    /**
     * When true, a loaded form is shown only if consent is REQUIRED, and obtaining consent opens
     * the next screen. When false, the form is always shown, and a restart dialog follows any
     * dismissal.
     */
    private boolean navigateOnConsent = false;
    /**
     * Assigned only by showConsentIfNeeded, so it stays null on the requestConsentUpdate path;
     * hence every dismiss is null-checked.
     */
    private ProgressDialog progressDialog;

    public ConsentManager(Activity activity, boolean navigateOnConsent) {
        this.activity = activity;
        prefs = prefsFor(activity);
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        this.navigateOnConsent = navigateOnConsent;
    }

    /**
     * Returns a new helper on each call; nothing is cached.
     */
    public static PreferencesHelper prefsFor(Context context) {
        return new PreferencesHelper(context);
    }

    /**
     * isConsentFormAvailable reflects the latest info update, so this runs only from the update's
     * success callback. With no form, the spinner is closed here because nothing else will close
     * it.
     */
    private void showFormIfAvailable(final Activity activity) {
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm(activity);
        } else {
            Log.e(TAG, "Consent form is not available.");
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    private void onConsentInfoUpdated() {
        initAdsIfAllowed();
    }


    private void onConsentInfoUpdateFailed(FormError formError) {
        Log.e(TAG, "Consent updated failed: " + formError.getErrorCode() + " " + formError.getMessage());
    }

    private void onUpdateSuccess(Activity activity) {
        showFormIfAvailable(activity);
    }

    /**
     * Closes the spinner because a failed update never reaches loadConsentForm.
     */
    private void onConsentInfoUpdateError(FormError formError) {
        Log.e(TAG, "Consent updated failed: " + formError.getErrorCode() + " " + formError.getMessage());
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * In navigating mode a form whose status is not REQUIRED is loaded but never shown, so no
     * dismissal handler runs and no navigation happens.
     */
    private void onFormLoaded(Activity activity, ConsentForm consentForm) {
        if (navigateOnConsent) {
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                showConsentForm(activity, consentForm);
            }
        } else {
            showConsentForm(activity, consentForm);
        }
    }

    /**
     * Only logs; the spinner was already dismissed before loading began.
     */
    private void onFormLoadFailed(FormError formError) {
        Log.e(TAG, "Consent form loading failed: " + formError.getErrorCode() + " " + formError.getMessage());
    }

    /**
     * A form error is logged but does not stop the status check. For example, an error dismissal
     * while status is still OBTAINED from an earlier run records consent and navigates as usual.
     */
    private void onFormDismissed(Activity activity, FormError formError) {
        if (formError != null) {
            Log.e(TAG, "Consent form error: " + formError.getErrorCode() + " " + formError.getMessage());
        }
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            // Written only for OBTAINED; any other status leaves any earlier value in place.
            prefs.putBoolean2("GDPR_CONSENT", true);
            Log.e(TAG, "Consent obtained");
            if (navigateOnConsent) {
                if (consentInformation != null) {
                    // canRequestAds chooses the destination: OpenAdSplashActivity when ads may be
                    // requested, otherwise DashboardActivity.
                    if (consentInformation.canRequestAds())
                        IntentLauncher.startActivity2(activity, OpenAdSplashActivity.class);
                    else
                        IntentLauncher.startActivity2(activity, DashboardActivity.class);
                }
            }
        }

        // Shown after every dismissal in non-navigating mode, whatever the consent status or
        // error.
        if (!navigateOnConsent) {
            DialogHelper.showInfoDialog(
                    activity,
                    activity.getString(R.string.warning),
                    activity.getString(R.string.restart_app_to_activate_updates)
            );
        }
    }

    /**
     * IS_GDPR_AREA records form availability from the latest update: true when the platform offers
     * a form to this user, false otherwise. It is rewritten on every call, before the once-only
     * guard.
     */
    private void initAdsIfAllowed() {
        if (consentInformation.isConsentFormAvailable()) {
            prefs.putBoolean2("IS_GDPR_AREA", true);
        } else {
            prefs.putBoolean2("IS_GDPR_AREA", false);
        }

        if (sdkInitialized.getAndSet(true)) return;
        // The completion listener does nothing, so nothing here waits for initialization to
        // finish.
        if (consentInformation.canRequestAds())
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

                }
            });
    }

    /**
     * The spinner is closed before loading, so the load-failure handler only needs to log.
     */
    private void loadConsentForm(final Activity activity) {

        // The spinner from showConsentIfNeeded is closed before the form loads; a failed info
        // update closes it in its own handler.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        UserMessagingPlatform.loadConsentForm(
                activity,
                (ConsentForm consentForm) -> onFormLoaded(activity, consentForm),
                (FormError formError) -> {
                    onFormLoadFailed(formError);
                }
        );
    }

    private void showConsentForm(Activity activity, ConsentForm consentForm) {
        consentForm.show(activity, (FormError formError) -> onFormDismissed(activity, formError));
    }


    /**
     * Silent refresh: no spinner and no form. Success only updates IS_GDPR_AREA and may initialize
     * ads; failure is just logged.
     */
    public void requestConsentUpdate() {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("C8CACF9FF61E27835C99A97B80964656")
                .addTestDeviceHashedId("4D2A3FBD3B7146AAF29C2B621A57F652")
                .addTestDeviceHashedId("9D9CDB44A5931D09D9BBA01D99D8A83A")
                .addTestDeviceHashedId("B1135D7B618AA7266315C232151FB67D")
                .build();

        ConsentRequestParameters.Builder parametersBuilder = new ConsentRequestParameters.Builder();
        // Marks the user as not under the age of consent for this request.
        parametersBuilder.setTagForUnderAgeOfConsent(false);
        parametersBuilder.setConsentDebugSettings(debugSettings);
        ConsentRequestParameters parameters = parametersBuilder.build();

        this.consentInformation.requestConsentInfoUpdate(
                activity,
                parameters,
                () -> onConsentInfoUpdated(),
                (FormError formError) -> {
                    onConsentInfoUpdateFailed(formError);
                }
        );
    }

    /**
     * The activity passed here hosts the spinner and the form. Navigation and the restart dialog
     * also use it, while the constructor's activity is used only for the consent lookup and the
     * quiet update path.
     */
    public void showConsentIfNeeded(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Takes effect even after show(), so back presses cannot dismiss the spinner while the
        // update runs.
        progressDialog.setCancelable(false);

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("C8CACF9FF61E27835C99A97B80964656")
                .addTestDeviceHashedId("4D2A3FBD3B7146AAF29C2B621A57F652")
                .addTestDeviceHashedId("9D9CDB44A5931D09D9BBA01D99D8A83A")
                .addTestDeviceHashedId("B1135D7B618AA7266315C232151FB67D")
                .build();

        ConsentRequestParameters.Builder parametersBuilder = new ConsentRequestParameters.Builder();
        parametersBuilder.setTagForUnderAgeOfConsent(false);
        parametersBuilder.setConsentDebugSettings(debugSettings);
        ConsentRequestParameters parameters = parametersBuilder.build();

        this.consentInformation.requestConsentInfoUpdate(
                activity,
                parameters,
                () -> onUpdateSuccess(activity),
                (FormError formError) -> {
                    onConsentInfoUpdateError(formError);
                }
        );
    }
}
