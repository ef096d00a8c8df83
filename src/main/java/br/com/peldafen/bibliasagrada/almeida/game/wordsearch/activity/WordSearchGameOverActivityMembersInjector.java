/*
 * Injects two dependencies into a WordSearchGameOverActivity. FeatureFlags goes through the
 * base-activity injector and ViewModelFactory is set directly on the activity. Each Provider is
 * asked for a value on every injectMembers call. The static injectSettings lets a caller set that
 * field without constructing the injector.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class WordSearchGameOverActivityMembersInjector implements MembersInjector<WordSearchGameOverActivity> {
  private final Provider<FeatureFlags> featureProvider;

  private final Provider<ViewModelFactory> settingsProvider;

  public WordSearchGameOverActivityMembersInjector(Provider<FeatureFlags> featureProvider,
      Provider<ViewModelFactory> settingsProvider) {
    this.featureProvider = featureProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<WordSearchGameOverActivity> create(Provider<FeatureFlags> featureProvider,
      Provider<ViewModelFactory> settingsProvider) {
    return new WordSearchGameOverActivityMembersInjector(featureProvider, settingsProvider);
  }

  @Override
  public void injectMembers(WordSearchGameOverActivity instance) {
    // Fields inherited from the base activity are set first, then the settings field declared by
    // this activity.
    WordSearchBaseActivity_MembersInjector.injectFeature(instance, featureProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(WordSearchGameOverActivity instance, ViewModelFactory settings) {
    instance.settings = settings;
  }
}
