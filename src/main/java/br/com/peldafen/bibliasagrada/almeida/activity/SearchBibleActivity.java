/*
 * Runs the Bible verse search screen. onCreate builds a scope spinner, a book spinner that is
 * shown only for the book scope, an autocomplete input fed by saved search history, and a voice
 * input button, and on first run it chains three tip prompts. The search button checks the text,
 * saves it to history, queries the repository with the terms, the scope position and a 1-based
 * book number, and passes the verses to bindResults. bindResults adds highlights and a colored
 * reference prefix to each verse and fills the result list. Static accessors at the end let the
 * anonymous listeners and callbacks reach private members.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.adapter.VerseAdapter3;
import br.com.peldafen.bibliasagrada.almeida.listener.VerseSelectClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import app.config.BibleSettings;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.KeyboardUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.ShareUtils;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class SearchBibleActivity extends BaseActivity {

    private AutoCompleteTextView searchInput;

    private TextView translationView;
    private Spinner scopeSpinner;
    /**
     * Backs the autocomplete adapter, so inserts made through that adapter also land here; holds
     * at most 30 entries loaded from preferences in onCreate.
     */
    ArrayList history = new ArrayList();
    private Button sttButton;
    /**
     * Set to true while the first-run tip chain is starting and set back to false once the third
     * prompt has been shown.
     */
    private boolean tipsActive = false;
    /**
     * Returns null when no initials were ever stored, and the TextView then shows empty text.
     */
    public String translationInitials() {
                return getPreferences().getString("TRANSLATION_INITIALS", null);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is opened as a new task with a
        // slide-to-the-right transition.
        super.onBackPressed();
        IntentLauncher.startNewTask(this, DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        // The order matters: the selected position (0 to 3) is passed as the scope to
        // searchVerses, and position 3, the book option, is the one that shows the book spinner.
        CharSequence[] scopeOptions = new CharSequence[]{
                getString(R.string.search_scope_all),
                getString(R.string.search_scope_old_testament),
                getString(R.string.search_scope_new_testament),
                getString(R.string.search_scope_book)};

        scopeSpinner = findViewById(R.id.spScope);
        scopeSpinner.setOnItemSelectedListener(new ScopeSelectionListener());

        // This layout is used for the closed view of both spinners, while their dropdowns use the
        // platform layout.
        int simpleDropdown = com.google.android.material.R.layout.support_simple_spinner_dropdown_item;
        ArrayAdapter<CharSequence> scopeAdapter = new ArrayAdapter<>(this,
                simpleDropdown, scopeOptions);
        scopeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scopeSpinner.setAdapter(scopeAdapter);

        searchInput = findViewById(R.id.inputSearch);
        searchInput.setHint(R.string.type_search_criteria);

        translationView = findViewById(R.id.abbreviation_translation);
        translationView.setText(translationInitials());
        // The tips run only once: the flag is cleared at the end of this block, as soon as the
        // chain has started, so leaving the screen halfway does not bring them back.
        if (getPreferences().getBoolean("SHOW_SEARCH_TIPS", true)) {
            tipsActive = true;
            new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(translationView)
                    .setBackgroundColour(getThemeColor())
                    .setPrimaryText(getString(R.string.tap_select_translation))
                    .setFocalRadius(65f)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {

                            // Only when the prompt reports state 3 or 6 is the next prompt built,
                            // so the tips appear one after another: translation label, then search
                            // box, then scope spinner.
                            if (state == 6 || state == 3) {
                                new MaterialTapTargetPrompt.Builder(SearchBibleActivity.this)
                                        .setTarget(searchInput)
                                        .setBackgroundColour(getThemeColor())
                                        .setPrimaryText(getString(R.string.tap_type_search_criteria))
                                        .setSecondaryText(getString(R.string.tap_type_search_criteria_description))
                                        .setFocalRadius(65f)
                                        .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                        @Override
                                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                                if (state == 6 || state == 3) {

                                                    new MaterialTapTargetPrompt.Builder(SearchBibleActivity.this)
                                                            .setTarget(scopeSpinner)
                                                            .setBackgroundColour(getThemeColor())
                                                            .setPrimaryText(getString(R.string.tap_select_search_scope))
                                                            .setFocalRadius(65f)
                                                            .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                                                @Override
                                                                public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                                                }
                                                            })
                                                            .show();
                                                    // Cleared right after the last prompt is shown, not
                                                    // when it is dismissed.
                                                    tipsActive = false;
                                                }
                                        }
                                    })
                                        .show();
                            }
                    }
                    })
                    .show();
            getPreferences().putBoolean("SHOW_SEARCH_TIPS", false);
        }


        View.OnClickListener showTranslations = new View.OnClickListener() {
            public void onClick(View v) {
                // The value is stored before the launch so it is already in preferences when the
                // translation selector starts.
                getPreferences().putString("RequestFromActivityConstants", "MainActivity");
                IntentLauncher.startActivity2(SearchBibleActivity.this, SelectBibleTranslationTabActivity.class);
            }
        };

        translationView.setOnClickListener(showTranslations);

        sttButton = findViewById(R.id.sttButton);
        sttButton.setOnClickListener(v -> {
            // Voice search needs a network connection; without one, only a flashbar message is
            // shown.
            if (NetworkUtils.isConnectedActivity(this)) {
                launchVoiceSearch();
            } else {
                FlashbarHelper.showShortTopFlashbar(this, getString(R.string.internet_connection_required));
            }
        });

        booksSpinner = findViewById(R.id.spBooks);
        booksSpinner.setOnItemSelectedListener(new EmptySelectionListener());
        // The spinner position plus one is sent as the book number at search time, so the order of
        // this title list must match the repository's book numbering.
        String[] bookNames = BibleSettings.isCatholicBible(this) ?
                getBibleRepository().getCatholicBookTitles() : getBibleRepository().getBookTitles();

        ArrayAdapter<CharSequence> booksAdapter = new ArrayAdapter<>(this,
                simpleDropdown, bookNames);
        booksAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Kept hidden and disabled until ScopeSelectionListener sees position 3.
        booksSpinner.setVisibility(View.GONE);
        booksSpinner.setEnabled(false);
        booksSpinner.setAdapter(booksAdapter);

        // Stored format is newest first, with each entry followed by "<separator>" (see the save
        // step in the search handler). For example, saving "fé" and then "amor" gives
        // "amor<separator>fé<separator>", which split turns into ["amor", "fé"] because trailing
        // empty strings are dropped. The default empty value contains no separator, so nothing is
        // loaded.
        String historicValues = getPreferences().getString("search-history", "");
        if (historicValues.contains("<separator>")) {
            for (String s : new ArrayList<>(Arrays.asList(historicValues.split("<separator>")))) {
                // Only the first 30 entries, which are the newest, are loaded, even though the
                // stored string keeps every saved search.
                if (history.size() < 30) {
                    history.add(s);
                }
            }
        }

        final ArrayAdapter<CharSequence> historicSearchs = new ArrayAdapter(this,
                android.R.layout.select_dialog_item, history);

        // Suggestions start after a single typed character.
        searchInput.setThreshold(1);
        searchInput.setAdapter(historicSearchs);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap on the right compound drawable clears the input
                    if (event.getRawX() >= (getSearchInput(SearchBibleActivity.this).getRight() - getSearchInput(SearchBibleActivity.this).getCompoundDrawables()[2].getBounds().width())) {
                        getSearchInput(SearchBibleActivity.this).setText("");
                        return false;
                    }
                } else {
                    // On any event other than ACTION_UP, when there is history, filter(null)
                    // restores the full list if the box already holds text, and then the dropdown
                    // is opened.
                    if (historicSearchs.getCount() > 0) {
                        if (!getSearchInput(SearchBibleActivity.this).getText().toString().equals("")) {
                            historicSearchs.getFilter().filter(null);
                        }
                        getSearchInput(SearchBibleActivity.this).showDropDown();
                    }
                }
                // Returning false lets the text field still handle the touch for cursor placement
                // and typing.
                return false;
            }
        });
        int currentTheme = getThemeColor();
        // Below Android Q, the spinner backgrounds are tinted by multiplying them with the theme
        // color.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            booksSpinner.getBackground().setColorFilter(currentTheme, PorterDuff.Mode.MULTIPLY);
            scopeSpinner.getBackground().setColorFilter(currentTheme, PorterDuff.Mode.MULTIPLY);
        }


        Button searchButton = findViewById(R.id.searchBtn);
        searchButton.setText(getString(R.string.search));
        searchButton.setBackgroundColor(currentTheme);
        searchButton.setTextColor(Color.WHITE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(SearchBibleActivity.this);
                String searchText = getSearchInput(SearchBibleActivity.this).getText().toString();
                // Only texts longer than 2 characters after trimming are saved, with no duplicate
                // check. Inserting at index 0 puts the newest entry first in the dropdown,
                // matching how the stored string is prepended.
                if (searchText != null && searchText.trim().length() > 2) {
                    historicSearchs.insert(searchText, 0);
                    String storedHistory = searchText;
                    storedHistory += "<separator>" + getPreferences().getString("search-history", "");
                    getPreferences().putString("search-history", storedHistory);
                }
                if (historicSearchs != null) {
                    historicSearchs.notifyDataSetChanged();
                }
                // Terms are split on single spaces, and each term must average at least 3
                // characters. For example, "a paz" trims to 5 characters with 2 terms, and 5 < 6
                // gives the short-criteria message; "graça de" has 8 ≥ 6 and is searched. Empty
                // text splits to [""], so 0 < 3 also gives the message. Repeated spaces create
                // empty terms and raise the required length.
                String[] searchTerms = searchText.split(" ");
                if (searchText.trim().length() < searchTerms.length * 3) {
                    showMessage(SearchBibleActivity.this, getThemeColor(), R.string.search_short_criteria);
                    // The result list stays null until the first successful bindResults, so every
                    // clearing step checks for it.
                    if (getSearchResults(SearchBibleActivity.this) != null) {
                        getSearchResults(SearchBibleActivity.this).setAdapter(null);
                    }
                } else if (!searchText.isEmpty()) {
                    // The book number is the book spinner position plus one and is passed even
                    // when the scope is not the book scope; the repository receives both values.
                    List<BibleVerse> verses = getBibleRepository().searchVerses(searchTerms,
                            scopeSpinner.getSelectedItemPosition(),
                            booksSpinner.getSelectedItemPosition() + 1);
                    // With no results, the previous list is cleared so stale verses are not shown
                    // beside the message. Otherwise the ad container is hidden before results are
                    // bound.
                    if (verses.size() == 0) {
                        getThemeColor();
                        FlashbarHelper.showShortTopFlashbar(SearchBibleActivity.this, getString(R.string.search_no_results));
                        if (getSearchResults(SearchBibleActivity.this) != null) {
                            getSearchResults(SearchBibleActivity.this).setAdapter(null);
                        }
                    } else {
                        LinearLayout _adView = findViewById(R.id.adView);
                        if (_adView != null) {
                            _adView.setVisibility(View.GONE);
                        }
                        showResults(SearchBibleActivity.this, verses, searchTerms);
                    }
                }

            }
        });
    }

    private Spinner booksSpinner;

    /**
     * Example for word "amor": "AMOR" becomes "<b>AMOR</b>", then "amor" becomes "<b>amor</b>",
     * then "Amor" becomes "<b>Amor</b>". charAt(0) requires a non-empty word, which is why
     * bindResults skips empty terms.
     */
    private String highlightTerm(String terms, String word) {
        // The word is matched as literal text. Only the all-upper, all-lower and capitalized
        // spellings are marked.
        String text = terms.replace(word.toUpperCase(), "<b>" + word.toUpperCase() + "</b>");
        text = text.replace(word.toLowerCase(), "<b>" + word.toLowerCase() + "</b>");
        String cWord = Character.toString(word.charAt(0)).toUpperCase();
        return text.replace(Character.toString(word.charAt(0)).toUpperCase() + word.substring(1), "<b>" + cWord + word.substring(1) + "</b>");
    }

    /**
     * Does nothing: the book spinner's position is only read when the search button is pressed.
     */
    public static class EmptySelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * An inner class, so it reaches the book spinner through the static accessor of the enclosing
     * activity.
     */
    public class ScopeSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            // the book spinner is only used for the "book" scope
            if (position == 3) {
                getBooksSpinner(SearchBibleActivity.this).setEnabled(true);
                getBooksSpinner(SearchBibleActivity.this).setClickable(true);
                getBooksSpinner(SearchBibleActivity.this).setVisibility(View.VISIBLE);


            } else {
                getBooksSpinner(SearchBibleActivity.this).setVisibility(View.GONE);
                getBooksSpinner(SearchBibleActivity.this).setEnabled(false);
                getBooksSpinner(SearchBibleActivity.this).setClickable(false);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    }


    /**
     * Changes the given verses in place: the cross-reference text is used as the displayed verse
     * text. Every non-empty term is highlighted first, and then the colored reference prefix is
     * added, so the prefix itself is never highlighted.
     */
    private void bindResults(List<BibleVerse> searchResult, String[] searchTerms) {

        for (BibleVerse verse : searchResult) {
            for (int i = 0; i < searchTerms.length; i++) {
                if (searchTerms[i].length() > 0) {
                    verse.setCrossReference(highlightTerm(verse.getCrossReference(), searchTerms[i]));
                }
            }

            // The theme color is shaded by 0.8, masked to its 24 RGB bits and formatted as
            // #RRGGBB; for example, a shaded color of 0xFF3366CC becomes "#3366CC".
            String abrevazao =
                    " <b><font color=\"" + String.format("#%06X", (0xFFFFFF & ColorUtils.shade(getThemeColor(), 0.8f))) + "\">";

            // Resulting shape: book name in bold color, then "verseNumber:position" in bold color,
            // then " - " and the highlighted text.
            verse.setCrossReference(abrevazao + verse.getBookName() + "</font></b>" + abrevazao +
                    verse.getVerseNumber() + ":" + verse.getPosition() +
                    " </font></b>- " + verse.getCrossReference());
        }
        VerseAdapter3 verseAdapter = new VerseAdapter3(this,
                R.layout.verse_item, R.id.historicDescription, searchResult);

        // The view is looked up here, so the results field is set only once a search has returned
        // verses.
        searchResults = (ListView) findViewById(R.id.searchResults);
        searchResults.setAdapter(verseAdapter);
        ((ArrayAdapter) searchResults.getAdapter()).notifyDataSetChanged();

        // A tap is handled by VerseSelectClickListener. A long press shares the item's displayed
        // text, reference prefix included, and returns true so the tap handler does not also fire.
        VerseSelectClickListener itemClickListener = new VerseSelectClickListener(this);
        searchResults.setOnItemClickListener(itemClickListener);
        searchResults.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.historicDescription);
                getString(R.string.publisher_name);
                getString(R.string.app_name);
                String text = textView.getText().toString();
                String chooserTitle = getString(R.string.share_via);
                ShareUtils.showTextShareDialog(SearchBibleActivity.this, buildShareInfo(), text, chooserTitle);
                Log.v("long clicked", "pos: " + position);
                return true;
            }
        });
    }

    /**
     * Uses the free-form model in the device's default locale; request code 100 is what
     * onActivityResult checks for. A device with no recognizer gets a flashbar instead of a crash.
     */
    private void launchVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.hearing));

        try {
            safedkStartActivityForResult(this, intent, 100);
        } catch (ActivityNotFoundException e) {
            FlashbarHelper.showShortTopFlashbar(this, getString(R.string.stt_not_supported));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first recognition result is used; it fills the input but does not start a
        // search, so the user still presses the search button.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (result != null) {
                    if (result.size() > 0) {
                        getSearchInput(SearchBibleActivity.this).setText(result.get(0));
                    }
                }
            }
        }
    }

    /**
     * Shows the string resource as a short flashbar at the top; the color argument does not affect
     * how it is shown.
     */
    private void showMessageText(int cor, int msg) {
        String text = getString(msg);
        FlashbarHelper.showShortTopFlashbar(this, text);
    }

    /**
     * These static accessors and forwarders give the anonymous listeners access to private fields
     * and methods of a given activity instance.
     */
    static Spinner getBooksSpinner(SearchBibleActivity searchBibleActivity) {
        return searchBibleActivity.booksSpinner;
    }

    static Spinner getScopeSpinner(SearchBibleActivity searchBibleActivity) {
        return searchBibleActivity.scopeSpinner;
    }

    static ListView getSearchResults(SearchBibleActivity searchBibleActivity) {
        return searchBibleActivity.searchResults;
    }

    /**
     * Null until bindResults first runs; getSearchResults can therefore return null.
     */
    private ListView searchResults;

    static AutoCompleteTextView getSearchInput(SearchBibleActivity searchBibleActivity) {
        return searchBibleActivity.searchInput;
    }

    static void setTipsActive(SearchBibleActivity searchBibleActivity, boolean active) {
        searchBibleActivity.tipsActive = active;
    }

    /**
     * The list is passed on unchecked and must hold BibleVerse items, because bindResults iterates
     * over it as such.
     */
    static void showResults(SearchBibleActivity searchBibleActivity, List list, String[] searchTerms) {
        searchBibleActivity.bindResults(list, searchTerms);
    }

    static void launchVoiceSearch(SearchBibleActivity activity) {
        activity.launchVoiceSearch();
    }

    static void showMessage(SearchBibleActivity activity, int color, int messageResId) {
        activity.showMessageText(color, messageResId);
    }

    /**
     * Colors and theme are reapplied on every resume, so a theme changed in another screen shows
     * up when the user returns. A color of 0 leaves the title background unchanged, and
     * SCREEN_MODE is stored as 1 each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout titleContainer = findViewById(R.id.searchTitleContainer);
        TextView title = findViewById(R.id.gameTitle);
        title.setText(this.getString(R.string.search));
        int color = getThemeColor();
        translationView.setTextColor(color);
        if (color != 0) {
            titleContainer.setBackgroundColor(color);
        }
        ButtonTintUtils.tintBackground(sttButton, color);
        getPreferences().putInt("SCREEN_MODE", 1);
        ViewGroup root = findViewById(R.id.linearlayout);
        ThemeUtils.applyTheme(ThemeUtils.getThemeFromPrefs(getPreferences()), (ViewGroup) root.getRootView());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Logs a fixed message, silently ignores a null intent, and otherwise starts the activity for
     * a result with the given request code; ActivityNotFoundException reaches the caller, where
     * launchVoiceSearch catches it.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
