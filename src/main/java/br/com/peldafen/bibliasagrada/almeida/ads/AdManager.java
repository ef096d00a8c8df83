/*
 * Forwards the app's ad operations (loading, showing, pausing, destroying, state queries, screen
 * navigation, open, rewarded and native ads) to AdManager2, and builds a new AdManager2 on every
 * call, so this class keeps no ad object between calls. Each forwarder first gets a company name
 * and switches on it. loadNativeAds gets the name from pickNextCompany, and every other forwarder
 * gets it from defaultCompany. pickNextCompany rotates between AdMob and Pangle using frequencies
 * that loadFrequencies parses from a preference string, plus per-type counters stored in
 * preferences. Preferences are reached through getPrefs, which lazily builds the helper from the
 * activity given to the public constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import br.com.lanlelin.utils.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds only the activity and a lazily built preferences helper; the rotation counters live in the
 * store behind PreferencesHelper rather than in fields, so they carry over to any later AdManager
 * that reads them.
 */
public class AdManager {

    /**
     * Preference keys for per-type rotation counters; pickNextCompany reads, resets and increments
     * the ADMOB and PANGLE counters for native, banner, medium-rectangle and interstitial ads.
     */
    public static final String PANGLE_MEDIUM_RECTANGLE_COUNT_KEY = "PANGLE_MEDIUM_RECTANGLE_COUNT";
    public static final String APPLOVIN_MEDIUM_RECTANGLE_COUNT_KEY = "APPLOVIN_MEDIUM_RECTANGLE_COUNT";

    public static final String ADMOB_NATIVE_COUNT_KEY = "ADMOB_NATIVE_COUNT";
    public static final String PANGLE_NATIVE_COUNT_KEY = "PANGLE_NATIVE_COUNT";
    public static final String APPLOVIN_NATIVE_COUNT_KEY = "APPLOVIN_NATIVE_COUNT";

    public static final String ADMOB_OPEN_ADS_COUNT_KEY = "ADMOB_OPEN_ADS_COUNT";
    public static final String PANGLE_OPEN_ADS_COUNT_KEY = "PANGLE_OPEN_ADS_COUNT";
    public static final String APPLOVIN_OPEN_ADS_COUNT_KEY = "APPLOVIN_OPEN_ADS_COUNT";

    public static final String ADMOB_REWARDED_COUNT_KEY = "ADMOB_REWARDED_COUNT";
    public static final String PANGLE_REWARDED_COUNT_KEY = "PANGLE_REWARDED_COUNT";
    public static final String APPLOVIN_REWARDED_COUNT_KEY = "APPLOVIN_REWARDED_COUNT";

    /**
     * Ad type names for pickNextCompany; only NATIVE, BANNER, MRECT_BANNER and INTERSTITIAL have a
     * branch there, and any other value makes it return an empty string.
     */
    public static final String INTERSTITIAL_TYPE = "INTERSTITIAL";
    public static final String BANNER_TYPE = "BANNER";
    public static final String MRECT_BANNER_TYPE = "MRECT_BANNER";
    public static final String NATIVE_TYPE = "NATIVE";
    public static final String OPEN_ADS_TYPE = "OPEN_ADS";
    public static final String REWARDED_TYPE = "REWARDED";

    /**
     * Company names used as keys of the frequency map and as switch labels; loadFrequencies only
     * ever produces keys for ADMOB_NAME and PANGLE_NAME, never FACEBOOK_NAME or APPLOVIN_NAME.
     */
    public static final String ADMOB_NAME = "ADMOB";
    public static final String PANGLE_NAME = "PANGLE";
    public static final String APPLOVIN_NAME = "APPLOVIN";
    public static final String FACEBOOK_NAME = "FACEBOOK";

    /**
     * Preference key of the frequency string, written as semicolon-separated letter=count pairs
     * such as "A=3;P=1" and parsed by loadFrequencies.
     */
    public static final	String	AD_COMPANIES_FREQUENCY_KEY	= "AD_COMPANIES_FREQUENCY";

    public static final String ADMOB_BANNER_KEY = "ADMOB_BANNER";
    public static final String FACEBOOK_BANNER_KEY = "FACEBOOK_BANNER";

    public static final String ADMOB_INTERSTITIAL_KEY = "ADMOB_INTERSTITIAL";
    public static final String FACEBOOK_INTERSTITIAL_KEY = "FACEBOOK_INTERSTITIAL";

    public static final String ADMOB_MEDIUM_RECTANGLE_KEY = "ADMOB_MEDIUM_RECTANGLE";
    public static final String FACEBOOK_MEDIUM_RECTANGLE_KEY = "FACEBOOK_MEDIUM_RECTANGLE";

    /**
     * Counter keys for interstitial, banner and medium-rectangle ads, following the same
     * reset-and-increment rule in pickNextCompany as the native keys.
     */
    public static final String ADMOB_INTERSTITIAL_COUNT_KEY = "ADMOB_INTERSTITIAL_COUNT";
    public static final String PANGLE_INTERSTITIAL_COUNT_KEY = "PANGLE_INTERSTITIAL_COUNT";
    public static final String APPLOVIN_INTERSTITIAL_COUNT_KEY = "APPLOVIN_INTERSTITIAL_COUNT";

    public static final String ADMOB_BANNER_COUNT_KEY = "ADMOB_BANNER_COUNT";
    public static final String PANGLE_BANNER_COUNT_KEY = "PANGLE_BANNER_COUNT";
    public static final String APPLOVIN_BANNER_COUNT_KEY = "APPLOVIN_BANNER_COUNT";

    public static final String ADMOB_MEDIUM_RECTANGLE_COUNT_KEY = "ADMOB_MEDIUM_RECTANGLE_COUNT";

    /**
     * Set by the public constructor; it backs the preferences helper and the AdManager2 built by
     * most forwarders, while the open-screen methods use their own activity parameter instead.
     */
    private Activity activity;
    /**
     * Null until the first getPrefs call; go through getPrefs so it is never read while still
     * unset.
     */
    private PreferencesHelper prefs;

    /**
     * Creates an instance whose activity stays null, and getPrefs and the forwarders would pass
     * that null on unchanged.
     */
    private AdManager() {}

    // Alternates between AdMob and Pangle for the given ad type, following the configured frequencies
    private String pickNextCompany(String adType) {
        // The four type branches share one rule: read the AdMob and Pangle counters, reset both to
        // zero once each equals its frequency, then give the next slot to one company and save its
        // incremented counter before returning. With A=2 and P=1 the picks are Pangle (P becomes
        // 1), AdMob (A=1), AdMob (A=2), then both match, reset, and Pangle again, a P,A,A cycle;
        // with A=1 and P=2 the cycle is A,P,P.
        try {

            int adCount = 0;
            int pangleCount = 0;
            String nextCompany = "";

            // Parsed again on every call, so a changed frequency string takes effect on the next
            // pick.
            Map<String, Integer> adCompaniesFrequency = loadFrequencies();


            if (adType.equals(NATIVE_TYPE)) {
                // A default of 0 means a type that was never picked starts at the beginning of a
                // cycle.
                adCount = getPrefs().getInt(ADMOB_NATIVE_COUNT_KEY, 0);
                pangleCount = getPrefs().getInt(PANGLE_NATIVE_COUNT_KEY, 0);

                // Auto-unboxing: if the map has no entry for a company, get returns null and this
                // assignment throws NullPointerException, which the catch at the end handles.
                int admobFreq = adCompaniesFrequency.get(ADMOB_NAME);
                int pangleFreq = adCompaniesFrequency.get(PANGLE_NAME);

                // Both counters must equal their frequencies at the same time; the zeros written
                // back let the branch below start the cycle over.
                if ((adCount == admobFreq) && (pangleCount == pangleFreq)) {
                    adCount = 0;
                    pangleCount = 0;
                    getPrefs().putInt2(PANGLE_NATIVE_COUNT_KEY, pangleCount);
                    getPrefs().putInt2(ADMOB_NATIVE_COUNT_KEY, adCount);
                }

                // When AdMob has the higher frequency, Pangle takes the first slot of each cycle
                // and AdMob the rest; otherwise, including equal frequencies, AdMob takes the
                // first slot and Pangle the rest.
                if (admobFreq > pangleFreq) {
                    if (pangleCount == 0) {
                        pangleCount++;
                        // Saved before any return, so the next call sees this pick even when
                        // NEXT_COMPANY overrides the returned name.
                        getPrefs().putInt2(PANGLE_NATIVE_COUNT_KEY, pangleCount);

                        // A non-empty NEXT_COMPANY preference replaces the computed company in the
                        // return value, but the counter has already advanced as if the computed
                        // company had been chosen.
                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    } else {
                        // AdMob takes every slot after Pangle's first one until both counters
                        // match their frequencies and reset.
                        adCount++;
                        getPrefs().putInt2(ADMOB_NATIVE_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    }
                } else {
                    // Also the path for equal frequencies: with A=1 and P=1 the picks go AdMob
                    // (1,0), Pangle (1,1), then a reset and AdMob again, a strict alternation.
                    if (adCount == 0) {
                        adCount++;
                        getPrefs().putInt2(ADMOB_NATIVE_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    } else {
                        pangleCount++;
                        getPrefs().putInt2(PANGLE_NATIVE_COUNT_KEY, pangleCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    }
                }

            } else if (adType.equals(BANNER_TYPE)) {
                // Same rule as the native branch, applied to the banner counters.
                adCount = getPrefs().getInt(ADMOB_BANNER_COUNT_KEY, 0);
                pangleCount = getPrefs().getInt(PANGLE_BANNER_COUNT_KEY, 0);

                int admobFreq = adCompaniesFrequency.get(ADMOB_NAME);
                int pangleFreq = adCompaniesFrequency.get(PANGLE_NAME);

                if ((adCount == admobFreq) && (pangleCount == pangleFreq)) {
                    adCount = 0;
                    pangleCount = 0;
                    getPrefs().putInt2(PANGLE_BANNER_COUNT_KEY, pangleCount);
                    getPrefs().putInt2(ADMOB_BANNER_COUNT_KEY, adCount);
                }

                if (admobFreq > pangleFreq) {
                    if (pangleCount == 0) {
                        pangleCount++;
                        getPrefs().putInt2(PANGLE_BANNER_COUNT_KEY, pangleCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    } else {
                        adCount++;
                        getPrefs().putInt2(ADMOB_BANNER_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    }
                } else {
                    if (adCount == 0) {
                        adCount++;
                        getPrefs().putInt2(ADMOB_BANNER_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    } else {
                        pangleCount++;
                        getPrefs().putInt2(PANGLE_BANNER_COUNT_KEY, pangleCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    }
                }
            } else if (adType.equals(MRECT_BANNER_TYPE)) {
                // Same rule as the native branch, applied to the medium-rectangle counters.
                adCount = getPrefs().getInt(ADMOB_MEDIUM_RECTANGLE_COUNT_KEY, 0);
                pangleCount = getPrefs().getInt(PANGLE_MEDIUM_RECTANGLE_COUNT_KEY, 0);

                int admobFreq = adCompaniesFrequency.get(ADMOB_NAME);
                int pangleFreq = adCompaniesFrequency.get(PANGLE_NAME);

                if ((adCount == admobFreq) && (pangleCount == pangleFreq)) {
                    adCount = 0;
                    pangleCount = 0;
                    getPrefs().putInt2(PANGLE_MEDIUM_RECTANGLE_COUNT_KEY, pangleCount);
                    getPrefs().putInt2(ADMOB_MEDIUM_RECTANGLE_COUNT_KEY, adCount);
                }

                if (admobFreq > pangleFreq) {
                    if (pangleCount == 0) {
                        pangleCount++;
                        getPrefs().putInt2(PANGLE_MEDIUM_RECTANGLE_COUNT_KEY, pangleCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    } else {
                        adCount++;
                        getPrefs().putInt2(ADMOB_MEDIUM_RECTANGLE_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    }
                } else {
                    if (adCount == 0) {
                        adCount++;
                        getPrefs().putInt2(ADMOB_MEDIUM_RECTANGLE_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    } else {
                        pangleCount++;
                        getPrefs().putInt2(PANGLE_MEDIUM_RECTANGLE_COUNT_KEY, pangleCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    }
                }
            } else if (adType.equals(INTERSTITIAL_TYPE)) {
                // Same rule as the native branch, applied to the interstitial counters.
                adCount = getPrefs().getInt(ADMOB_INTERSTITIAL_COUNT_KEY, 0);
                pangleCount = getPrefs().getInt(PANGLE_INTERSTITIAL_COUNT_KEY, 0);

                int admobFreq = adCompaniesFrequency.get(ADMOB_NAME);
                int pangleFreq = adCompaniesFrequency.get(PANGLE_NAME);

                if ((adCount == admobFreq) && (pangleCount == pangleFreq)) {
                    adCount = 0;
                    pangleCount = 0;
                    getPrefs().putInt2(PANGLE_INTERSTITIAL_COUNT_KEY, pangleCount);
                    getPrefs().putInt2(ADMOB_INTERSTITIAL_COUNT_KEY, adCount);
                }

                if (admobFreq > pangleFreq) {
                    if (pangleCount == 0) {
                        pangleCount++;
                        getPrefs().putInt2(PANGLE_INTERSTITIAL_COUNT_KEY, pangleCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    } else {
                        adCount++;
                        getPrefs().putInt2(ADMOB_INTERSTITIAL_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    }

                } else {
                    if (adCount == 0) {
                        adCount++;
                        getPrefs().putInt2(ADMOB_INTERSTITIAL_COUNT_KEY, adCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return ADMOB_NAME;
                    } else {
                        pangleCount++;
                        getPrefs().putInt2(PANGLE_INTERSTITIAL_COUNT_KEY, pangleCount);

                        nextCompany = getPrefs().getString("NEXT_COMPANY", "");
                        if (!nextCompany.equals("")) {
                            return nextCompany;
                        }
                        return PANGLE_NAME;
                    }

                }
            }
        } catch (Exception ex) {
            // Reached on any exception in the try, such as a null adType, a missing frequency or a
            // failing preference call; the fallback starts from the value stored under the
            // MRECT_BANNER_TYPE key, which defaults to ADMOB_NAME.
            String nextCompany = getPrefs().getString(MRECT_BANNER_TYPE, ADMOB_NAME);
            if (nextCompany == PANGLE_NAME) nextCompany = ADMOB_NAME;
            else {
                if (nextCompany == ADMOB_NAME) nextCompany = PANGLE_NAME;
            }
            return nextCompany;
        }
        // Reached only for ad types outside the four branches, such as OPEN_ADS or REWARDED; a
        // caller that switches on the result then falls to its default case.
        return "";
    }

    /**
     * Fixed choice for every forwarder except loadNativeAds, so those forwarders always take the
     * ADMOB_NAME case of their switch.
     */
    private String defaultCompany() {
        return ADMOB_NAME;
    }

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the helper from the activity field on the first call and returns the same helper
     * afterwards.
     */
    private PreferencesHelper getPrefs() {
        if (prefs == null) {
            prefs = new PreferencesHelper(activity);
        }
        return prefs;
    }

    // Parses entries like "P=0;A=1" into company name -> frequency
    private Map<String, Integer> loadFrequencies() {
        // Each pair becomes one entry: "A=3;P=1" gives {ADMOB=3, PANGLE=1}. A later pair with the
        // same letter overwrites an earlier one, and a letter other than A or P is stored under a
        // key that matches neither company name.
        Map<String, Integer> companiesFrequency = new HashMap<>();

        String	tempStr;

        // With no stored string, the default gives {PANGLE=0, ADMOB=1}.
        String s = getPrefs().getString(AD_COMPANIES_FREQUENCY_KEY, "P=0;A=1");
        if ( s != null ) {
            // Every F in the string becomes P, so an F=n pair is counted as Pangle.
            s = s.replace( "F", "P" );
        }

        try	{
            StringTokenizer	st	=	new	StringTokenizer(s,";");
            while ( st.hasMoreTokens() )	{
                tempStr	=	st.nextToken();
                // Splits at the first '='; a token without one makes substring throw, and control
                // moves to the catch.
                String company = tempStr.substring(0, tempStr.indexOf("="));
                String companyName = "";

                if (company!= null && company.equals("A")) companyName = ADMOB_NAME;
                if (company!= null && company.equals("P")) companyName = PANGLE_NAME;

                // new Integer parses the text after '=' and throws NumberFormatException for
                // non-numeric text such as "A=x".
                companiesFrequency.put(
                        new String( companyName ),
                        new Integer(
                                tempStr.substring(
                                        tempStr.indexOf("=")+1,
                                        tempStr.length() ) ) );
            }
        }  catch	( Exception	e )	{
            // Any parse failure, including a null preference string rejected by StringTokenizer,
            // sets both companies to 1; other entries already added stay in the map. With these
            // values pickNextCompany alternates AdMob and Pangle.
            companiesFrequency.put( ADMOB_NAME, 1);
            companiesFrequency.put( PANGLE_NAME, 1);
        }

        return companiesFrequency;
    }

    /**
     * Every case builds the same AdManager2 on the held activity, and loadAds also receives that
     * activity as an argument.
     */
    public void loadAds() {
        AdManager2 iAdManager = null;
        String defaultCompany = defaultCompany();
        switch (defaultCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.loadAds(activity);
    }

    /**
     * The AdManager2 here is new, and this class keeps no reference from an earlier loadAds call
     * to hand to it.
     */
    public void showAds() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.showAds(activity);
    }

    /**
     * Forwards the pause to a freshly built AdManager2 on the held activity.
     */
    public void pauseAds() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.pauseAds(activity);
    }

    /**
     * Forwards the destroy to a freshly built AdManager2 on the held activity; this class itself
     * holds nothing that needs releasing.
     */
    public void destroyAds() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.destroyAds(activity);
    }

    /**
     * The answer comes entirely from a newly built AdManager2, because this class records no
     * readiness state of its own.
     */
    public boolean isReady() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        return iAdManager.isReady();
    }

    /**
     * As with isReady, the result comes from a new AdManager2 and is not cached here.
     */
    public boolean isLoaded() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        return  iAdManager.isLoaded();
    }

    public boolean isAvailable() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        return iAdManager.isAvailable();
    }

    public boolean isShown() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        return iAdManager.isShown();
    }

    /**
     * The activity parameter shadows the field, so the AdManager2 here is built on the caller's
     * activity, not the one given to the constructor; both openScreen methods below do the same.
     */
    public void openNextScreen(Activity activity, Class pClass) {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.openNextScreen(pClass);
    }

    /**
     * Passes a null intent to openScreen; openScreenWithIntent is the variant that supplies one.
     */
    public void openScreenWithDialog(Activity activity, Class pClass, final AlertDialog dialog) {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.openScreen(pClass, dialog, null);
    }

    public void openScreenWithIntent(Activity activity, Class pClass, final AlertDialog dialog, final Intent intent) {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.openScreen(pClass, dialog, intent);
    }

    /**
     * Delegates to a new AdManager2 built on the held activity, using the fixed default company.
     */
    public void showOpenAd() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.showOpenAd();
    }

    /**
     * The only forwarder that calls pickNextCompany, so each call advances the stored native
     * counters as a side effect; an empty or unknown result goes to the default case.
     */
    public void loadNativeAds(int numberOfAds) {
        AdManager2 iAdManager = null;
        String actualCompany = pickNextCompany(NATIVE_TYPE);
        switch (actualCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.loadNativeAds(numberOfAds);
    }

    /**
     * Delegates the rewarded ad to a new AdManager2 on the held activity.
     */
    public void showRewardedAd() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.showRewardedAd();
    }

    public void showNativeAd() {
        AdManager2 iAdManager = null;
        String nextCompany = defaultCompany();
        switch (nextCompany) {
            case PANGLE_NAME:
                iAdManager = new AdManager2(activity);
                break;
            case ADMOB_NAME:
            case APPLOVIN_NAME:
            default:
                iAdManager = new AdManager2(activity);
                break;
        }
        iAdManager.showNativeAd();
    }

    /**
     * Shows the native ad with its call-to-action button in the given colour.
     */
    public void setupAds(int color) {
        // Skips the company switch and forwards the colour directly to a new AdManager2.
        new AdManager2(activity).showNativeAd(color);
    }

}
