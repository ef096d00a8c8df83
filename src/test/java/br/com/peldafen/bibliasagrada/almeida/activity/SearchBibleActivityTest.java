/*
 * These tests drive the word search screen the way a user reaches it, through the dashboard's
 * search entry over the sample translation that ListScreens provides. A private search helper
 * types the words, taps the button and idles the main looper, so every assertion reads the settled
 * result list. They check that a hit opens the reader at the stored verse and records it in
 * history, and that earlier search words come back newest first. They also check that no hit or no
 * words clears the list with a message, and that the scope spinners narrow the books searched.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.model.ExtendedVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Searching words of the sample translation from the dashboard's search entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class SearchBibleActivityTest {

    /**
     * Runs after each test, passed or failed, so ListScreens.stop always gets its call before the
     * next test.
     */
    @After
    public void stopServer() {
        ListScreens.stop();
    }

    @Test
    public void resultOpensTheVerseInTheReaderAndSearchesAreOfferedNewestFirst() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        SearchBibleActivity search = ListScreens.open(dashboard, R.string.search, SearchBibleActivity.class);

        ListView results = search(search, "pastor");
        assertEquals(1, results.getCount());
        assertTrue(ListScreens.rowText(results, 0),
                ListScreens.rowText(results, 0).contains("Salmos 23:1 - O SENHOR é o meu pastor; nada me faltará."));

        // Clicking the only row must start MainActivity and store book 19, chapter 23, verse 1 in
        // preferences, which is where the reader opens.
        results.performItemClick(ListScreens.row(results, 0), 0, 0);
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        PreferencesHelper prefs = new PreferencesHelper(search);
        assertEquals(19, prefs.getInt(BibleVerse.BOOK_ID_KEY, 0));
        assertEquals(23, prefs.getInt(BibleVerse.CHAPTER_NUMBER_KEY, 0));
        assertEquals(1, prefs.getInt(BibleVerse.VERSE_NUMBER_KEY, 0));
        // The history entry is expected to read 19 from getChapterNumber and 23 from
        // getVerseNumber, the same field layout booksFound relies on.
        List<ExtendedVerse> history = new VerseDatabase(search).getHistory();
        assertEquals(1, history.size());
        assertEquals(19, history.get(0).getChapterNumber());
        assertEquals(23, history.get(0).getVerseNumber());

        // "princípio" is searched after "pastor", so it is the newer word and must be offered
        // first.
        search(search, "princípio");
        // A second screen is opened so the suggestions are read anew and not taken from the first
        // screen's live input.
        SearchBibleActivity again = ListScreens.open(dashboard, R.string.search, SearchBibleActivity.class);
        ListAdapter offered = ((AutoCompleteTextView) again.findViewById(R.id.inputSearch)).getAdapter();
        assertEquals(2, offered.getCount());
        assertEquals("princípio", offered.getItem(0));
        assertEquals("pastor", offered.getItem(1));
    }

    @Test
    public void searchWithoutHitOrWithoutWordsClearsTheResults() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        SearchBibleActivity search = ListScreens.open(dashboard, R.string.search, SearchBibleActivity.class);
        ListView results = search(search, "Deus");
        // The list is first filled with 18 "Deus" rows, so clearing it afterwards is observable.
        assertEquals(18, results.getCount());

        search(search, "Nabucodonosor");
        // With no hit the adapter is removed, not replaced by an empty one, so getAdapter returns
        // null.
        assertNull(results.getAdapter());
        assertTrue(ListScreens.showsMessage(search, R.string.search_no_results));

        search(search, "Deus");
        // The list is refilled with "Deus" first, so the empty search is the step that clears it,
        // this time with the short criteria message.
        search(search, "");
        assertNull(results.getAdapter());
        assertTrue(ListScreens.showsMessage(search, R.string.search_short_criteria));
    }

    @Test
    public void scopeLimitsTheSearchToATestamentOrABook() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        SearchBibleActivity search = ListScreens.open(dashboard, R.string.search, SearchBibleActivity.class);
        Spinner scope = search.findViewById(R.id.spScope);
        Spinner books = search.findViewById(R.id.spBooks);

        // With no scope the test expects "que" in books 1, 19, 43, 44 and 46; scope position 1
        // keeps only 1 and 19, and position 2 only 43, 44 and 46.
        assertEquals(Arrays.asList(1, 19, 43, 44, 46), booksFound(search, "que"));
        scope.setSelection(1);
        assertEquals(Arrays.asList(1, 19), booksFound(search, "que"));
        scope.setSelection(2);
        assertEquals(Arrays.asList(43, 44, 46), booksFound(search, "que"));
        scope.setSelection(3);
        // Lets the scope selection callback run on the main looper, so the book spinner is visible
        // before it is checked and used.
        ListScreens.idle();
        assertTrue(books.isShown());
        // Spinner position 42 is expected to give book 43, so positions run one below book ids.
        books.setSelection(42);
        assertEquals(Arrays.asList(43), booksFound(search, "que"));
    }

    /** Types the words and presses the search button, as a user does. */
    private static ListView search(SearchBibleActivity search, String words) {
        ((AutoCompleteTextView) search.findViewById(R.id.inputSearch)).setText(words);
        // Idling after the click lets the search finish before the result list is read.
        search.findViewById(R.id.searchBtn).performClick();
        ListScreens.idle();
        return search.findViewById(R.id.searchResults);
    }

    private static List<Integer> booksFound(SearchBibleActivity search, String words) {
        ListView results = search(search, words);
        TreeSet<Integer> books = new TreeSet<>();
        for (int i = 0; i < results.getCount(); i++) {
            // the list's verses carry their book in the chapter number
            books.add(((BibleVerse) results.getItemAtPosition(i)).getChapterNumber());
        }
        // The TreeSet drops duplicate books and sorts them, so the list compares with the
        // ascending expected lists whatever the row order.
        return Arrays.asList(books.toArray(new Integer[0]));
    }
}
