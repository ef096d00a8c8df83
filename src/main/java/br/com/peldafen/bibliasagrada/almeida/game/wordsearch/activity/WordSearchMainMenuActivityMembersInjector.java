package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;

import b1.c_2;
import r0.g_2;

/**
 * Same shape as the game-over injector: sets the feature flags and the view-model factory, nothing
 * else.
 */
public final class WordSearchMainMenuActivityMembersInjector implements g_2<WordSearchMainMenuActivity> {
  private final c_2<FeatureFlags> featureProvider;

  private final c_2<ViewModelFactory> settingsProvider;

  public WordSearchMainMenuActivityMembersInjector(c_2<FeatureFlags> featureProvider,
      c_2<ViewModelFactory> settingsProvider) {
    this.featureProvider = featureProvider;
    this.settingsProvider = settingsProvider;
  }

  public static g_2<WordSearchMainMenuActivity> create(c_2<FeatureFlags> featureProvider,
      c_2<ViewModelFactory> settingsProvider) {
    return new WordSearchMainMenuActivityMembersInjector(featureProvider, settingsProvider);
  }

  @Override
  public void a(WordSearchMainMenuActivity instance) {
    // The base-class field is set before the menu's own settings field.
    WordSearchBaseActivity_MembersInjector.injectFeature(instance, featureProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Plain field write with no null check, so a null factory is stored as is.
   */
  public static void injectSettings(WordSearchMainMenuActivity instance, ViewModelFactory settings) {
    instance.settings = settings;
  }
}
