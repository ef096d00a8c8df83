/*
 * Custom view that draws a letter grid with square cells and turns drags into cell-to-cell
 * selections. The activity supplies the letters, the shared placement list and a listener. onDraw
 * paints a half-transparent band for each found placement, then one for the drag in progress, then
 * the letters on top. onTouchEvent maps each touch to a clamped cell and tracks the start and
 * current cells while the finger is down. On release it reports the two cells if they differ,
 * including cells that do not lie on one line; deciding whether they match a word is left to the
 * listener.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.WordPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the letter grid with a band over every found word. A word is selected by dragging from its
 * first letter to its last; the listener gets the two cells.
 */
public class LetterGridView extends View {

    /**
     * Receives the start and end cells of a drag as row and column; start is the cell where the
     * finger went down.
     */
    public interface OnSelectionListener {
        void onSelection(int startRow, int startCol, int endRow, int endCol);
    }

    /**
     * Empty until setLetters, so rows and columns are 0: measuring gives height 0, drawing paints
     * no letters, and touches are declined.
     */
    private char[][] letters = new char[0][0];
    /**
     * Held by reference; found flags set elsewhere appear after the next invalidate.
     */
    private List<WordPlacement> placements = new ArrayList<>();
    private OnSelectionListener listener;

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The cell where the current drag started and the cell under the finger now; -1 when idle.
    private int dragStartRow = -1;
    private int dragStartCol = -1;
    private int dragEndRow = -1;
    private int dragEndCol = -1;

    public LetterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setColor(Color.DKGRAY);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setFakeBoldText(true);
        // Both band colors use a 0x80 alpha byte, about half opacity, so the letters drawn after
        // the bands stay readable.
        foundPaint.setColor(0x8066BB6A);
        // Round caps extend each band past the centers of its end cells, so the first and last
        // letters are covered too.
        foundPaint.setStrokeCap(Paint.Cap.ROUND);
        selectionPaint.setColor(0x80FFB300);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * requestLayout is needed because the row and column counts change the measured height;
     * invalidate redraws the letters.
     */
    public void setLetters(char[][] letters) {
        this.letters = letters;
        requestLayout();
        invalidate();
    }

    public void setPlacements(List<WordPlacement> placements) {
        this.placements = placements;
        invalidate();
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    private int getRows() {
        return letters.length;
    }

    private int getColumns() {
        return letters.length == 0 ? 0 : letters[0].length;
    }

    /**
     * Square cells: the grid takes the full width and as much height as its rows need, or, when
     * that is more than the height it is allowed, the full height and the width that goes with it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width at the row-to-column ratio; for example, width 1100 with 10 rows
        // and 11 columns gives 1000.
        int height = getColumns() == 0 ? 0 : width * getRows() / getColumns();
        // This branch is reached only when columns > 0, so rows is at least 1 for the division;
        // for example, an 11 by 11 grid with an allowed height of 800 becomes 800 by 800.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                && height > MeasureSpec.getSize(heightMeasureSpec)) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = height * getColumns() / getRows();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Cell side comes from the laid-out width; it is 0 before letters are set or before layout.
     */
    private float getCellSize() {
        return getColumns() == 0 ? 0 : (float) getWidth() / getColumns();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getCellSize();
        // Bands are 80% of a cell thick and letters 60% of a cell tall, recomputed on each draw
        // because the cell size can change.
        foundPaint.setStrokeWidth(cell * 0.8f);
        selectionPaint.setStrokeWidth(cell * 0.8f);
        letterPaint.setTextSize(cell * 0.6f);

        // Found bands are drawn first, then the live selection, then the letters, so the letters
        // stay on top.
        for (WordPlacement placement : placements) {
            if (placement.isFound()) {
                drawBand(canvas, placement.getStartRow(), placement.getStartCol(),
                        placement.getEndRow(), placement.getEndCol(), foundPaint);
            }
        }
        // dragStartRow is 0 or more only between a down and the following up or cancel.
        if (dragStartRow >= 0) {
            drawBand(canvas, dragStartRow, dragStartCol, dragEndRow, dragEndCol, selectionPaint);
        }

        // Ascent is negative, so half the sum of ascent and descent is the offset from the
        // baseline to the text's middle; subtracting it centers each letter vertically. For
        // example, ascent -30 and descent 8 give -11.
        float baseline = (letterPaint.descent() + letterPaint.ascent()) / 2;
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getColumns(); col++) {
                canvas.drawText(String.valueOf(letters[row][col]), (col + 0.5f) * cell,
                        (row + 0.5f) * cell - baseline, letterPaint);
            }
        }
    }

    private void drawBand(Canvas canvas, int startRow, int startCol, int endRow, int endCol, Paint paint) {
        float cell = getCellSize();
        // The line joins the centers of the two end cells; for example, with 100 px cells, (0,0)
        // to (0,4) runs from (50,50) to (450,50).
        canvas.drawLine((startCol + 0.5f) * cell, (startRow + 0.5f) * cell,
                (endCol + 0.5f) * cell, (endRow + 0.5f) * cell, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getCellSize();
        // Returning false with no cell size declines the gesture, so no later move or up events
        // arrive for it.
        if (cell == 0) {
            return false;
        }
        // Touches past an edge count as the nearest cell on that edge.
        int row = Math.max(0, Math.min(getRows() - 1, (int) (event.getY() / cell)));
        // For example, with 100 px cells and 11 columns, x = 1150 gives 11, which is clamped to
        // 10.
        int col = Math.max(0, Math.min(getColumns() - 1, (int) (event.getX() / cell)));

        switch (event.getAction()) {
            // Down sets both ends to the touched cell, so a touch that hasn't moved yet draws a
            // band over one cell.
            case MotionEvent.ACTION_DOWN:
                dragStartRow = row;
                dragStartCol = col;
                dragEndRow = row;
                dragEndCol = col;
                break;
            // A move updates only the end; the start stays where the finger went down.
            case MotionEvent.ACTION_MOVE:
                dragEndRow = row;
                dragEndCol = col;
                break;
            case MotionEvent.ACTION_UP:
                // An up with no recorded start, such as one following a cancel, reports nothing.
                if (dragStartRow < 0) {
                    break;
                }
                // A release on the start cell counts as a tap and is not reported.
                if (row != dragStartRow || col != dragStartCol) {
                    // A drag: the cell where it started and the cell where it ended.
                    select(dragStartRow, dragStartCol, row, col);
                }
                // Setting the start to -1 ends the drag and hides its band; the end fields keep
                // their old values, but onDraw reads them only while the start is 0 or more.
                dragStartRow = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragStartRow = -1;
                break;
        }
        // The view redraws after every event so the band follows the finger; returning true keeps
        // the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    private void select(int startRow, int startCol, int endRow, int endCol) {
        // With no listener set, drags are still drawn while in progress, but their end cells are
        // dropped.
        if (listener != null) {
            listener.onSelection(startRow, startCol, endRow, endCol);
        }
    }

}
