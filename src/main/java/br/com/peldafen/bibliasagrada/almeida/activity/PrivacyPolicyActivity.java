package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.peldafen.bibliasagrada.almeida.async.BackgroundServiceTask;
import br.com.peldafen.bibliasagrada.almeida.service.AdsConsentHelper;
import br.com.peldafen.bibliasagrada.almeida.service.ConsentManager;
import br.com.peldafen.bibliasagrada.almeida.service.RemoteConfigLoader;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleUtils;

import java.io.File;

/**
 * Launcher screen, shown at every start (MainApplication shows the app-open ad over it). It loads
 * the remote settings, refreshes the consent status, and asks the user to accept the terms of use
 * and the privacy policy; once the published policy version is accepted it goes on through the
 * consent step to the ad splash or the dashboard.
 */
public class PrivacyPolicyActivity extends BaseActivity2 {

    /**
     * Every remote setting the app reads is fetched once per start; the answers arrive later and
     * only change preferences.
     */
    private void loadRemoteSettings() {
        RemoteConfigLoader loader = new RemoteConfigLoader();
        loader.loadServerBaseUrl(this);
        loader.loadPrivacyPolicies(this);
        loader.loadTermsOfService(this);
        loader.loadShowOpenAd(this);
        loader.loadTranslations(this);
        loader.loadAdsFrequency(this);
        loader.loadAdVolumeLower(this);
        loader.loadAppUpdate(this);
        loader.loadAppVersionTags(this);
        loader.loadBannerSetup(this);
        loader.loadBooksAndCourses(this);
        loader.loadCacheAds(this);
        loader.loadCacheBannerNative(this);
        loader.loadCacheInterstitial(this);
        loader.loadCampaigns(this);
        loader.loadChildProtection(this);
        loader.loadExitAds(this);
        loader.loadGameMenu(this);
        loader.loadHarpaOff(this);
        loader.loadInactiveDays(this);
        loader.loadInterstitialStep(this);
        loader.loadInterstitialTimeout(this);
        loader.loadCampaignOff(this);
        loader.loadRedirectApp(this);
    }

    /**
     * The accepted version is the one recorded on agreeing; the published one defaults to "1", as
     * in DialogHelper.showTermsAndPrivacyDialog.
     */
    private boolean isPolicyAccepted() {
        String publishedVersion = getSettings().getString("privacy_policy_bible_version", "1");
        // A new published version asks again: accepted "1" with published "2" gives false. Before
        // any agreement the stored value is null, which never equals the published one.
        return publishedVersion.equals(getSettings().getString("CURRENT_PRIVACY_POLICY_VERSION", null));
    }

    /**
     * In a consent region without consent yet, ConsentManager shows the form and goes on once consent
     * is obtained. Elsewhere it shows no form and never navigates, so the choice it makes on
     * OBTAINED is made here: the ad splash when ads may be requested, otherwise the dashboard.
     */
    private void requestConsent() {
        if (getSettings().getBoolean("IS_GDPR_AREA", false) && !getSettings().getBoolean("GDPR_CONSENT", false)) {
            new ConsentManager(this, true).showConsentIfNeeded(this);
            // The consent manager takes over the navigation here, so this screen is not finished
            // on this path.
            return;
        }

        if (AdsConsentHelper.getInstance(this).canShowAds()) {
            IntentLauncher.startActivity2(this, OpenAdSplashActivity.class);
        } else {
            IntentLauncher.startActivity2(this, DashboardActivity.class);
        }
        // Finished so the launcher is not left on the back stack behind the next screen.
        finish();
    }

    /**
     * The stored address wins over the string resource; an address ending in "/" gets the
     * language, as the links of DialogHelper.showTermsAndPrivacyDialog do.
     */
    private String getPolicyUrl(String key, int defaultUrl) {
        String url = getSettings().getString(key, getString(defaultUrl));
        String languageCode = LocaleUtils.getLanguageCode(this);
        // An address without a final "/" is used as it is. Codes are matched with contains in the
        // order en, es, pt; any other language gets "en".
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
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone's language until one is chosen in the settings; a launcher made in another
        // language is made again in this one.
        applyDefaultLanguage();
        if (!getSettings().getString("userlanguage", "pt").equals(LocaleUtils.getLanguageCode(this))) {
            // Nothing below runs in this instance; the recreated one goes through onCreate again.
            recreate();
            return;
        }

        setContentView(R.layout.privacy_policy);

        // These answers arrive later, so isPolicyAccepted below compares against the version
        // stored on an earlier start.
        loadRemoteSettings();

        // The translation and dictionary files of the user's language (the dictionary screens read
        // TRANSLATION_DB_DICTIONARY_PATH), or the one restored after an interrupted download.
        TranslationSettings.setupTranslation(this);
        // Without the translation's file (a first start), the dashboard offers the translations.
        if (!new File(getSettings().getString("TRANSLATION_DB_VERSE_FILE_PATH", "")).exists()) {
            // The key must be the one DashboardActivity reads; its constant there is private, so
            // the text is written out again here.
            getSettings().putBoolean2("DashboardActivity.showAvailableLanguagesToDownload", true);
        }

        // Refreshes the consent status (IS_GDPR_AREA) and starts the ads SDK when ads may be
        // requested.
        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new BackgroundServiceTask(this), "");

        // When the published version is already accepted, the buttons are never wired and the
        // screen moves on at once.
        if (isPolicyAccepted()) {
            requestConsent();
            return;
        }

        findViewById(R.id.privacyPolicyLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showWebPageDialog(PrivacyPolicyActivity.this, getString(R.string.privacy_policy),
                        getPolicyUrl("privacy_policy_bible_url", R.string.privacy_policy_url));
            }
        });

        findViewById(R.id.termsOfServiceLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showWebPageDialog(PrivacyPolicyActivity.this, getString(R.string.terms_of_service),
                        getPolicyUrl("terms_of_service_bible_url", R.string.terms_of_service_url));
            }
        });

        Button agreeButton = (Button) findViewById(R.id.agreeButton);
        agreeButton.setBackgroundColor(getThemeColor());
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the published version as accepted, as the terms dialog does.
                String currentPrivacyPolicyVersion = getSettings().getString("privacy_policy_bible_version", "1");
                getSettings().putString2("CURRENT_PRIVACY_POLICY_VERSION", currentPrivacyPolicyVersion);
                requestConsent();
            }
        });

        Button exitButton = (Button) findViewById(R.id.exitButton);
        exitButton.setBackgroundColor(getThemeColor());
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without agreeing records nothing, so the same screen comes back at the
                // next start.
                finish();
            }
        });
    }
}
