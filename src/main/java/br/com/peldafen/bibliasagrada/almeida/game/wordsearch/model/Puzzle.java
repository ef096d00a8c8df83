/*
 * Plain holder for one game's state. WordSearchActivity sets the title, grid size and placements
 * at creation and raises the score as words are found. The placements list it holds is the same
 * object the letter grid draws from.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model;

import java.util.List;

/**
 * A word search game: its theme title, grid size, the words placed in the grid and the score.
 */
public class Puzzle {

    private int index;
    private String title;
    /**
     * Starts at 0 and counts letters of found words, not the number of words.
     */
    private int score;
    private GridSize gridSize;
    private List<WordPlacement> placements;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public GridSize getGridSize() {
        return gridSize;
    }

    public void setGridSize(GridSize gridSize) {
        this.gridSize = gridSize;
    }

    public List<WordPlacement> getPlacements() {
        return placements;
    }

    public void setPlacements(List<WordPlacement> placements) {
        // Stores the given list itself, so found flags changed through any holder of that list are
        // seen here too.
        this.placements = placements;
    }

}
