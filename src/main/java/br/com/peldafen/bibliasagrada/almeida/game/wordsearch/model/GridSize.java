package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model;

import android.util.Size;

/**
 * Rows and columns of a word search grid.
 */
public class GridSize {

    private int rows;
    private int columns;

    public GridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * The grid as a size: the width is the column count and the height the row count.
     */
    public Size getSize() {
        // android.util.Size takes the width first, so 11 rows by 9 columns gives Size(9, 11).
        return new Size(columns, rows);
    }

}
