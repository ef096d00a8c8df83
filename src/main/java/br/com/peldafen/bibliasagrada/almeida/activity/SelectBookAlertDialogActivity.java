/*
 * Lists the Bible's books and saves the user's pick before opening chapter selection. onResume
 * calls loadBooks, which fills a ListView with Catholic or standard books and attaches a click
 * listener. A click reads the book id and name from the tapped row, stores them through the
 * setters, and then starts SelectChapterAlertDialogActivity. The getters and setters map values
 * onto BibleExtras preference keys; missing strings read as "" and missing ints as 0.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.config.BibleSettings;
import app.constants.BibleExtras;
import br.com.peldafen.bibliasagrada.almeida.adapter.BookAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.util.List;

public class SelectBookAlertDialogActivity extends BaseActivity {

    private VerseDatabase repository4;
    private PreferencesHelper helper;

    /**
     * Read from the chapterDescriptionKey entry, with "" when nothing was stored.
     */
    public String getSavedTranslation() {
        return getPreferences().getString(BibleExtras.chapterDescriptionKey, "");
    }

    public String getSavedBookName() {
        return getPreferences().getString(BibleExtras.bookDescriptionKey, "");
    }

    /**
     * Returns 0 when no book has been picked yet.
     */
    public int getSavedBookId() {
        return getPreferences().getInt(BibleExtras.bookIdKey, 0);
    }

    public int getSavedChapter() {
        return getPreferences().getInt(BibleExtras.chapterIdKey, 0);
    }

    /**
     * Stored under totalBooksKey; 0 when absent.
     */
    public int getSavedStartVerse() {
        return getPreferences().getInt(BibleExtras.totalBooksKey, 0);
    }

    /**
     * Stored under totalChaptersKey; 0 when absent.
     */
    public int getSavedEndVerse() {
        return getPreferences().getInt(BibleExtras.totalChaptersKey, 0);
    }

    public String getSavedSearchText() {
        return getPreferences().getString(BibleExtras.verseDescriptionKey, "");
    }

    public int getSavedExtra() {
        return getPreferences().getInt(BibleExtras.verseIdKey, 0);
    }


    /**
     * Each setter writes one preference entry, through putString2 or putInt2, under the same key
     * its getter reads.
     */
    public void setSavedBookName(String book) {
        getPreferences().putString2(BibleExtras.bookDescriptionKey, book);
    }

    public void setSavedBookId(int bookId) {
        getPreferences().putInt2(BibleExtras.bookIdKey, bookId);
    }

    public void setSavedTranslation(String translation) {
        getPreferences().putString2(BibleExtras.chapterDescriptionKey, translation);
    }

    public void setSavedChapter(int chapterId) {
        getPreferences().putInt2(BibleExtras.chapterIdKey, chapterId);
    }

    public void setSavedStartVerse(int startVerse) {
        getPreferences().putInt2(BibleExtras.totalBooksKey, startVerse);
    }

    public void setSavedEndVerse(int endVerse) {
        getPreferences().putInt2(BibleExtras.totalChaptersKey, endVerse);
    }

    public void setSavedSearchText(String searchText) {
        getPreferences().putString2(BibleExtras.verseDescriptionKey, searchText);
    }

    public void setSavedExtra(int extra) {
        getPreferences().putInt2(BibleExtras.verseIdKey, extra);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(br.com.peldafen.bibliasagrada.mulher_viva.R.layout.listview);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the book list and its listener are rebuilt each time the screen
        // is shown.
        loadBooks();
    }

    private void loadBooks() {
        ListView lv = (ListView) findViewById(R.id.listView);

        // The Catholic flag selects which book list fills the rows.
        List<BibleVerse> booksAndChapters = BibleSettings.isCatholicBible(this) ? getBibleRepository().getCatholicBooks() : getBibleRepository().getBooksForLanguage();
        // The adapter gets the bookId view id and the row layout, plus the loaded books.
        BookAdapter adapter = new BookAdapter(this, br.com.peldafen.bibliasagrada.mulher_viva.R.id.bookId,
                br.com.peldafen.bibliasagrada.mulher_viva.R.layout.item_book_row, booksAndChapters);
        lv.setAdapter(adapter);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The book id is parsed from the row's visible text; Integer.parseInt throws
                // NumberFormatException if that text is not an integer.
                TextView textViewValue = (TextView)view.findViewById(br.com.peldafen.bibliasagrada.mulher_viva.R.id.bookId);
                setSavedBookId(Integer.parseInt(textViewValue.getText().toString()));
                TextView textViewBookName = (TextView)view.findViewById(br.com.peldafen.bibliasagrada.mulher_viva.R.id.bookName);
                setSavedBookName(textViewBookName.getText().toString());

                // The id and name are both saved before the chapter screen is launched.
                IntentLauncher.startActivity2(SelectBookAlertDialogActivity.this, SelectChapterAlertDialogActivity.class);
            }
        };

        lv.setOnItemClickListener(listener);
    }
}
