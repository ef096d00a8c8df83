/*
 * Gives screens their ad unit id strings by reading app string resources. Each Activity getter
 * returns an empty string when the activity is null or already finishing, so callers always get a
 * value and never read resources from a closing screen. The Context variant only guards against
 * null.
 */
package app.config;

import android.app.Activity;
import android.content.Context;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

public abstract class AdIds {
    public static final String interstitialAdKey = "";
    public static final String bannerAdKey = "";
    public static final String mrectBannerAdKey = "";
    public static final String nativeAdKey = "";
    public static final String openAdsKey = "";
    public static final String sixthAdKey = "";
    public static final String seventhAdKey = "";
    public static final String eighthAdKey = "";
    public static final String ninthAdKey = "";
    public static final String tenthAdKey = "";
    public static final String eleventhAdKey = "";
    public static final String twelfthAdKey = "";
    public static final String thirteenthAdKey = "";
    public static final String fourteenthAdKey = "";
    public static final String fifteenthAdKey = "";
    public static final String sixteenthAdKey = "";
    public static final String seventeenthAdKey = "";
    public static final String eighteenthAdKey = "";
    public static final String nineteenthAdKey = "";
    private static PreferencesHelper preferences;

    /**
     * Builds the helper from the first activity passed in and hands back that same instance on
     * every later call.
     */
    private static PreferencesHelper getPreferences(Activity activity) {
        if (preferences == null) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    public static String getInterstitialAdId(Activity activity) {
        // isFinishing is checked as well as null, so a screen that is closing gets an empty id
        // instead of a resource lookup; the other Activity getters repeat this guard.
        if (activity == null || activity.isFinishing()) {
            return "";
        }
        return activity.getString(R.string.ADMOB_INTERSTITIAL);
    }

    public static String getBannerAdId(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return "";
        }
        return activity.getString(R.string.ADMOB_BANNER);
    }

    public static String getMrectBannerAdId(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return "";
        }
        return activity.getString(R.string.ADMOB_MRECT_BANNER);
    }

    public static String getNativeAdId(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return "";
        }
        return activity.getString(R.string.ADMOB_NATIVE);
    }

    public static String getOpenAdsId(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return "";
        }
        return activity.getString(R.string.ADMOB_OPEN_ADS);
    }

    /**
     * Unlike the Activity getters, this accepts any Context, such as an application context, and
     * skips the finishing check because a plain Context has none.
     */
    public static String getOpenAdsIdFromContext(Context context) {
        if (context != null) {
            return context.getString(R.string.ADMOB_OPEN_ADS);
        }
        return "";
    }
}
