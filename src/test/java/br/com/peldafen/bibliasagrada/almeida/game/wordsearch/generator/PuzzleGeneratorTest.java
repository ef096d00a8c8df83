/*
 * Builds a 12-row by 10-column grid from a JSON list of eight names and checks that each
 * placement, read back cell by cell, spells its word. It also checks that the words are
 * upper-cased without accents, that none is lost or repeated, and that every cell holds a letter
 * from A to Z.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.GridSize;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.WordPlacement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grid the generator makes from a theme's words file, as the game screen asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGeneratorTest {

    /**
     * The row and column steps accepted: right, down, down-right and up-right. A word placed in
     * any other direction fails the check in read().
     */
    private static final List<String> DIRECTIONS = Arrays.asList("0,1", "1,0", "1,1", "-1,1");

    /** Reads the grid from the first letter's cell, a letter a step, as far as the last letter's cell. */
    private static String read(char[][] grid, WordPlacement placement) {
        int rowStep = Integer.signum(placement.getEndRow() - placement.getStartRow());
        int colStep = Integer.signum(placement.getEndCol() - placement.getStartCol());
        assertTrue(DIRECTIONS.contains(rowStep + "," + colStep));
        // The length is the larger of the row and column spans plus one. For example, a start of
        // (0,0) and an end of (4,4) give 5 letters.
        int length = Math.max(Math.abs(placement.getEndRow() - placement.getStartRow()),
                Math.abs(placement.getEndCol() - placement.getStartCol())) + 1;
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < length; i++) {
            word.append(grid[placement.getStartRow() + rowStep * i][placement.getStartCol() + colStep * i]);
        }
        return word.toString();
    }

    @Test
    public void gridHoldsEveryWordOfTheThemeAndOnlyLettersElsewhere() {
        PuzzleGenerator generator = new PuzzleGenerator();
        // The words come as a JSON array string, and GridSize(12, 10) is 12 rows by 10 columns, as
        // the asserts below confirm.
        char[][] grid = generator.generate(
                "[\"Pedro\", \"André\", \"Tiago\", \"João\", \"Filipe\", \"Tomé\", \"Mateus\", \"Bartolomeu\"]",
                new GridSize(12, 10).getSize());

        assertEquals(12, grid.length);
        assertEquals(10, grid[0].length);
        List<String> placed = new ArrayList<>();
        for (WordPlacement placement : generator.getPlacements()) {
            assertEquals(placement.getWord(), read(grid, placement));
            placed.add(placement.getWord());
        }
        // Accents dropped and upper-cased.
        assertEquals(new HashSet<>(Arrays.asList("PEDRO", "ANDRE", "TIAGO", "JOAO", "FILIPE", "TOME", "MATEUS", "BARTOLOMEU")),
                new HashSet<>(placed));
        // The set comparison above would pass with a repeated word, so the count of 8 also rules
        // out duplicates.
        assertEquals(8, placed.size());
        for (char[] row : grid) {
            for (char letter : row) {
                // Accented letters, blanks or any other character in an empty cell fail here.
                assertTrue(letter >= 'A' && letter <= 'Z');
            }
        }
    }
}
