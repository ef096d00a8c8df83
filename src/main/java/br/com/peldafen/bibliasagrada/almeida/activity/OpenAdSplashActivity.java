package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;

/**
 * Splash screen reached when ads may be requested: it asks MainApplication for the app-open ad and
 * opens the dashboard once the ad is done, at once when no ad is ready.
 */
public class OpenAdSplashActivity extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_ad_splash);

        ((MainApplication) getApplication()).showAppOpenAd(this, new MainApplication.OnCompleteCallback() {
            @Override
            public void onComplete() {
                IntentLauncher.startActivity2(OpenAdSplashActivity.this, DashboardActivity.class);
                // Finished so back from the dashboard never returns to the splash; the dashboard's
                // back leads to the exit screen instead.
                finish();
            }
        });
    }
}
