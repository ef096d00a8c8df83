/*
 * Plays the word-search game under Robolectric as a user would. pickFirstTheme opens the menu and
 * captures the intent that the first theme card starts, and play builds the game activity from
 * that intent. drag turns a start cell and an end cell into down, move and up touch events at the
 * cell centres of the letter grid. The tests then check each word's found state, its
 * strike-through in the word list, the score text and the hand-off to the game-over screen. Each
 * test builds its own activities from a fresh pick.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.WordPlacement;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.widget.LetterGridView;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A word search played as a user plays it: a theme picked in the menu, words dragged over in the
 * grid, the game-over screen after the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {

    /** Opens the menu as the games gallery does and picks its first theme card. */
    private static Intent pickFirstTheme() {
        WordSearchMainMenuActivity menu = Robolectric.buildActivity(WordSearchMainMenuActivity.class).setup().get();
        // Past the first interstitial, so the card opens the game without the ad step.
        menu.getPreferences().putInt("interstitial_counter", 1);
        // Runs the work posted during setup, so the themes grid has its adapter and its laid-out
        // children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView themes = menu.findViewById(R.id.wordSearchThemes);
        assertEquals(2, themes.getAdapter().getCount());
        // getChildAt only returns a card once the GridView has laid out its children, which the
        // setup and the idle above provide.
        themes.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching the game, so the game
        // activity is built from this intent in play().
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WordSearchActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static WordSearchActivity play(Intent intent) {
        // setup() runs create, start and resume. The idle then runs posted work so the grid has a
        // width, which the touch maths and the first test need.
        WordSearchActivity game = Robolectric.buildActivity(WordSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static void touch(WordSearchActivity game, int action, int row, int col) {
        LetterGridView grid = game.findViewById(R.id.wordSearchGrid);
        // A cell's side is the grid width over the column count, and it is used for rows too. For
        // example, a width of 550 with 11 columns gives 50, so row 2 and column 3 map to x 175 and
        // y 125.
        float cell = (float) grid.getWidth() / game.puzzle.getGridSize().getColumns();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (col + 0.5f) * cell, (row + 0.5f) * cell, 0);
        grid.dispatchTouchEvent(event);
        // The event comes from MotionEvent's pool and goes back to it once it has been dispatched.
        event.recycle();
    }

    private static void drag(WordSearchActivity game, int fromRow, int fromCol, int toRow, int toCol) {
        touch(game, MotionEvent.ACTION_DOWN, fromRow, fromCol);
        // The move jumps straight to the end cell without visiting the cells between, so these
        // tests pass only if the grid takes the selection from its first and last touched cells.
        touch(game, MotionEvent.ACTION_MOVE, toRow, toCol);
        touch(game, MotionEvent.ACTION_UP, toRow, toCol);
    }

    private static boolean isStruckOut(WordSearchActivity game, String word) {
        Spanned words = (Spanned) ((TextView) game.findViewById(R.id.wordSearchWords)).getText();
        // Padding both sides with spaces matches whole words only, and the match index equals the
        // word's index in the unpadded text. For example, " MAR SOL " finds " SOL " at 4, where
        // SOL starts in "MAR SOL".
        int start = (" " + words + " ").indexOf(" " + word + " ");
        // The word is the failure message, so a word missing from the list is named.
        assertTrue(word, start >= 0);
        // Any strike-through span overlapping the word's characters marks it as found.
        return words.getSpans(start, start + word.length(), StrikethroughSpan.class).length > 0;
    }

    private static String score(WordSearchActivity game) {
        return ((TextView) game.findViewById(R.id.score)).getText().toString();
    }

    @Test
    public void themeFromTheMenuOpensItsGridAndADraggedWordIsMarked() {
        Intent intent = pickFirstTheme();
        assertEquals(11, intent.getIntExtra("ROW", 0));
        assertEquals("word-search-pt-creation.json", intent.getStringExtra("THEME_DATA_WORDS"));
        WordSearchActivity game = play(intent);

        assertEquals("Criação", ((TextView) game.findViewById(R.id.title)).getText().toString());
        assertEquals(9, game.puzzle.getPlacements().size());
        assertTrue(game.findViewById(R.id.wordSearchGrid).getWidth() > 0);
        assertEquals("Pontos: 0", score(game));

        WordPlacement word = game.puzzle.getPlacements().get(0);
        drag(game, word.getStartRow(), word.getStartCol(), word.getEndRow(), word.getEndCol());

        assertTrue(word.isFound());
        assertTrue(isStruckOut(game, word.getWord()));
        // A found word adds its letter count to the score, starting from 0.
        assertEquals("Pontos: " + word.getWord().length(), score(game));
        // Finding one word leaves the others unmarked.
        assertTrue(!isStruckOut(game, game.puzzle.getPlacements().get(1).getWord()));
    }

    @Test
    public void lastWordFoundOpensGameOverWithTheScore() {
        WordSearchActivity game = play(pickFirstTheme());
        int letters = 0;
        for (WordPlacement word : game.puzzle.getPlacements()) {
            // No screen starts before each drag, so the game-over screen can only come from the
            // last word.
            assertEquals(null, shadowOf(game).getNextStartedActivity());
            drag(game, word.getStartRow(), word.getStartCol(), word.getEndRow(), word.getEndCol());
            letters += word.getWord().length();
        }

        Intent over = shadowOf(game).getNextStartedActivity();
        assertNotNull(over);
        assertEquals(WordSearchGameOverActivity.class.getName(), over.getComponent().getClassName());
        // The game closes itself as it hands off to the game-over screen.
        assertTrue(game.isFinishing());

        // Built from the captured intent, which carries the theme title and the total score.
        WordSearchGameOverActivity screen = Robolectric.buildActivity(WordSearchGameOverActivity.class, over).setup().get();
        assertEquals("Criação", ((TextView) screen.findViewById(R.id.wordSearchTheme)).getText().toString());
        assertEquals("Pontos: " + letters, ((TextView) screen.findViewById(R.id.wordSearchScore)).getText().toString());
        screen.findViewById(R.id.wordSearchBackToThemes).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Last-to-first drags count; a selection ending off the word does not. */
    @Test
    public void selectionRules() {
        WordSearchActivity game = play(pickFirstTheme());
        WordPlacement first = game.puzzle.getPlacements().get(0);

        // One cell short of the last letter.
        int shortRow = first.getEndRow() - Integer.signum(first.getEndRow() - first.getStartRow());
        int shortCol = first.getEndCol() - Integer.signum(first.getEndCol() - first.getStartCol());
        drag(game, first.getStartRow(), first.getStartCol(), shortRow, shortCol);
        assertTrue(!first.isFound());
        assertEquals("Pontos: 0", score(game));

        // The same cells dragged from the last letter back to the first.
        drag(game, first.getEndRow(), first.getEndCol(), first.getStartRow(), first.getStartCol());
        assertTrue(first.isFound());

        // Finding a word again scores nothing more.
        drag(game, first.getStartRow(), first.getStartCol(), first.getEndRow(), first.getEndCol());
        assertEquals("Pontos: " + first.getWord().length(), score(game));
    }
}
