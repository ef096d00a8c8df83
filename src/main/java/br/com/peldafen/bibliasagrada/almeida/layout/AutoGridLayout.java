/*
 * Arranges the visible children in an even grid of equal-sized cells and picks the column count so
 * that the horizontal and vertical gaps come out as close as possible. onMeasure measures every
 * non-GONE child and stores the largest width and height in fields, then measures each child again
 * at exactly that size. onLayout reads those fields, so a measure pass has to come before each
 * layout. GONE children take no cell. The remaining children fill the grid row by row in child
 * order.
 */
package br.com.peldafen.bibliasagrada.almeida.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoGridLayout extends ViewGroup {
    private static final int DEFAULT_SPACING = 10;

    /**
     * Largest measured width and height among visible children. onMeasure resets and sets them,
     * and onLayout sizes the cells from them.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;

    public AutoGridLayout(Context context) {
        super(context, null);
    }

    public AutoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AutoGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds come in the parent's coordinates, so only their differences are used as the
        // usable area.
        int width = r - l;
        int height = b - t;

        int count = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
            if (getChildAt(i).getVisibility() != GONE)
                ++count;

        // With no visible children nothing is placed, which also keeps the divisions by rows and
        // cols below from running.
        if (count == 0)
            return;

        int cols = 1;
        int rows;
        int horizontalSpace;
        int verticalSpace;

        int smallestDiff = Integer.MAX_VALUE;

        // Looks for the column count where the horizontal and vertical spaces differ the least;
        // grids that leave empty cells are penalized.
        while (true) {
            // Ceiling of count / cols. For example, 7 items in 3 columns gives 1 + 6 / 3 = 3 rows.
            rows = 1 + (count - 1) / cols;
            // Free width is shared among cols + 1 gaps, one on each side and one between each pair
            // of columns. For example, width 400, child width 100 and 3 columns give (400 - 300) /
            // 4 = 25. The value turns negative when the children are too wide.
            horizontalSpace = (width - maxChildWidth * cols) / (cols + 1);
            verticalSpace = (height - maxChildHeight * rows) / (rows + 1);

            int diff = Math.abs(verticalSpace - horizontalSpace);
            // A grid with empty cells has its score multiplied by ten. For example, 7 items in 3x3
            // leave 2 cells empty.
            if (rows * cols != count) {
                diff *= 10;
            }

            // Once the score stops shrinking, the previous column count, which had the smaller
            // score, is restored and its rows and gaps are recomputed.
            if (diff >= smallestDiff) {
                // The difference grows again, so the previous column count is used.
                --cols;
                rows = 1 + (count - 1) / cols;
                horizontalSpace = (width - maxChildWidth * cols) / (cols + 1);
                verticalSpace = (height - maxChildHeight * rows) / (rows + 1);
                break;
            }
            // With a single row, adding columns cannot reduce the row count, so the search stops
            // here.
            if (rows == 1) {
                break;
            }
            ++cols;
            smallestDiff = diff;
        }

        // Sets the spacing between items. It never goes below zero.
        int spacingHorizontal = Math.max(0, horizontalSpace);
        int spacingVertical = Math.max(0, verticalSpace);

        // Size of each cell, horizontally and vertically.
        int dvx = (width - (cols + 1) * spacingHorizontal) / cols;
        int dvy = (height - (rows + 1) * spacingVertical) / rows;

        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Cells are filled row-major: index 4 with 3 columns lands in row 1, column 1.
                int row = index / cols;
                int col = index % cols;

                int childLeft = spacingHorizontal * (col + 1) + dvx * col;
                int childTop = spacingVertical * (row + 1) + dvy * row;

                // When a gap is zero, the last column or row extends to the r or b value passed in
                // instead of childLeft + dvx or childTop + dvy.
                child.layout(
                        childLeft,
                        childTop,
                        spacingHorizontal == 0 && col == cols - 1 ? r : childLeft + dvx,
                        spacingVertical == 0 && row == rows - 1 ? b : childTop + dvy);

                ++index;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        maxChildWidth = 0;
        maxChildHeight = 0;

        // The first pass lets each child choose its size, limited to the size the parent offers.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            }
        }

        // The second pass forces every visible child to the same cell size.
        childWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
        childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }

        // Reports the size of the largest child, adjusted by resolveSize to the parent's
        // constraints.
        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec),
                resolveSize(maxChildHeight, heightMeasureSpec));
    }
}
