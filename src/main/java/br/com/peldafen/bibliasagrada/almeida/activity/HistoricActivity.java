/*
 * Shows the user's reading history as a list of verses, with the book and reference set in bold in
 * a shaded theme color. onResume tints the title bar, builds a loading dialog and calls
 * loadHistoric, which fetches the history from the Bible repository. An empty history shows a
 * short top flashbar and clears the adapter; otherwise displayHistoric rewrites each item's
 * cross-reference into HTML and binds the list with HistoricCardAdapter and
 * VerseSelectClickListener. The delete button asks for confirmation through DialogHelper, and a
 * one-time tap-target prompt points to it.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.adapter.HistoricCardAdapter;
import br.com.peldafen.bibliasagrada.almeida.listener.VerseSelectClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.model.ExtendedVerse;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import dmax.dialog.SpotsDialog;

import java.util.List;

public class HistoricActivity extends BaseActivity {
	private AlertDialog loadingDialog;
	private PreferencesHelper utils;
	private ListView historicList;

	/**
	 * Changes the given verses in place: each cross-reference is cut to start at its first space
	 * and then prefixed with the styled book name and number:position, so running it twice on the
	 * same objects would add the markup twice.
	 */
	private void displayHistoric(List<ExtendedVerse> list) {
		for (BibleVerse bibleVerse : list) {
			// For example, "abc Love is patient" becomes " Love is patient", keeping the leading
			// space; text with no space is left whole.
			int beginIndex = bibleVerse.getCrossReference().indexOf(" ");

			if (beginIndex > -1) {
				bibleVerse.setCrossReference(bibleVerse.getCrossReference()
						.substring(beginIndex));
			}

			StringBuilder description = new StringBuilder();

			// The color is read inside the loop, so every item gets the same value; 0 falls back
			// to the default theme resource.
			int themeColor = getThemeColor();

			if (themeColor == 0) {
				themeColor = ContextCompat.getColor(this, R.color.theme);
			}

			// The shaded color is masked to its low 24 bits, so the alpha byte is dropped and the
			// format prints six hex digits; for example, 0xFF3366CC gives #3366CC.
			String fontBodyTag =
					" <b><font color=\"" + String.format("#%06X",
							(0xFFFFFF & ColorUtils.shade(themeColor, 0.8f))) + "\">";

			description.append(fontBodyTag);
			description.append(bibleVerse.getBookName());
			description.append("</font></b>");
			description.append(fontBodyTag);
			// The verse number and position are joined with a colon; for example, 3 and 16 give
			// "3:16".
			description.append(bibleVerse.getVerseNumber());
			description.append(":");
			description.append(bibleVerse.getPosition());
			description.append(" </font></b>- ");
			description.append(bibleVerse.getCrossReference());

			bibleVerse.setCrossReference(description.toString());
		}

		historicList = (ListView) findViewById(R.id.historicResults);
		// SCREEN_MODE 0 gives a dark gray background and 1, the default, gives white; any other
		// value leaves the background as it is.
		int screenMode = getPreferences().getInt("SCREEN_MODE", 1);

		LinearLayout linearLayout = (LinearLayout) HistoricActivity.this
				.findViewById(R.id.linearlayout);

		switch (screenMode) {
		case 0:
			linearLayout.setBackgroundColor(Color.DKGRAY);
			break;
		case 1:
			linearLayout.setBackgroundColor(Color.WHITE);
			break;
		}

		HistoricCardAdapter adapter = new HistoricCardAdapter(this,
				R.layout.historic_item, R.id.historicDescription, list
						);
		historicList.setAdapter(adapter);

		historicList.setOnItemClickListener(new VerseSelectClickListener(this));

		historicList.requestFocus();
	}

	/**
	 * Loads the user's historic.
	 */
	private void loadHistoric() {
		List<ExtendedVerse> results = getBibleRepository().getHistory();

		// For an empty history the flashbar reports it, and any earlier adapter is removed so old
		// rows disappear after a delete.
		if (results.size() == 0) {
			int themeColor = getThemeColor();

			FlashbarHelper.showShortTopFlashbar(this, getString(R.string.search_no_historic));

			if (historicList != null) {
				historicList.setAdapter(null);
			}
		} else {
			displayHistoric(results);

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		IntentLauncher.startActivity2(HistoricActivity.this, DashboardActivity.class);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.historic);

		// 1. get a reference to the Button from the XML layout
		ImageButton deleteBtn = (ImageButton) findViewById(R.id.deleteHistoricBtn);

		// 2. set a click listener on the button
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current list view field, which stays null until history has been
				// displayed at least once.
				DialogHelper.confirmDeleteHistory(HistoricActivity.this,
						historicList);
			}
		});

		// Shows the wish prompt if necessary:
		boolean isFirstAccess = getPreferences().getBoolean( "SHOW_WISH_DELETE_HISTORIC", true);

		if (isFirstAccess) {
			new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(this)
					.setTarget(deleteBtn).setBackgroundColour(getThemeColor()).setPrimaryText(getString(R.string.wish_delete_historic))
					.setSecondaryText(getString(R.string.tap_delete_historic)).setFocalRadius(65.0f)
					.setPromptStateChangeListener(new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.PromptStateChangeListener() {
				@Override
				public void onPromptStateChanged(
						uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt prompt,
						int state) {
				}
			}).show();

			getPreferences().putBoolean2("SHOW_WISH_DELETE_HISTORIC", false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		LinearLayout layout = (LinearLayout) HistoricActivity.this.findViewById(R.id.historicTitleLayout);
		int color = getThemeColor();

		if (color != 0) {
			layout.setBackgroundColor(color);
		}

		// A new loading dialog is built on every resume; loadHistoric dismisses it once history
		// has been displayed.
		loadingDialog = new SpotsDialog.Builder().setContext(this)
				.setMessage(getString(R.string.loading)).setCancelable(false).build();

		TextView title = ((TextView) HistoricActivity.this.findViewById(R.id.historicTitle));

		title.setText(getString(R.string.historic));

		// History is reloaded on every resume, so returning from a verse or a delete refreshes the
		// list.
		loadHistoric();

		ThemeUtils.loadAdBanner(ThemeUtils.createAdHelper(getPreferences()),
				(LinearLayout) findViewById(R.id.adView));
	}

}
