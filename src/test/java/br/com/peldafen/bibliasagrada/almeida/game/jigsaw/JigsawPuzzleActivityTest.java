/*
 * Tests for JigsawPuzzleActivity started offline, with a MediaPlayer shadow that accepts any
 * source so the snap sound can load. A piece is a PuzzlePieceView child of the board, and the
 * leftMargin and topMargin of its RelativeLayout.LayoutParams are its position. drag() moves a
 * piece by sending it a down, move and up MotionEvent in turn. The tests check that a piece locks
 * only when dropped near its targetX/targetY, that the progress text counts locked pieces out of
 * nine, and that placing all nine shows a dialog, raises JIGSAW_COUNT and starts a new puzzle
 * activity.
 */
package br.com.peldafen.bibliasagrada.almeida.game.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

/** The jigsaw: pieces cut from the offline picture, dragged by PieceTouchListener, counted when they snap. */
@RunWith(RobolectricTestRunner.class)
public class JigsawPuzzleActivityTest {

    /**
     * Built anew before each test, so each test starts from an uncut, unsolved board.
     */
    private JigsawPuzzleActivity activity;

    @Before
    public void startOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // Offline, so the bundled picture is cut at once; the snap sound needs a playable source.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        // Gives every data source an empty MediaInfo; the Robolectric MediaPlayer shadow needs one
        // registered for a source before it can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(JigsawPuzzleActivity.class,
                new Intent(context, JigsawPuzzleActivity.class)).setup().get();
        // Runs the work posted during setup so the pieces are on the board before a test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects only the PuzzlePieceView children of the board and skips any other child.
     */
    private List<PuzzlePieceView> pieces() {
        RelativeLayout board = activity.findViewById(R.id.jigsawBoard);
        List<PuzzlePieceView> pieces = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            View child = board.getChildAt(i);
            if (child instanceof PuzzlePieceView)
                pieces.add((PuzzlePieceView) child);
        }
        return pieces;
    }

    /** A finger lands on the piece, moves it so its corner reaches (x, y), and lifts. */
    private static void drag(PuzzlePieceView piece, int x, int y) {
        // Down lands 5 px inside the piece's current corner, and move and up land 5 px inside (x,
        // y). The finger therefore keeps the same offset from the corner, and the corner ends at
        // (x, y).
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, params.leftMargin + 5, params.topMargin + 5, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 5, y + 5, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 5, y + 5, 0));
    }

    private String progress() {
        return ((TextView) activity.findViewById(R.id.jigsawProgress)).getText().toString();
    }

    @Test
    public void aPieceCountsOnlyWhenDroppedOnItsSpot() {
        List<PuzzlePieceView> pieces = pieces();
        assertEquals(9, pieces.size());
        // The progress string takes the placed count and the total count, here 0 of 9.
        assertEquals(activity.getString(R.string.jigsaw_progress, 0, 9), progress());

        PuzzlePieceView piece = pieces.get(4);
        // A drop half a piece off the target in both directions (for a piece 100 px wide, 50 px
        // off) must leave the piece movable and uncounted.
        drag(piece, piece.targetX + piece.getPieceWidth() / 2, piece.targetY + piece.getPieceHeight() / 2);
        assertTrue(piece.movable);
        assertEquals(activity.getString(R.string.jigsaw_progress, 0, 9), progress());

        // A drop 2 px off in x and y must snap: the margins become exactly the target and the
        // count goes to 1.
        drag(piece, piece.targetX + 2, piece.targetY - 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        assertFalse(piece.movable);
        assertEquals(piece.targetX, params.leftMargin);
        assertEquals(piece.targetY, params.topMargin);
        assertEquals(activity.getString(R.string.jigsaw_progress, 1, 9), progress());

        // A placed piece stays put and is not counted twice.
        drag(piece, 0, 0);
        // The locked piece must ignore the drag to (0, 0) and keep its margins and the count.
        assertEquals(piece.targetX, ((RelativeLayout.LayoutParams) piece.getLayoutParams()).leftMargin);
        assertEquals(activity.getString(R.string.jigsaw_progress, 1, 9), progress());
    }

    @Test
    public void placingEveryPieceEndsThePuzzleAndTheNextTakesTheNextPicture() {
        // No dialog may appear before the last piece; each piece is dropped exactly on its target.
        for (PuzzlePieceView piece : pieces()) {
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
            drag(piece, piece.targetX, piece.targetY);
        }
        assertEquals(activity.getString(R.string.jigsaw_progress, 9, 9), progress());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Solved puzzles are counted in the activity's preferences.
        assertEquals(1, activity.getPreferences().getInt("JIGSAW_COUNT", 0));

        // The positive button must start another JigsawPuzzleActivity and finish this one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JigsawPuzzleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
