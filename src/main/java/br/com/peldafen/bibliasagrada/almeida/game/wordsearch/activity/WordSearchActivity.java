/*
 * Builds one word search game from the intent's grid size, theme name and words file name.
 * PuzzleGenerator lays the fetched words out, and a Puzzle keeps the result. The Puzzle's
 * placement list is the same object handed to LetterGridView, so a found flag set here is drawn by
 * the grid after invalidate. Every drag the grid reports goes to onWordSelected, which looks for a
 * matching unfound word, updates the score and the word list, and opens the game-over screen once
 * every placement is found.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.activity.MainApplication;
import br.com.peldafen.bibliasagrada.almeida.game.common.AppConfig;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.generator.PuzzleGenerator;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.GridSize;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.Puzzle;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.model.WordPlacement;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.widget.LetterGridView;
import br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import javax.inject.Inject;

/**
 * One game: the theme's words, read from the file the theme names, laid in a grid of the theme's
 * size. Each word found is struck out of the list and scores a point a letter; when the last one
 * is found the game-over screen shows the score.
 */
public class WordSearchActivity extends WordSearchBaseActivity {

    @Inject
    AppConfig common;

    @Inject
    ViewModelFactory settings;

    /**
     * Holds the title, grid size, placements and running score of this game; it is created in
     * onCreate before any selection can arrive.
     */
    Puzzle puzzle;
    private LetterGridView grid;
    private TextView wordsView;
    private TextView scoreView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_search);

        // Put by ThemeAdapter; 11 by 11 is also the catalogue's size when a theme gives none.
        int rows = getIntent().getIntExtra("ROW", 11);
        int columns = getIntent().getIntExtra("COL", 11);
        String themeName = getIntent().getStringExtra("THEME_NAME");
        String wordsFile = getIntent().getStringExtra("THEME_DATA_WORDS");

        // GridSize takes rows first; getSize turns that into width = columns and height = rows,
        // which is the order generate reads.
        GridSize gridSize = new GridSize(rows, columns);
        // A null or unparsable words text gives the generator an empty word list, so the grid then
        // holds only random letters and no placements.
        String words = new RemoteContentRepository().loadRemoteFile(this, wordsFile);
        PuzzleGenerator generator = new PuzzleGenerator();
        // generate must run before getPlacements, which returns the list built by the latest
        // generate call.
        char[][] letters = generator.generate(words, gridSize.getSize());

        puzzle = new Puzzle();
        puzzle.setTitle(themeName);
        puzzle.setGridSize(gridSize);
        // The grid receives this same list, so found flags set in onWordSelected show up in its
        // drawing.
        puzzle.setPlacements(generator.getPlacements());

        LinearLayout header = findViewById(R.id.searchTitleContainer);
        header.setBackgroundColor(getThemeColor());
        TextView title = findViewById(R.id.title);
        title.setText(themeName);
        scoreView = findViewById(R.id.score);
        wordsView = findViewById(R.id.wordSearchWords);

        grid = findViewById(R.id.wordSearchGrid);
        grid.setLetters(letters);
        grid.setPlacements(puzzle.getPlacements());
        // The grid reports only drags that end on a different cell from where they started; the
        // two cells are passed on unchanged.
        grid.setOnSelectionListener(new LetterGridView.OnSelectionListener() {
            @Override
            public void onSelection(int startRow, int startCol, int endRow, int endCol) {
                onWordSelected(startRow, startCol, endRow, endCol);
            }
        });
        // Shows the starting score of 0 and the list with nothing struck out, before any
        // selection.
        showProgress();
    }

    /**
     * A selection counts when it runs between the first and last letters of a word not yet found,
     * in either order.
     */
    private void onWordSelected(int startRow, int startCol, int endRow, int endCol) {
        // Takes the first unfound placement whose end cells match, in either direction; skipping
        // found ones keeps a word from scoring twice.
        WordPlacement found = null;
        for (WordPlacement placement : puzzle.getPlacements()) {
            if (!placement.isFound() && placement.matches(startRow, startCol, endRow, endCol)) {
                found = placement;
                break;
            }
        }
        if (found == null) {
            return;
        }
        found.setFound(true);
        // The score grows by the word's letter count; for example, finding "NOE" adds 3.
        puzzle.setScore(puzzle.getScore() + found.getWord().length());
        // The grid holds the same placement objects, so redrawing it now paints the band over the
        // newly found word.
        grid.invalidate();
        showProgress();

        // Any unfound placement ends the check here; only when all are found does the game move
        // on.
        for (WordPlacement placement : puzzle.getPlacements()) {
            if (!placement.isFound()) {
                return;
            }
        }
        // Passes the theme name and final score to the game-over screen, then finishes so back
        // from there does not return to the completed grid.
        Intent intent = new Intent(this, WordSearchGameOverActivity.class);
        intent.putExtra("THEME_NAME", puzzle.getTitle());
        intent.putExtra("SCORE", puzzle.getScore());
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds the score text and the whole word list from the puzzle on each call, rather than
     * editing the previous text.
     */
    private void showProgress() {
        scoreView.setText(getString(R.string.word_search_score, puzzle.getScore()));

        SpannableStringBuilder list = new SpannableStringBuilder();
        for (WordPlacement placement : puzzle.getPlacements()) {
            // Three spaces go between words, with none before the first.
            if (list.length() > 0) {
                list.append("   ");
            }
            // Records where this word begins, so the spans cover only its letters; for example,
            // after "ADAO" plus the separator, "NOE" spans 7 to 10.
            int start = list.length();
            list.append(placement.getWord());
            if (placement.isFound()) {
                // EXCLUSIVE_EXCLUSIVE keeps the separator and the next word, appended later, from
                // growing into this word's span.
                list.setSpan(new StrikethroughSpan(), start, list.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                list.setSpan(new ForegroundColorSpan(Color.LTGRAY), start, list.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        wordsView.setText(list);
    }

}
