/*
 * Injects two dependencies into a WordSearchMainMenuActivity. FeatureFlags goes through the
 * base-activity injector and ViewModelFactory is set directly on the activity. Each Provider is
 * asked for a value on every injectMembers call. The static injectSettings lets a caller set that
 * field without constructing the injector.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class WordSearchMainMenuActivityMembersInjector implements MembersInjector<WordSearchMainMenuActivity> {
  private final Provider<FeatureFlags> featureProvider;

  private final Provider<ViewModelFactory> settingsProvider;

  public WordSearchMainMenuActivityMembersInjector(Provider<FeatureFlags> featureProvider,
      Provider<ViewModelFactory> settingsProvider) {
    this.featureProvider = featureProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<WordSearchMainMenuActivity> create(Provider<FeatureFlags> featureProvider,
      Provider<ViewModelFactory> settingsProvider) {
    return new WordSearchMainMenuActivityMembersInjector(featureProvider, settingsProvider);
  }

  @Override
  public void injectMembers(WordSearchMainMenuActivity instance) {
    // The inherited feature field is set first, then the menu activity's own settings field.
    WordSearchBaseActivity_MembersInjector.injectFeature(instance, featureProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(WordSearchMainMenuActivity instance, ViewModelFactory settings) {
    instance.settings = settings;
  }
}
