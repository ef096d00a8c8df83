/*
 * Wraps the User Messaging Platform consent state. A single shared instance holds the
 * ConsentInformation and answers two questions: whether ads may be requested, and whether a
 * privacy-options entry point must be offered. requestConsentUpdate refreshes consent info first,
 * and only on success asks the platform to load and show the form if one is required. Failures
 * from either stage reach the same ConsentCallback.onError.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Camada fina sobre o User Messaging Platform (GDPR / CMP).
 */
public final class AdsConsentHelper {

    /**
     * Created lazily on the first getInstance call; every later call ignores its context argument
     * and returns that first instance.
     */
    private static AdsConsentHelper instance;
    private final ConsentInformation consentInfo;

    private AdsConsentHelper(Context context) {
        this.consentInfo = UserMessagingPlatform.getConsentInformation(context);
    }

    public static AdsConsentHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdsConsentHelper(context);
        }
        return instance;
    }

    /**
     * Called from both stages. After the form step the platform passes null when the form
     * finished, or was not needed, without error, so implementations must accept a null argument.
     */
    public interface ConsentCallback {
        void onError(FormError formError);
    }

    /**
     * Reads the consent status the platform last stored, so it can be answered before
     * requestConsentUpdate has completed.
     */
    public boolean canShowAds() {
        return consentInfo.canRequestAds();
    }

    public void requestConsentUpdate(Activity activity, ConsentCallback callback) {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("C8CACF9FF61E27835C99A97B80964656")
                .addTestDeviceHashedId("4D2A3FBD3B7146AAF29C2B621A57F652")
                .addTestDeviceHashedId("9D9CDB44A5931D09D9BBA01D99D8A83A")
                .addTestDeviceHashedId("B1135D7B618AA7266315C232151FB67D")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // The form step runs only inside the success callback, so it always sees consent
        // information from this update.
        consentInfo.requestConsentInfoUpdate(
                activity,
                params,
                () -> loadAndShowForm(activity, callback),
                formError -> notifyUpdateError(callback, formError)
        );
    }

    private static void loadAndShowForm(Activity activity, ConsentCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> notifyFormError(callback, formError)
        );
    }

    private static void notifyUpdateError(ConsentCallback callback, FormError formError) {
        callback.onError(formError);
    }

    private static void notifyFormError(ConsentCallback callback, FormError formError) {
        callback.onError(formError);
    }

    /**
     * True only for REQUIRED; both NOT_REQUIRED and UNKNOWN (the status before any update) give
     * false.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInfo.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptions(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
