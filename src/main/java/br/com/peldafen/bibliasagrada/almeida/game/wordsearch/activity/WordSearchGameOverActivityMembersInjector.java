package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;

import b1.c_2;
import r0.g_2;

/**
 * Same as the word search activity's injector but without AppConfig. Only the feature flags and
 * the view-model factory are set.
 */
public final class WordSearchGameOverActivityMembersInjector implements g_2<WordSearchGameOverActivity> {
  private final c_2<FeatureFlags> featureProvider;

  private final c_2<ViewModelFactory> settingsProvider;

  public WordSearchGameOverActivityMembersInjector(c_2<FeatureFlags> featureProvider,
      c_2<ViewModelFactory> settingsProvider) {
    this.featureProvider = featureProvider;
    this.settingsProvider = settingsProvider;
  }

  public static g_2<WordSearchGameOverActivity> create(c_2<FeatureFlags> featureProvider,
      c_2<ViewModelFactory> settingsProvider) {
    return new WordSearchGameOverActivityMembersInjector(featureProvider, settingsProvider);
  }

  @Override
  public void a(WordSearchGameOverActivity instance) {
    // The feature flags go through the shared base-activity injector before this activity's own
    // settings field is set.
    WordSearchBaseActivity_MembersInjector.injectFeature(instance, featureProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Plain field write with no null check, so a null factory is stored as is.
   */
  public static void injectSettings(WordSearchGameOverActivity instance, ViewModelFactory settings) {
    instance.settings = settings;
  }
}
