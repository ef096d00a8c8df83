package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.generator;

import android.util.Size;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.WordPlacement;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Lays a theme's words in a grid and fills the other cells with random letters. Words read left
 * to right, top to bottom, diagonally down to the right or diagonally up to the right, and may
 * cross where they share a letter. A word that fits nowhere is left out.
 */
public class PuzzleGenerator {

    /**
     * Row and column steps from one letter of a word to the next.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};

    /**
     * The fill letters are A to Z only, the same set readWords keeps in a word.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * One Random is used both to shuffle the starts and to fill cells, so each call to generate
     * gives a different grid.
     */
    private final Random random = new Random();
    private List<WordPlacement> placements = new ArrayList<>();

    /**
     * @param wordsText a JSON array of words; accents, spaces and other non-letters are dropped
     *                  and the letters upper-cased, so "Noé" becomes "NOE".
     * @param size      the grid, as many columns as its width and rows as its height.
     * @return the letters, indexed by row then column.
     */
    public char[][] generate(String wordsText, Size size) {
        // Rows come from the height and columns from the width, matching GridSize.getSize.
        int rows = size.getHeight();
        int columns = size.getWidth();
        // A cell holds char 0 until something is written to it, and place treats 0 as a free cell.
        char[][] grid = new char[rows][columns];
        // A new list on each call, so a list returned by an earlier getPlacements call does not
        // change.
        placements = new ArrayList<>();

        List<String> words = readWords(wordsText);
        // Longest first, while the grid still has the most room.
        Collections.sort(words, (a, b) -> b.length() - a.length());
        // A word that fits nowhere is skipped silently and does not appear in getPlacements.
        for (String word : words) {
            place(grid, word);
        }

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Only the cells that no word used are filled.
                if (grid[row][col] == 0) {
                    grid[row][col] = LETTERS.charAt(random.nextInt(LETTERS.length()));
                }
            }
        }
        return grid;
    }

    /**
     * The words placed by the last generate call, longest first.
     */
    public List<WordPlacement> getPlacements() {
        return placements;
    }

    private List<String> readWords(String wordsText) {
        List<String> words = new ArrayList<>();
        // Null gives no words. Malformed JSON is swallowed by the catch below, and any words read
        // before the error are kept.
        if (wordsText == null) {
            return words;
        }
        try {
            JSONArray array = new JSONArray(wordsText);
            for (int i = 0; i < array.length(); i++) {
                // NFD splits "ó" into "O" and a combining accent, and the [^A-Z] filter then drops
                // the accent. Upper-casing comes first so that lower-case letters survive the
                // filter. For example, "São Paulo" becomes "SAOPAULO".
                String word = Normalizer.normalize(array.getString(i), Normalizer.Form.NFD)
                        .toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
                // Words that end up empty, such as digits only, are dropped, and words that are
                // equal after normalising are kept only once.
                if (!word.isEmpty() && !words.contains(word)) {
                    words.add(word);
                }
            }
        } catch (JSONException e) {
        }
        return words;
    }

    /**
     * Tries every start cell and direction in random order and takes the first where each letter
     * lands on an empty cell or on the same letter.
     */
    private void place(char[][] grid, String word) {
        // Every cell is paired with every direction, giving 4 starts per cell; an 11 by 11 grid
        // has 484 starts.
        List<int[]> starts = new ArrayList<>();
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid[row].length; col++) {
                for (int[] direction : DIRECTIONS) {
                    starts.add(new int[]{row, col, direction[0], direction[1]});
                }
            }
        }
        Collections.shuffle(starts, random);

        int last = word.length() - 1;
        for (int[] start : starts) {
            // Only the end cell is bounds-checked; each step moves at most one row and one column,
            // so the cells in between are inside too. For example, a 5-letter word starting on row
            // 0 and going up to the right would end on row -4, so it is skipped.
            int endRow = start[0] + start[2] * last;
            int endCol = start[1] + start[3] * last;
            if (endRow < 0 || endRow >= grid.length || endCol < 0 || endCol >= grid[0].length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i <= last && fits; i++) {
                char cell = grid[start[0] + start[2] * i][start[1] + start[3] * i];
                // Words may cross only on an equal letter.
                fits = cell == 0 || cell == word.charAt(i);
            }
            if (fits) {
                for (int i = 0; i <= last; i++) {
                    grid[start[0] + start[2] * i][start[1] + start[3] * i] = word.charAt(i);
                }
                // The first and last cells are stored so that selection matching and the drawn
                // band use the same two cells.
                placements.add(new WordPlacement(word, start[0], start[1], endRow, endCol));
                return;
            }
        }
    }

}
