/*
 * Shows the list of word search themes. The screen injects itself, colors the header with the
 * theme color, and fills a grid view with a ThemeAdapter built from the theme list that
 * RemoteContentRepository returns. The adapter handles the cards, and the extras for
 * WordSearchActivity come from it.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.activity.MainApplication;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.adapter.ThemeAdapter;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;
import br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import javax.inject.Inject;

/**
 * The word search themes of the user's language (word-search-*.json); a theme's card starts its
 * game.
 */
public class WordSearchMainMenuActivity extends WordSearchBaseActivity {

    @Inject
    ViewModelFactory settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainApplication) getApplication()).getAppComponent().inject(this);
        // Runs after the component has filled this screen's fields and the base class's feature
        // field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_search_menu);

        LinearLayout header = findViewById(R.id.searchTitleContainer);
        // The header is colored with getThemeColor without the zero check the quiz results screen
        // makes.
        header.setBackgroundColor(getThemeColor());
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.word_search_title));

        GridView themes = findViewById(R.id.wordSearchThemes);
        // The list from getWordSearches goes straight to the adapter, which supplies the game
        // screen's ROW, COL, THEME_NAME and THEME_DATA_WORDS extras.
        themes.setAdapter(new ThemeAdapter(this, new RemoteContentRepository().getWordSearches(this)));
    }

}
