/*
 * Lets the user search marked verses by mark color, scope and optionally a single book. onCreate
 * only sets the layout; onResume builds everything else each time the screen becomes active: the
 * title, the translation shortcut, a color spinner using ColorPickerAdapter, the book and scope
 * spinners, a loading dialog and the search button, and then it applies the theme.
 * ScopeSelectionListener shows the book spinner only for scope index 3. searchMarks passes the
 * one-based color position, the scope index and the one-based book position to getMarkedVerses.
 * showResults formats each verse header in HTML and wires item clicks and mark-removal long
 * clicks.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.AlertDialog;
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

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.adapter.ColorPickerAdapter;
import br.com.peldafen.bibliasagrada.almeida.adapter.VerseAdapter3;
import br.com.peldafen.bibliasagrada.almeida.listener.MarkRemovalLongClickListener;
import br.com.peldafen.bibliasagrada.almeida.listener.VerseSelectClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import dmax.dialog.SpotsDialog;

import java.util.List;

public class SearchMarksActivity extends BaseActivity {

    VerseDatabase repository3;
    private PreferencesHelper helper;

    private AlertDialog loadingDialog;
    private Spinner colorSpinner, bookSpinner;
    private Spinner scopeSpinner;
    private ListView resultsList;

    /**
     * Returns null when no initials were stored; the value is shown in the header.
     */
    public String getTranslationInitials() {
        return getPreferences().getString("TRANSLATION_INITIALS", null);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Finishes through the default handling, then starts the dashboard with a slide-right
        // transition.
        IntentLauncher.startActivity2(this, DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rest of the setup lives in onResume, so adapters, listeners and the dialog are
        // rebuilt every time the screen becomes active again.
        setContentView(R.layout.search_marks);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LinearLayout searchTitleContainer = findViewById(R.id.searchTitleContainer);

        int themeColor = getThemeColor();

        TextView gameTitle = (TextView) findViewById(R.id.title);
        gameTitle.setText(getString(R.string.search_marks));

        // A theme color of 0 is treated as unset, and the layout's own background is kept.
        if (themeColor != 0)
            searchTitleContainer.setBackgroundColor(themeColor);


        TextView abbreviation = findViewById(R.id.abbreviation_translation);
        abbreviation.setText(getTranslationInitials());
        abbreviation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferences().putString2("RequestFromActivityConstants", "MainActivity");
                IntentLauncher.startNewTask(SearchMarksActivity.this, SelectBibleTranslationTabActivity.class);
            }
        });


        colorSpinner = (Spinner) findViewById(R.id.spColor);
        // The selected position, not the label, identifies the color. It has 20 entries: "all" at
        // position 0, sent as 1, then the colors; some labels repeat with a " 2" or " 3" suffix.
        String[] colorList = new String[] {
                getString(R.string.mark_color_all),
                getString(R.string.mark_color_1),
                getString(R.string.mark_color_2),
                getString(R.string.mark_color_3),
                getString(R.string.mark_color_4),
                getString(R.string.mark_color_5),
                getString(R.string.mark_color_6),
                getString(R.string.mark_color_7),
                getString(R.string.mark_color_8),
                getString(R.string.mark_color_9),
                getString(R.string.mark_color_1) + " 2",
                getString(R.string.mark_color_1) + " 3",
                getString(R.string.mark_color_2) + " 2",
                getString(R.string.mark_color_3) + " 2",
                getString(R.string.mark_color_4) + " 2",
                getString(R.string.mark_color_7) + " 2",
                getString(R.string.mark_color_2) + " 3",
                getString(R.string.mark_color_7) + " 2",
                getString(R.string.mark_color_7) + " 3",
                getString(R.string.mark_color_3) + " 2",

        };

        // The current theme index is passed to the color adapter together with the labels.
        int idx = ThemeUtils.getThemeIndex(getPreferences());

        ColorPickerAdapter adapter = new ColorPickerAdapter(this, R.layout.item_color_row, colorList,
                idx);
        colorSpinner.setAdapter(adapter);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            colorSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);


        bookSpinner = (Spinner) findViewById(R.id.spBooks);

        // The title order sets the book numbers: searchMarks sends position + 1.
        String[] bookList = BibleSettings.isCatholicBible(this) ? getBibleRepository().getCatholicBookTitles() : getBibleRepository().getBookTitles();
        ArrayAdapter<String> adapter2;
        adapter2 = new ArrayAdapter<String>(
                this, com.google.android.material.R.layout.support_simple_spinner_dropdown_item, bookList);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            bookSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        bookSpinner.setAdapter(adapter2);
        // Hidden and disabled until ScopeSelectionListener sees scope index 3.
        bookSpinner.setVisibility(View.GONE);
        bookSpinner.setEnabled(false);
        bookSpinner.setOnItemSelectedListener(new EmptySelectionListener());

        // The index of this array goes straight to the repository; index 3 means a single book.
        CharSequence[] escopo = {getString(R.string.search_scope_all), getString(R.string.search_scope_old_testament), getString(R.string.search_scope_new_testament), getString(R.string.search_scope_book)};

        scopeSpinner = (Spinner) findViewById(R.id.spScope);
        scopeSpinner.setOnItemSelectedListener(new ScopeSelectionListener());
        ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(this, com.google.android.material.R.layout.support_simple_spinner_dropdown_item , escopo);

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scopeSpinner.setAdapter(adapter1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            scopeSpinner.getBackground().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        // A cancelable "loading" dialog, created anew on each resume.
        this.loadingDialog = new SpotsDialog.Builder()
                .setContext(this)
                .setMessage(getString(R.string.loading))
                .setCancelable(true)
                .build();

        Button btn = (Button) findViewById(R.id.searchBtn);
        btn.setText(getString(R.string.search));
        btn.setTextColor(Color.WHITE);
        // Both branches multiply the theme color onto the button background; BlendModeColorFilter
        // is used only from Android Q on.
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
                searchMarks();
            }
        });

        // Applies the theme from the parent of the linearlayout view down, not from the window
        // root.
        ViewGroup linearLayout = (ViewGroup) findViewById(R.id.linearlayout).getParent();
        ThemeUtils.applyTheme(ThemeUtils.getThemeIndex(getPreferences()), linearLayout);


    }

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

    private void searchMarks() {
        // Example: first color entry ("all"), whole-Bible scope and first book give arguments (1,
        // 0, 1). The book value is sent even when its spinner is hidden.
        final List<BibleVerse> results = getBibleRepository().getMarkedVerses(colorSpinner.getSelectedItemPosition() + 1, scopeSpinner.getSelectedItemPosition(), (bookSpinner.getSelectedItemPosition() + 1));
        if (results.size() == 0) {
            int themeColor = getThemeColor();

            FlashbarHelper.showShortTopFlashbar(this, getString(R.string.search_no_marks));
            // Clears any earlier results; the list is null until a search has found something.
            if (this.resultsList != null)
                this.resultsList.setAdapter(null);
        } else {
            // Hides the ad banner, if the layout has one, when results appear.
            View v = (LinearLayout) findViewById(R.id.adView);
            if (v != null)
                v.setVisibility(View.GONE);  //to hide the ad banner after search.

            showResults(results);

        }

    }


    private void showResults(List<BibleVerse> results) {
        for (BibleVerse vi :  results) {
            // Drops the text before the first space but keeps the space; text without a space is
            // left unchanged.
            int p =  vi.getCrossReference().indexOf(" ");
            if (p > -1 && p < vi.getCrossReference().length())
                vi.setCrossReference(vi.getCrossReference().substring(p));

            StringBuilder crossReference = new StringBuilder();

            int themeColor = getThemeColor();

            // Unlike the favorites screen, an unset color (0) falls back to the theme resource
            // before being darkened.
            if (themeColor == 0)
                themeColor = ContextCompat.getColor(this, R.color.theme);

            // Masking removes the alpha byte, so 0xFF123456 becomes "#123456".
            String color = " <b><font color=\"" + String.format("#%06X", (0xFFFFFF & ColorUtils.adjustBrightness(themeColor, 0.8f))) + "\">";
            // Builds a bold colored book name, then the verse number and position joined by a
            // colon, then "- " and the remaining text.
            vi.setCrossReference(crossReference.append(color).append(vi.getBookName()).append("</font></b>").append(color)
                    .append(vi.getVerseNumber()).append(":").append(vi.getPosition()).append(" </font></b>- ")
                    .append(vi.getCrossReference()).toString());
        }

        VerseAdapter3 adapter = new VerseAdapter3(this, R.layout.verse_item, R.id.historicDescription, results);
        resultsList = (ListView) findViewById(R.id.searchResults);
        resultsList.setAdapter(adapter);

        VerseSelectClickListener verseSelectClickListener = new VerseSelectClickListener(this);
        resultsList.setOnItemClickListener(verseSelectClickListener);
        // Long clicks go to the mark-removal listener, which also receives the list.
        MarkRemovalLongClickListener markRemovalLongClickListener = new MarkRemovalLongClickListener(SearchMarksActivity.this, resultsList);
        resultsList.setOnItemLongClickListener(markRemovalLongClickListener);
        resultsList.requestFocus();
    }


    /**
     * Inner, not static, so it can toggle the activity's bookSpinner.
     */
    public class ScopeSelectionListener implements AdapterView.OnItemSelectedListener {
        /* (non-Javadoc)
         * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // the last scope entry limits the search to a single book
            if (position == 3) {
                // Enabled, clickable and visible change together, keeping the hidden spinner
                // inert.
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
