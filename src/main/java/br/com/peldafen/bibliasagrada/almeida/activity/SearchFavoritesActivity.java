/*
 * Lets the user list favorite verses filtered by scope: all, Old Testament, New Testament, or a
 * single book. onCreate fills a book spinner with Catholic or standard titles, depending on
 * BibleSettings, plus a scope spinner and a search button; ScopeSelectionListener shows the book
 * spinner only for the fourth scope entry. The button runs searchFavorites, which sends the scope
 * index and the one-based book position to getFavoriteVerses. An empty result raises a flashbar
 * and clears the list; otherwise showResults rewrites each verse's cross reference into an HTML
 * header and binds the list. onResume reapplies the saved theme to the whole window.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.adapter.VerseAdapter3;
import br.com.peldafen.bibliasagrada.almeida.listener.FavoriteLongClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.VerseSelectClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;

import java.util.List;

public class SearchFavoritesActivity extends BaseActivity {


    private Spinner bookSpinner;
    private Spinner scopeSpinner;
    private ListView resultsList;

    /**
     * Returns null when the initials were never stored; the value is shown as the clickable
     * abbreviation in the header.
     */
    public String getTranslationInitials() {
        return getPreferences().getString("TRANSLATION_INITIALS", null);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The default back handling runs first; the dashboard is then started explicitly and the
        // transition slides out to the right.
        IntentLauncher.startActivity2(this, DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_without_word);



        LinearLayout searchTitleContainer = findViewById(R.id.searchTitleContainer);
        TextView titleView = findViewById(R.id.gameTitle);
        titleView.setText(getString(R.string.search_favorites));

        // The same theme color is reused below to tint the spinners and the search button.
        searchTitleContainer.setBackgroundColor(getThemeColor());
        int themeColor = getThemeColor();

        TextView abbreviation = findViewById(R.id.abbreviation_translation);
        abbreviation.setText(getTranslationInitials());
        abbreviation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks MainActivity as the requester in preferences before opening the
                // translation picker in a new task.
                getPreferences().putString2("RequestFromActivityConstants", "MainActivity");
                IntentLauncher.startNewTask(SearchFavoritesActivity.this, SelectBibleTranslationTabActivity.class);
            }
        });


        final String[] bookList;

        // The order of these titles fixes the book numbers: searchFavorites adds one to the
        // spinner position, so position 0 is sent as book 1.
        if (BibleSettings.isCatholicBible(this))
            bookList =  this.getBibleRepository().getCatholicBookTitles();
        else
            bookList =  this.getBibleRepository().getBookTitles();

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(
                this, com.google.android.material.R.layout.support_simple_spinner_dropdown_item, bookList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bookSpinner = (Spinner) findViewById(R.id.spBooks);
        bookSpinner.setAdapter(adapter);
        bookSpinner.setOnItemSelectedListener(new EmptySelectionListener());
        // Below Android Q the spinner background is tinted with a MULTIPLY filter; from Q on the
        // spinners keep their default look.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            bookSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        // Starts hidden and disabled; only ScopeSelectionListener turns it on, when scope index 3
        // is picked.
        bookSpinner.setVisibility(View.GONE);
        bookSpinner.setEnabled(false);

        // The entry order is meaningful: the selected index goes straight to the repository, and
        // index 3 is the single-book scope.
        CharSequence[] scope = {getString(R.string.search_scope_all), getString(R.string.search_scope_old_testament), getString(R.string.search_scope_new_testament), getString(R.string.search_scope_book)};

        scopeSpinner = (Spinner) findViewById(R.id.spScope);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            bookSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(
                this, com.google.android.material.R.layout.support_simple_spinner_dropdown_item, scope);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scopeSpinner.setAdapter(adapter2);
        scopeSpinner.setOnItemSelectedListener(new ScopeSelectionListener());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            scopeSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        Button btn = (Button) findViewById(R.id.searchBtn);
        btn.setText(getString(R.string.search));
        btn.setTextColor(Color.WHITE);
        // Both branches multiply the theme color onto the button background; the BlendMode API is
        // only used from Android Q on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            btn.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        else
        {

            BlendModeColorFilter filter = new BlendModeColorFilter(themeColor, BlendMode.MULTIPLY);
            Drawable drawable = btn.getBackground();
            drawable.setColorFilter(filter);

        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchFavorites();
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

        // Takes the root view so the theme reaches the whole window; running it in onResume
        // reapplies a theme changed on another screen.
        ViewGroup linearLayout = (ViewGroup) findViewById(R.id.linearlayout).getRootView();
        ThemeUtils.applyTheme(ThemeUtils.getThemeIndex(getPreferences()), linearLayout);
    }

    /**
     * Does nothing: the book selection is only read when the search runs.
     */
    public static class EmptySelectionListener implements AdapterView.OnItemSelectedListener {
        /* (non-Javadoc)
         * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        }

        /* (non-Javadoc)
         * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void searchFavorites() {
        // The book position is sent even when the book spinner is hidden. For example, scope 3
        // with the first book selected gives arguments (3, 1).
        final List<BibleVerse> results = getBibleRepository().getFavoriteVerses(scopeSpinner.getSelectedItemPosition(), (bookSpinner.getSelectedItemPosition() + 1));
        if (results.size() == 0) {
            int themeColor = getThemeColor();

            FlashbarHelper.showShortTopFlashbar(this, getString(R.string.search_no_favorites));
            // The list stays null until the first non-empty search, so only a list filled earlier
            // is cleared.
            if (this.resultsList != null)
                this.resultsList.setAdapter(null);
        } else {
            // Hides the ad banner, when the layout has one, once there are results to show.
            View v = (LinearLayout) findViewById(R.id.adView);
            if (v != null)
                v.setVisibility(View.GONE);  //to hide the ad banner after search.

            showResults(results);

        }

    }


    private void showResults(List<BibleVerse> results) {
        for (BibleVerse vi :  results) {
            // Drops the text before the first space but keeps the space: "abc def" becomes " def".
            // Text with no space is left unchanged.
            int p =  vi.getCrossReference().indexOf(" ");
            if (p > -1 && p < vi.getCrossReference().length())
                vi.setCrossReference(vi.getCrossReference().substring(p));

            // Masking with 0xFFFFFF removes the alpha byte, so an ARGB value of 0xFF123456 formats
            // as "#123456".
            String color = " <b><font color=\"" + String.format("#%06X", (0xFFFFFF & ColorUtils.adjustBrightness(getThemeColor(), 0.8f))) + "\">";
            // The result reads as a bold colored book name, then the verse number and position
            // joined by a colon, then "- " and the remaining text.
            vi.setCrossReference(color + vi.getBookName() + "</font></b>" + color + vi.getVerseNumber() +  ":" + vi.getPosition() + " </font></b>" + "- " + vi.getCrossReference());

        }

        // The adapter gets the row layout and the id of the text view inside it.
        VerseAdapter3 adapter = new VerseAdapter3(this, R.layout.verse_item, R.id.historicDescription,  results);
        resultsList = (ListView) findViewById(R.id.searchResults);
        resultsList.setAdapter(adapter);


        VerseSelectClickListener verseSelectClickListener = new VerseSelectClickListener(this);

        resultsList.setOnItemClickListener(verseSelectClickListener);
        // The long-click listener also receives the list it is attached to.
        FavoriteLongClickListener favoriteClickListener = new FavoriteLongClickListener(SearchFavoritesActivity.this, resultsList);
        resultsList.setOnItemLongClickListener(favoriteClickListener);
        resultsList.requestFocus();
    }


    /**
     * Not static, because it must reach the activity's bookSpinner.
     */
    public class ScopeSelectionListener implements AdapterView.OnItemSelectedListener {
        /* (non-Javadoc)
         * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // the last scope entry limits the search to a single book
            if (position == 3) {
                // Enabled, clickable and visible are switched together, so the book spinner is
                // usable only while it is shown.
                bookSpinner.setEnabled(true);
                bookSpinner.setClickable(true);
                bookSpinner.setVisibility(View.VISIBLE);
            } else {
                bookSpinner.setVisibility(View.GONE);
                bookSpinner.setEnabled(false);
                bookSpinner.setClickable(false);
            }
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
