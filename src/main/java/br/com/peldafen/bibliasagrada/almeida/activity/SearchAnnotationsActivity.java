/*
 * Lets the user list annotated verses filtered by scope: all, Old Testament, New Testament, or a
 * single book chosen from a second spinner that only appears for the book scope. onResume rebuilds
 * the whole form each time the screen returns: title, translation initials linking to translation
 * selection, theme-tinted spinners and search button, and ads. Pressing search reads both spinner
 * positions and queries the repository. An empty result shows a message. Otherwise each verse's
 * cross-reference is rewritten as HTML with a coloured heading, and the results are bound to the
 * list with click and long-click listeners.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.adapter.VerseAdapter3;
import br.com.peldafen.bibliasagrada.almeida.listener.AnnotationLongClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.VerseSelectClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;
import app.config.BibleSettings;

import java.util.List;

public class SearchAnnotationsActivity extends BaseActivity {

	/**
	 * Null until the first non-empty search, which is why the empty-result path checks it before
	 * clearing.
	 */
	private ListView resultsList;

	private int themeColor;

	private Spinner scopeSpinner;

	private Spinner booksSpinner;

	private PreferencesHelper utilsHelper;

	VerseDatabase repository2;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, explicitly opens the dashboard with a right-slide
		// transition.
		IntentLauncher.startActivity2(this, DashboardActivity.class);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_without_word);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.searchTitleContainer);

		TextView titleText = (TextView) findViewById(R.id.gameTitle);
		titleText.setText( getString(R.string.search_annotations));

		themeColor = getThemeColor();

		TextView textView = (TextView) findViewById(R.id.abbreviation_translation);
		textView.setText(getTranslationInitials());

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the key RequestFromActivityConstants with the value MainActivity before
				// opening translation selection in a new task.
				getPreferences().putString2("RequestFromActivityConstants", "MainActivity");
				IntentLauncher.startNewTask(SearchAnnotationsActivity.this, SelectBibleTranslationTabActivity.class);
			}
		});

		linearLayout.setBackgroundColor(themeColor);

		booksSpinner = (Spinner) findViewById(R.id.spBooks);

		String[] books;

		// The title list depends on the catholic-bible setting. searchAnnotations turns the
		// selected position into a 1-based book number, so the order of this list decides which
		// book is queried.
		if (BibleSettings.isCatholicBible(SearchAnnotationsActivity.this)) {
			books = getBibleRepository().getCatholicBookTitles();
		}
		else {
			books = getBibleRepository().getBookTitles();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, com.google.android.material.R.layout.support_simple_spinner_dropdown_item, books);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		booksSpinner.setAdapter(adapter);
		// Stays hidden and disabled until the scope spinner selects the book entry.
		booksSpinner.setVisibility(View.GONE);
		booksSpinner.setEnabled(false);

		// Spinners are tinted only below Android 10 (API 29); from that level on they keep their
		// default look.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			booksSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		}

		booksSpinner.setOnItemSelectedListener(new IgnoreSelectionListener());

		// Order matters here. searchAnnotations passes the selected index as the scope (0 all, 1
		// Old Testament, 2 New Testament, 3 book), and ScopeSelectionListener treats 3 as the book
		// scope.
		CharSequence[] scope = { getString(R.string.search_scope_all), getString(R.string.search_scope_old_testament), getString(R.string.search_scope_new_testament),
				getString(R.string.search_scope_book) };

		scopeSpinner = (Spinner) findViewById(R.id.spScope);

		ArrayAdapter<CharSequence> lAdapter = new ArrayAdapter<CharSequence> (
				this,
				com.google.android.material.R.layout.support_simple_spinner_dropdown_item,
				scope);
		lAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		scopeSpinner.setAdapter(lAdapter);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			scopeSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		}

		scopeSpinner.setOnItemSelectedListener(new ScopeSelectionListener());

		Button searchButton = (Button) findViewById(R.id.searchBtn);
		searchButton.setText(getString(R.string.search));

		searchButton.setTextColor(Color.WHITE);
		themeColor = getThemeColor();

		// BlendModeColorFilter and BlendMode exist only from API 29, so older devices use the
		// PorterDuff overload for the same multiply tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			searchButton.getBackground().setColorFilter(new BlendModeColorFilter(themeColor, BlendMode.MULTIPLY));
		}
		else {
			searchButton.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
		}

		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				searchAnnotations();
			}
		});

		View adLayout = findViewById(R.id.linearlayout);
		ThemeUtils.loadAdsInRoot(ThemeUtils.getAdSettings(getPreferences()), (ViewGroup) adLayout.getRootView());
	}

	private void searchAnnotations() {
		int scope = scopeSpinner.getSelectedItemPosition();
		// Spinner positions are 0-based and book numbers 1-based, so the first title yields 1. The
		// book is sent for every scope, even when the books spinner is hidden.
		int book = booksSpinner.getSelectedItemPosition() + 1;

		List<BibleVerse> verses = getBibleRepository().getAnnotatedVersesByTestament(scope, book);

		// An empty result shows a short top message and clears any earlier results, so older
		// verses are not left on screen.
		if(verses.size() == 0)
		{
			getThemeColor();
			FlashbarHelper.showShortTopFlashbar(this, getString(R.string.search_no_annotations));

			if(resultsList != null)
				resultsList.setAdapter(null);
		}
		else
		{
			// When there are results, the ad view is hidden, if the layout has one, before the
			// list is filled.
			LinearLayout adLayout = (LinearLayout)findViewById(R.id.adView);

			if(adLayout != null)
				adLayout.setVisibility(View.GONE);

			showResults(verses);
		}
	}


	public class ScopeSelectionListener implements OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			// Index 3 is the book entry in the scope array built in onResume. Any other scope
			// hides the books spinner and disables it.
			if(position==3) {
				booksSpinner.setEnabled(true);
				booksSpinner.setClickable(true);
				booksSpinner.setVisibility(View.VISIBLE);
			}
			else {
				booksSpinner.setVisibility(View.GONE);
				booksSpinner.setEnabled(false);
				booksSpinner.setClickable(false);
			}
		}

		@Override
		public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
		}
	}


	/**
	 * Listener with empty methods for the books spinner. Its position is read only when search is
	 * pressed, so changing it has no effect by itself.
	 */
	public static class IgnoreSelectionListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}

	}


	private void showResults(List<BibleVerse> results) {

		String book;

		int startIndex;

		for(BibleVerse verse : results)
		{
			// Drops everything before the first space of the cross-reference but keeps the space,
			// so "ab cd" becomes " cd". Text without a space is left as it is.
			startIndex = verse.getCrossReference().indexOf(" ");

			if(startIndex > -1 && startIndex < verse.getCrossReference().length())
				verse.setCrossReference(verse.getCrossReference().substring(startIndex));

			themeColor = getThemeColor();
			int color = ColorUtils.scaleColor(themeColor, 0.8f);
			// Masking with 0xffffff removes the alpha byte, so the format yields six hex digits;
			// for example, 0xFF3366CC becomes "#3366CC".
			int hexColor = color & 0xffffff;
			String colorToHexa = String.format("#%06X", hexColor);

			book = " <b><font color=\"" + colorToHexa +"\">";

			// Builds HTML from a bold coloured book name, a bold coloured "verseNumber:position",
			// a dash and the trimmed text.
			verse.setCrossReference(book + verse.getBookName() + "</font></b>" + book + verse.getVerseNumber() + ":" + verse.getPosition() + " </font></b>- " + verse.getCrossReference());
		}

		// Results go to VerseAdapter3 with the verse_item layout. The list gets a tap listener and
		// an annotation long-click listener, which is also given the list.
		ArrayAdapter<BibleVerse> adapter = new VerseAdapter3(this, R.layout.verse_item, R.id.historicDescription, results);
		resultsList = (ListView) findViewById(R.id.searchResults);

		resultsList.setAdapter(adapter);

		VerseSelectClickListener clickListener = new VerseSelectClickListener(this);
		resultsList.setOnItemClickListener(clickListener);
		resultsList.setOnItemLongClickListener(new AnnotationLongClickListener(this, resultsList));

		resultsList.requestFocus();

	}


	public String getTranslationInitials() {
		// Returns null when no initials are stored; TextView.setText shows null as empty text.
		return getPreferences().getString("TRANSLATION_INITIALS", null);
	}

}
