/*
 * Shows reading progress as a list. On creation it reads statistics from the Bible repository and
 * builds a percentage summary row for the Old Testament, followed by that part's entries, then a
 * summary row for the New Testament, followed by its entries. It binds these rows to the list with
 * a click listener. A loading dialog is shown before that work and dismissed at its end. onResume
 * reapplies the theme colour to the title bar, sets the title and loads the ad view each time the
 * screen returns.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.adapter.ReadingProgressAdapter;
import br.com.peldafen.bibliasagrada.almeida.listener.ReadingProgressItemClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.Chapter;
import br.com.peldafen.bibliasagrada.almeida.model.SearchResult;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class ReadingProgressActivity extends BaseActivity {

	/**
	 * Rows backing the list adapter, in display order: Old Testament summary, its entries, New
	 * Testament summary, its entries.
	 */
	private List<SearchResult> progressItems = new ArrayList<>();

	private PreferencesHelper utils;

	private AlertDialog progressDialog;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the slide animation for leaving this screen, then finishes the activity.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		this.finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_progress);

		progressDialog = new SpotsDialog.Builder().setContext(ReadingProgressActivity.this).setMessage(getString(R.string.loading)).setCancelable(true).build();

		// onCreate runs on the UI thread, so runOnUiThread executes this runnable at once instead
		// of posting it. The dialog is shown and the list filled before onCreate returns.
		runOnUiThread(new Runnable() {
			public void run() {
				progressDialog.show();
				populateProgress(progressDialog);
			}
		});

	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();

		LinearLayout separator = (LinearLayout) findViewById(R.id.historicTitleLayout);
		int color = getThemeColor();

		// A theme colour of 0 means none is set, so the app's theme colour resource is used
		// instead; painting is skipped only if that is also 0.
		if (color == 0) {
			color = ContextCompat.getColor( this, R.color.theme);
		}
		if (color != 0) {
			separator.setBackgroundColor(color);
		}

		progressDialog = new SpotsDialog.Builder().setContext(this).setMessage(getString(R.string.loading)).setCancelable(false).build();

		TextView title = (TextView) findViewById(R.id.historicTitle);
		title.setText(getString(R.string.reading_progress));

		ThemeUtils.loadAdView(ThemeUtils.getAdSettings(getPreferences()), (LinearLayout) findViewById(R.id.adView));
	}


	private void populateProgress(AlertDialog progressDialog) {

		Chapter chapters = getBibleRepository().getStatistics();

		ListView listView = (ListView)findViewById(R.id.historicResults);

		ArrayAdapter<SearchResult> adapter = new ReadingProgressAdapter(this, R.layout.reading_progress_item, R.id.historicDescription, progressItems);
		listView.setAdapter(adapter);

		ReadingProgressItemClickListener clickListener = new ReadingProgressItemClickListener(this);
		listView.setOnItemClickListener(clickListener);

		SearchResult item = new SearchResult();
		item.setTitle(getString(R.string.search_scope_old_testament));
		item.setVerseNumber(chapters.getBookNumber());
		item.setStartIndex(chapters.getVerseCount());
		item.setChapter(0);

		// Integer percentage of done over total, truncated: 250 of 1000 gives 25.0 and "25%", and
		// 2 of 3 gives 66.6 and "66%". A total of 0 makes the division NaN or Infinity, which the
		// int cast turns into 0 or Integer.MAX_VALUE.
		double value = (double)item.getVerseNumber() / (double)item.getStartIndex() * 100;
		int percentage = (int)value;

		item.setSnippet(percentage + "%");
		progressItems.add(item);

		chapters.getVerses();
		progressItems.addAll(chapters.getVerses());

		item = new SearchResult();
		item.setTitle(getString(R.string.search_scope_new_testament));
		item.setVerseNumber(chapters.getChapterNumber());
		item.setStartIndex(chapters.getTotalWords());
		item.setChapter(0);

		// Same truncating percentage as above, here taken from the chapter-number and total-words
		// values placed in the New Testament row.
		double value2 = (double)item.getVerseNumber() / (double)item.getStartIndex() * 100;
		int percentage2 = (int)value2;

		item.setSnippet(percentage2 + "%");
		progressItems.add(item);

		chapters.getNotes();
		progressItems.addAll(chapters.getNotes());

		// Default is 1. Mode 0 paints the layout dark grey, 1 paints it white, and any other value
		// leaves the background unchanged.
		int screenConfig =  getPreferences().getInt("SCREEN_MODE", 1);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);

		switch(screenConfig)
		{
			case 0:
				linearLayout.setBackgroundColor(Color.DKGRAY);
				break;
			case 1:
				linearLayout.setBackgroundColor(Color.WHITE);
				break;
		}

		// Any exception from checking or dismissing the dialog is ignored, so it can never abort
		// populating the list.
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}catch(Exception ignore) {}
	}

}
