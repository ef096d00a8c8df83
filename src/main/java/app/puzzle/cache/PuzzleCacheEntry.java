/*
 * Mutable holder for one cached puzzle, with plain getters and setters and no validation. Numbers
 * start at 0, the title at the empty string, and wordsText and placements at null until they are
 * set.
 */
package app.puzzle.cache;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.WordPlacement;

import java.util.List;

public class PuzzleCacheEntry {

    private int index = 0;
    private String title = "";
    private int score = 0;
    private int rows = 0;
    private int columns = 0;
    /**
     * The converter's toPuzzle check skips both null and empty text.
     */
    private String wordsText = null;
    private List<WordPlacement> placements = null;

    public int getScore() {
        return score;
    }
    public int getColumns() {
        return columns;
    }
    public String getWordsText() {
        return wordsText;
    }
    public int getRows() {
        return rows;
    }
    public int getIndex() {
        return index;
    }
    public String getTitle() {
        return title;
    }
    public List<WordPlacement> getPlacements() {
        return placements;
    }

    public void setScore(int score) {
        this.score = score;
    }
    public void setColumns(int columns) {
        this.columns = columns;
    }
    public void setWordsText(String wordsText) {
        this.wordsText = wordsText;
    }
    public void setRows(int rows) {
        this.rows = rows;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setPlacements(List<WordPlacement> placements) {
        // The list is stored by reference, so later changes the caller makes to it show through
        // getPlacements.
        this.placements = placements;
    }

}
