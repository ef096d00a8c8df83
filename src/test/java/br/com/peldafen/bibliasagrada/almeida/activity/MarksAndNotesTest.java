/*
 * Checks the favourites, highlights and notes lists on the sample translation. Each test stores
 * marks through VerseDatabase, opens the list from the dashboard, presses search to fill the
 * results, then checks the rows, note editing and copying, and removal by long press. The helpers
 * run the main looper after each click, so the database work and list refresh a click posts are
 * done before anything is asserted. The test keeps one ListView reference across a removal, and
 * its count drops once the list is refreshed.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The lists of the verses a user marked in the reader (favourites, highlights, notes),
 * opened from the dashboard, and what a long press or the note button changes. The marks are
 * stored as the reader stores them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class MarksAndNotesTest {

    @After
    public void stopServer() {
        ListScreens.stop();
    }

    @Test
    public void favouritesAreListedAndALongPressRemovesOne() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        VerseDatabase verses = new VerseDatabase(dashboard);
        verses.setFavorite(43, 3, 16, true);
        verses.setFavorite(19, 23, 1, true);
        verses.setFavorite(1, 1, 1, true);
        // Genesis 1:1 is favoured and then unfavoured, so only two favourites are listed.
        verses.setFavorite(1, 1, 1, false);

        SearchFavoritesActivity screen = ListScreens.open(dashboard, R.string.search_favorites, SearchFavoritesActivity.class);
        ListView list = search(screen);
        assertEquals(2, list.getCount());
        // Psalm 23:1 is row 0 and John 3:16 row 1; the removal below takes row 0.
        assertTrue(ListScreens.rowText(list, 0), ListScreens.rowText(list, 0).contains("Salmos 23:1 - O SENHOR é o meu pastor"));
        assertTrue(ListScreens.rowText(list, 1), ListScreens.rowText(list, 1).contains("João 3:16 -"));

        // Removing row 0 drops Psalm 23:1, so John 3:16 is the favourite left, which the database
        // read below confirms.
        longPressAndConfirm(screen, list, 0, R.string.favorites, R.string.wish_remove_from_my_favorites);
        assertEquals(1, list.getCount());
        List<BibleVerse> left = verses.getFavoriteVerses(0, 0);
        assertEquals(1, left.size());
        // The verse left reports 43, the book id John 3:16 was stored with, from getChapterNumber.
        assertEquals(43, left.get(0).getChapterNumber());
    }

    @Test
    public void highlightsAreListedByColourAndALongPressRemovesOne() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        VerseDatabase verses = new VerseDatabase(dashboard);
        // Genesis 1:3 and Psalm 23:1 get colour 2, John 3:16 colour 3.
        verses.updateMark(1, 1, 3, true, 2);
        verses.updateMark(19, 23, 1, true, 2);
        verses.updateMark(43, 3, 16, true, 3);

        SearchMarksActivity screen = ListScreens.open(dashboard, R.string.search_marks, SearchMarksActivity.class);
        // With the spinner on its first entry, all three marks are listed.
        assertEquals(3, search(screen).getCount());
        // the first colour of the list after "all colours" is the reader's colour 2, named and drawn so
        Spinner colours = screen.findViewById(R.id.spColor);
        colours.setSelection(1);
        View green = colours.getAdapter().getView(1, null, colours);
        assertEquals("Verde", ((TextView) green.findViewById(R.id.colorDescription)).getText().toString());
        // The swatch's background is a ColorDrawable holding color_to_appy_2.
        assertEquals(screen.getColor(R.color.color_to_appy_2), ((ColorDrawable) green.findViewById(R.id.buttonColor).getBackground()).getColor());
        // Search is pressed again so the chosen colour filters the list, leaving the two colour-2
        // verses.
        ListView list = search(screen);
        assertEquals(2, list.getCount());
        assertTrue(ListScreens.rowText(list, 0), ListScreens.rowText(list, 0).contains("Gênesis 1:3 - E disse Deus"));
        assertTrue(ListScreens.rowText(list, 1), ListScreens.rowText(list, 1).contains("Salmos 23:1 -"));

        // Removes row 1, Psalm 23:1; the getMarkedVerses reads below check the removal in storage
        // as well as on screen.
        longPressAndConfirm(screen, list, 1, R.string.search_marks, R.string.wish_remove_from_my_marks);
        assertEquals(1, list.getCount());
        assertEquals(1, verses.getMarkedVerses(2, 0, 0).size());
        assertEquals(2, verses.getMarkedVerses(1, 0, 0).size());
    }

    @Test
    public void notesAreListedEditedCopiedAndDeleted() {
        DashboardActivity dashboard = ListScreens.dashboardWithSampleTranslation();
        VerseDatabase verses = new VerseDatabase(dashboard);
        verses.updateAnnotation(1, 1, 1, "A criação");
        verses.updateAnnotation(43, 3, 16, "O amor de Deus");

        SearchAnnotationsActivity screen = ListScreens.open(dashboard, R.string.search_annotations, SearchAnnotationsActivity.class);
        ListView list = search(screen);
        assertEquals(2, list.getCount());
        // Rows are Genesis 1:1 then John 3:16; the note button taken below belongs to row 1.
        assertTrue(ListScreens.rowText(list, 1), ListScreens.rowText(list, 1).contains("João 3:16 - Porque Deus amou"));

        Button note = ListScreens.row(list, 1).findViewById(R.id.btnSeeAnnotation);
        assertEquals(View.VISIBLE, note.getVisibility());
        EditText editor = openEditor(note);
        // The editor opens with the note stored for that verse.
        assertEquals("O amor de Deus", editor.getText().toString());
        editor.setText("Deus amou o mundo");
        // The positive button saves the edited text, which the database read below confirms.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Deus amou o mundo", verses.getAnnotatedVersesByTestament(3, 43).get(0).getText());

        // Reopening the editor shows the saved text, not the first one.
        assertEquals("Deus amou o mundo", openEditor(note).getText().toString());
        // The negative button copies the note to the clipboard, as the next check shows.
        press(AlertDialog.BUTTON_NEGATIVE);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Deus amou o mundo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Removing row 0 drops Genesis 1:1, leaving only John's note.
        longPressAndConfirm(screen, list, 0, R.string.annotations, R.string.wish_remove_from_my_annotations);
        assertEquals(1, list.getCount());
        List<BibleVerse> left = verses.getAnnotatedVersesByTestament(0, 0);
        assertEquals(1, left.size());
        assertEquals(43, left.get(0).getChapterNumber());
    }

    /**
     * Presses the screen's search button, lets the posted query finish, and returns the results
     * list.
     */
    private static ListView search(Activity screen) {
        screen.findViewById(R.id.searchBtn).performClick();
        ListScreens.idle();
        return screen.findViewById(R.id.searchResults);
    }

    /** Opens the note editor of a row and gives its text field. */
    private static EditText openEditor(Button note) {
        note.performClick();
        // The text field is looked up in the latest alert dialog, which the note button has just
        // shown.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_textView);
    }

    private static void press(int button) {
        // Clicks a button of the latest dialog and idles so its save or copy has run before the
        // caller checks it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ListScreens.idle();
    }

    private static void longPressAndConfirm(Activity screen, ListView list, int position, int titleId, int questionId) {
        // The long-press listener is called directly with a row the adapter builds, as a long
        // press on that row would call it.
        list.getOnItemLongClickListener().onItemLongClick(list, ListScreens.row(list, position), position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is a custom view, dialogTitle, while the question is the dialog's message.
        assertEquals(screen.getString(titleId), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals(screen.getString(questionId), shadowOf(dialog).getMessage().toString());
        // the dialog's "yes" is its negative button
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ListScreens.idle();
    }
}
