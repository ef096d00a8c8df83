/*
 * Starts the Audience Network SDK with an instance of this class as the init listener, whose
 * callback logs the result message under the tag "FBAudienceNetwork".
 */
package app.notify;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class AdsInitializer implements AudienceNetworkAds.InitListener {

    public static void initialize2(Context context) {
        // Setup is skipped when the SDK reports it is already initialized.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AdsInitializer())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Log.d("FBAudienceNetwork", initResult.getMessage());
    }

}
