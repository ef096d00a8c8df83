/*
 * Dagger module that creates the three objects injected into the word search screens; the
 * @Singleton marks make the component keep one of each.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.di;

import android.app.Application;

import br.com.peldafen.bibliasagrada.almeida.game.common.AppConfig;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the word search screens' dependencies, one instance of each for the application.
 */
@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    FeatureFlags provideFeatureFlags() {
        return new FeatureFlags();
    }

    @Provides
    @Singleton
    AppConfig provideAppConfig() {
        return new AppConfig();
    }

    @Provides
    @Singleton
    ViewModelFactory provideViewModelFactory() {
        return new ViewModelFactory();
    }

}
