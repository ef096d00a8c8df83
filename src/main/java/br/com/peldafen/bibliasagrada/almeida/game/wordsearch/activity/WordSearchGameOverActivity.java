package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.activity.MainApplication;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import javax.inject.Inject;

/**
 * Shown when every word of a theme is found: the theme and the score, with a way back to the
 * themes.
 */
public class WordSearchGameOverActivity extends WordSearchBaseActivity {

    @Inject
    ViewModelFactory settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainApplication) getApplication()).getAppComponent().inject(this);
        // This runs after injection, so the base class's feature field is set before the base
        // onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_search_game_over);

        LinearLayout header = findViewById(R.id.searchTitleContainer);
        header.setBackgroundColor(getThemeColor());
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.word_search_title));

        TextView theme = findViewById(R.id.wordSearchTheme);
        theme.setText(getIntent().getStringExtra("THEME_NAME"));
        TextView score = findViewById(R.id.wordSearchScore);
        // Shows 0 when the intent carries no SCORE extra.
        score.setText(getString(R.string.word_search_score, getIntent().getIntExtra("SCORE", 0)));

        // The game screen closed itself, so finishing goes back to the themes.
        Button themes = findViewById(R.id.wordSearchBackToThemes);
        themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
