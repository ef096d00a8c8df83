package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.di;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchGameOverActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchMainMenuActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Injects the word search screens. MainApplication builds it through AppComponentBuilder, and each
 * screen injects itself before its super.onCreate.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    /**
     * Each screen has one inject method; a new word search screen needs its own method here and in
     * AppComponentBuilder.
     */
    void inject(WordSearchMainMenuActivity activity);

    void inject(WordSearchActivity activity);

    void inject(WordSearchGameOverActivity activity);

}
