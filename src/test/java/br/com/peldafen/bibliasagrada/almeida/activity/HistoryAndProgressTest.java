/*
 * Checks the history and reading-progress screens on a dashboard where ListScreens has downloaded
 * the sample translation. Each test writes reading records straight through VerseDatabase, opens
 * the screen by tapping its dashboard entry, and reads the rows the list adapter builds. The After
 * hook stops the content server and clears the cached TranslationSettings preferences, since both
 * would otherwise carry into the next test.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import app.constants.BibleExtras;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The chapters a user read, as the reader records them, in the history and in the
 * reading progress, both opened from the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class HistoryAndProgressTest {

    @After
    public void stopServer() {
        ListScreens.stop();
    }

    @Test
    public void historyShowsTheNewestFirstAndIsCleared() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        VerseDatabase verses = new VerseDatabase(dashboard);
        verses.recordHistory(1, 1, 1);
        // The shadow clock moves on a minute so the second record is stored with a later time; the
        // newest-first order checked below depends on it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        verses.recordHistory(43, 3, 16);

        HistoricActivity screen = ListScreens.open(dashboard, R.string.historic, HistoricActivity.class);
        ListView list = screen.findViewById(R.id.historicResults);
        assertEquals(2, list.getCount());
        // Row 0 is the later record, book 43 chapter 3 verse 16, which the pt qualifier names in
        // Portuguese.
        assertEquals("João 3:16", text(list, 0, R.id.progress));
        assertEquals("Gênesis 1:1", text(list, 1, R.id.progress));

        screen.findViewById(R.id.deleteHistoricBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.wish_delete_historic), shadowOf(dialog).getMessage().toString());
        // the dialog's "yes" is its negative button
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main-looper work the confirmation posted, so the list and the database are
        // checked after the deletion.
        ListScreens.idle();
        // Once cleared, the list is left with no adapter rather than an empty one.
        assertNull(list.getAdapter());
        assertEquals(0, verses.getHistoryCount());
    }

    @Test
    public void progressCountsReadChaptersPerBookAndTestament() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        VerseDatabase verses = new VerseDatabase(dashboard);
        verses.setChapterRead(1, 1, true);
        verses.setChapterRead(1, 2, true);
        verses.setChapterRead(19, 23, true);
        // a favoured verse's row takes the chapter's status too when it is read again: still one
        // chapter
        verses.setFavorite(43, 3, 16, true);
        verses.setChapterRead(43, 3, true);
        verses.setChapterRead(43, 3, false);
        verses.setChapterRead(43, 3, true);
        // 1 Corinthians 13 ends unread, so its book row shows 0/13 and 0%.
        verses.setChapterRead(46, 13, true);
        verses.setChapterRead(46, 13, false);

        ReadingProgressActivity screen = ListScreens.open(dashboard, R.string.reading_progress, ReadingProgressActivity.class);
        ListView list = screen.findViewById(R.id.historicResults);
        // each testament's row, then its books; the sample translation has Genesis 1-2, Psalm 23,
        // John 3, verses of Acts and 1 Corinthians 13
        assertEquals(1 + 39 + 1 + 27, list.getCount());
        // Old Testament: Genesis 1-2 and Psalm 23 are 3 read of the 25 sample chapters (2 + 23),
        // and 3 * 100 / 25 gives 12%.
        assertProgress(list, 0, screen.getString(R.string.search_scope_old_testament), "3/25 ", "12%");
        assertProgress(list, 1, "Gênesis", "2/2 ", "100%");
        // In the Old Testament a book's row is its book id, so Psalms (19) is row 19; 1 of 23
        // shows 4%, so the percent is cut down to a whole number.
        assertProgress(list, 19, "Salmos", "1/23 ", "4%");
        // Exodus has no chapters in the sample, and 0/0 shows as 0%.
        assertProgress(list, 2, "Êxodo", "0/0 ", "0%");
        // The New Testament row follows the header and 39 books, at 40; a New Testament book then
        // sits at its id plus one, John (43) at 44 and 1 Corinthians (46) at 47.
        assertProgress(list, 40, screen.getString(R.string.search_scope_new_testament), "1/44 ", "2%");
        assertProgress(list, 44, "João", "1/3 ", "33%");
        assertProgress(list, 47, "1 Coríntios", "0/13 ", "0%");

        // A testament row starts no screen.
        list.performItemClick(ListScreens.row(list, 40), 40, 40);
        assertNull(shadowOf(screen).getNextStartedActivity());
        list.performItemClick(ListScreens.row(list, 44), 44, 44);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectBookChapterVerseTabActivity.class.getName(), next.getComponent().getClassName());
        // The John row opens the book picker with book 43 stored under bookIdKey.
        assertEquals(43, new PreferencesHelper(screen).getInt(BibleExtras.bookIdKey, 0));
    }

    private static void assertProgress(ListView list, int position, String title, String chapters, String percent) {
        assertEquals(title, text(list, position, R.id.bookOrTestment));
        // The title is passed as the failure message, so a failing row is named.
        assertEquals(title, chapters, text(list, position, R.id.progress));
        assertEquals(title, percent, text(list, position, R.id.percent));
    }

    private static String text(ListView list, int position, int viewId) {
        // The row is built fresh by the adapter, so any position can be read, not only the rows
        // laid out on screen.
        View row = ListScreens.row(list, position);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }
}
