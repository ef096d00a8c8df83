/*
 * Maps between cached puzzle entries and Puzzle objects in both directions, copying index, title,
 * score, grid dimensions and the placement list. A null input yields null either way.
 */
package app.puzzle.cache;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.commons.Converter;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.generator.PuzzleGenerator;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.GridSize;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.Puzzle;

public class PuzzleCacheConverter extends Converter<PuzzleCacheEntry, Puzzle> {

    /**
     * Convert a PuzzleCacheEntry object in a Puzzle object.
     * @param entry the PuzzleCacheEntry in conversion process.
     * @return the puzzle object after conversion.
     */
    @Override
    public Puzzle toPuzzle(PuzzleCacheEntry entry) {
        if (entry == null) {
            return null;
        }
        // Rows and columns come straight from the entry, so an entry that never had them set gives
        // a 0 by 0 grid.
        GridSize gridSize = new GridSize(entry.getRows(), entry.getColumns());

        Puzzle puzzle = new Puzzle();
        puzzle.setIndex(entry.getIndex());
        puzzle.setTitle(entry.getTitle());
        puzzle.setScore(entry.getScore());
        puzzle.setGridSize(gridSize);
        if (entry.getWordsText() != null && entry.getWordsText().length() > 0) {
            new PuzzleGenerator().generate(entry.getWordsText(), gridSize.getSize());
        }
        // Passes the entry's list as stored, which is null if it was never set.
        puzzle.setPlacements(entry.getPlacements());
        return puzzle;
    }

    @Override
    public PuzzleCacheEntry toCacheEntry(Puzzle puzzle) {
        if (puzzle == null) {
            return null;
        }
        PuzzleCacheEntry entry = new PuzzleCacheEntry();
        entry.setIndex(puzzle.getIndex());
        entry.setTitle(puzzle.getTitle());
        entry.setScore(puzzle.getScore());
        // Without a grid size the entry keeps rows and columns at 0 and wordsText at null, which
        // toPuzzle later turns into a 0 by 0 grid and skips the words text.
        if (puzzle.getGridSize() != null) {
            entry.setRows(puzzle.getGridSize().getRows());
            entry.setColumns(puzzle.getGridSize().getColumns());
            entry.setWordsText(puzzle.getGridSize().toString());
        }
        entry.setPlacements(puzzle.getPlacements());
        return entry;
    }

}
