/*
 * Tests for MemoryMainGameActivity at its first level, six cards in a 3-by-2 GridView. Setup
 * starts offline, gives MediaPlayer a playable source, builds the activity and moves the
 * main-looper clock forward 2 seconds before play. Each grid child carries its MemoryCard as the
 * tag of its gridImageview. The helpers find a card's pair, or a card with another picture, by
 * comparing getImage, and tap through performItemClick. Because turning back, matching and the end
 * of the game run after a delay, the tests move the clock forward explicitly with idleFor.
 */
package br.com.peldafen.bibliasagrada.almeida.game.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;


import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

/** The memory game at its first level (3 by 2), started as the games menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class MemoryMainGameActivityTest {

    private MemoryMainGameActivity activity;
    /**
     * The game grid, read once after the activity is built. Its children are the six cards.
     */
    private GridView grid;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(MemoryMainGameActivity.class,
                new Intent(context, MemoryMainGameActivity.class)).setup().get();
        grid = activity.findViewById(R.id.grid);
        // The cards show their faces for a moment, then turn over and play starts.
        idle(2000);
    }

    /**
     * Advances Robolectric's main-looper clock by millis and runs each task that falls due;
     * idle(0) runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the card held in the tag of the image view of the grid child at that position.
     */
    private MemoryCard card(int position) {
        return (MemoryCard) grid.getChildAt(position).findViewById(R.id.gridImageview).getTag();
    }

    private void tap(int position) {
        // Passes the grid's own item id, as a real tap would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    /**
     * Returns the first other position whose image equals this card's image, and fails the test if
     * there is none.
     */
    private int partnerOf(int position) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (i != position && card(i).getImage().equals(card(position).getImage()))
                return i;
        throw new AssertionError("no pair for " + position);
    }

    /**
     * Returns the first position whose image differs; with three pairs on the board one always
     * exists.
     */
    private int otherImageThan(int position) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (!card(i).getImage().equals(card(position).getImage()))
                return i;
        throw new AssertionError("one image only");
    }

    @Test
    public void aPairMatchesAndAWrongPairTurnsBack() {
        assertEquals(6, grid.getChildCount());

        // Position 0 is used as the first card; otherImageThan then gives a card that cannot match
        // it.
        int first = 0;
        int other = otherImageThan(first);
        tap(first);
        tap(other);
        // The flag flips for both tapped cards and flips back only after 2 seconds of clock, when
        // the mismatched pair is turned back.
        assertFalse(card(first).isFaceUp());
        assertFalse(card(other).isFaceUp());
        idle(2000);
        // Turned back: both can be picked again and neither is matched.
        assertTrue(card(first).isFaceUp());
        assertTrue(card(other).isFaceUp());
        // A wrong pair adds nothing to the matched cards.
        assertTrue(activity.getMatchedCards().isEmpty());

        int partner = partnerOf(first);
        tap(first);
        tap(partner);
        idle(2000);
        // A right pair adds both of its cards, two entries.
        assertEquals(2, activity.getMatchedCards().size());
        assertTrue(activity.getMatchedCards().contains(card(first)));
        assertTrue(activity.getMatchedCards().contains(card(partner)));
        assertFalse(card(first).isFaceUp());
    }

    @Test
    public void matchingEveryPairWinsAndRaisesTheGameCount() {
        // Marks positions already tapped, so each pair is tapped only once.
        boolean[] done = new boolean[grid.getChildCount()];
        for (int i = 0; i < done.length; i++) {
            if (done[i])
                continue;
            int partner = partnerOf(i);
            tap(i);
            tap(partner);
            done[i] = done[partner] = true;
            // 600 ms of clock between pairs lets the match finish before the next tap.
            idle(600);
        }
        // All six cards are matched.
        assertEquals(6, activity.getMatchedCards().size());
        // Another 7 seconds lets the delayed end of the game show its dialog.
        idle(7000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Games won are counted in the activity's preferences, here 1 after the first.
        assertEquals(1, activity.getPreferences().getInt("MEMORY_COUNT", 0));

        // "next" opens the next round in place of this one
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks that the click posted, at the current clock.
        idle(0);
        assertEquals(MemoryMainGameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
