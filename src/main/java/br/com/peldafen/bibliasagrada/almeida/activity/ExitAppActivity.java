/*
 * Exit confirmation screen that lets the user leave the app, go back to the dashboard, share the
 * app or rate it. On creation it starts loading native ads, then tints the title layout and each
 * of the four buttons with the theme color, skipping any view the layout does not provide.
 * Confirming the exit clears the four static ad caches in AdManager2 before sending the user to
 * the home screen. Going back runs AdShowTask in parallel and plays a slide animation.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager2;
import br.com.peldafen.bibliasagrada.almeida.async.AdShowTask;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.ShareUtils;

public class ExitAppActivity extends BaseActivity2 {
	private Button yesButton,rateButton, noButton, shareButton;

	/**
	 * When showDialog is true, the rate dialog appears at once. Otherwise, unless the campaign is
	 * disabled, a visit counter in settings goes up by one, and the dialog appears once the
	 * counter exceeds 7, after which it resets to 0. Starting from 0, the eighth call shows the
	 * dialog.
	 */
	private void handleRateUsPrompt(boolean showDialog) {
		if (showDialog) {
			DialogHelper.showRateUsDialog(ExitAppActivity.this);
			return;
		}

		if (!getSettings().getBoolean("DISABLE_RATE_US_CAMPAIGN", false)) {
			int numOfAccess = getSettings().getInt("numOfAccess", 0) + 1;
			getSettings().putInt2("numOfAccess", numOfAccess);

			if (numOfAccess > 7) {
				DialogHelper.showRateUsDialog(ExitAppActivity.this);
				getSettings().putInt2("numOfAccess", 0);
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Runs AdShowTask on the parallel executor with a single empty-string argument, after the
		// superclass has already handled the back press.
		net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new AdShowTask(
						ExitAppActivity.this), new String[]{""});

		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exitapp);

		AdManager adManager = new AdManager(this);
		adManager.loadNativeAds(-1);

		// Sets the layout's background color according to the theme color:
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.exit_app_TitleL_ayout);
		if (titleLayout != null) {
			titleLayout.setBackgroundColor(getThemeColor());
		}

		yesButton = (Button) findViewById(R.id.yes);

		if (yesButton != null) {
			yesButton.setTextColor(Color.WHITE);
			yesButton.setBackgroundColor(getThemeColor());

			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ad caches are static and shared across activities, so they are set to
					// null here before the app is left.
					if (AdManager2.interstitialCache != null) {
						AdManager2.interstitialCache = null;
					}
					if (AdManager2.bannerCache != null) {
						AdManager2.bannerCache = null;
					}
					if (AdManager2.mrectCache != null) {
						AdManager2.mrectCache = null;
					}
					if (AdManager2.nativeCache != null) {
						AdManager2.nativeCache = null;
					}

					IntentLauncher.goHome(ExitAppActivity.this);
				}
			});
		}

		noButton = (Button) findViewById(R.id.no);

		if (noButton != null) {
			noButton.setTextColor(Color.WHITE);
			noButton.setBackgroundColor(getThemeColor());

			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goes back to the dashboard with a right-slide transition instead of leaving
					// the app.
					IntentLauncher.startActivity2(ExitAppActivity.this, DashboardActivity.class);
					ExitAppActivity.this.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_right);
				}
			});
		}

		shareButton = (Button) findViewById(R.id.shareThisApp);

		if (shareButton != null) {
			shareButton.setTextColor(Color.WHITE);
			shareButton.setBackgroundColor(getThemeColor());

			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String playStoreLink = getPackageName();
					playStoreLink = getString(R.string.url_publisher_app_store);

					String shareTitle = getString(R.string.share_this_app);

					// Shares the app name, the package name and the publisher store URL string
					// under the share-this-app title.
					ShareUtils.shareApp(ExitAppActivity.this,
							getString(R.string.app_name),
							getPackageName(),
							playStoreLink,
							shareTitle);
				}
			});
		}

		rateButton = (Button) findViewById(R.id.rateUs);

		if (rateButton != null) {
			rateButton.setTextColor(Color.WHITE);
			rateButton.setBackgroundColor(getThemeColor());


			rateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Passing true skips the visit counter and shows the rate dialog right away.
					handleRateUsPrompt(true);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
