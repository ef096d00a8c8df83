package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model;

/**
 * One word laid in the grid, from the cell of its first letter to the cell of its last letter,
 * and whether the player has found it.
 */
public class WordPlacement {

    private String word;
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    /**
     * Starts false; in the shown code only WordSearchActivity sets it, and only to true.
     */
    private boolean found = false;

    public WordPlacement(String word, int startRow, int startCol, int endRow, int endCol) {
        this.word = word;
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public String getWord() {
        return word;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndCol() {
        return endCol;
    }

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    /**
     * True when a selection runs from the first letter to the last, or from the last to the first.
     */
    public boolean matches(int fromRow, int fromCol, int toRow, int toCol) {
        // Only the exact end cells match. For example, a word from (2,3) to (2,7) matches a drag
        // from 2,3 to 2,7 or from 2,7 to 2,3, but not one from 2,4 to 2,7.
        boolean forward = fromRow == startRow && fromCol == startCol && toRow == endRow && toCol == endCol;
        boolean backward = fromRow == endRow && fromCol == endCol && toRow == startRow && toCol == startCol;
        return forward || backward;
    }

}
