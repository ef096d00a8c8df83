/*
 * Injects three dependencies into a WordSearchActivity each time injectMembers runs: a
 * FeatureFlags value goes through the base-activity injector, then an AppConfig and a
 * ViewModelFactory are written straight into the activity's fields. The three Providers are asked
 * for a fresh value on every call, so whether instances are shared depends on how those Providers
 * are bound. The static inject methods let a caller set one field on its own without building an
 * injector.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import br.com.peldafen.bibliasagrada.almeida.game.common.AppConfig;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class WordSearchActivityMembersInjector implements MembersInjector<WordSearchActivity> {
  private final Provider<FeatureFlags> featureProvider;

  private final Provider<AppConfig> commonProvider;

  private final Provider<ViewModelFactory> settingsProvider;

  public WordSearchActivityMembersInjector(
      Provider<FeatureFlags> featureProvider, Provider<AppConfig> commonProvider,
      Provider<ViewModelFactory> settingsProvider) {
    this.featureProvider = featureProvider;
    this.commonProvider = commonProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<WordSearchActivity> create(
      Provider<FeatureFlags> featureProvider, Provider<AppConfig> commonProvider,
      Provider<ViewModelFactory> settingsProvider) {
    return new WordSearchActivityMembersInjector(featureProvider, commonProvider, settingsProvider);
  }

  @Override
  public void injectMembers(WordSearchActivity instance) {
    // The feature field belongs to the base activity, so it is set through the base class's
    // injector, and it is set before the subclass's own fields.
    WordSearchBaseActivity_MembersInjector.injectFeature(instance, featureProvider.get());
    injectCommon(instance, commonProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package; a null value is
   * stored as given.
   */
  public static void injectCommon(WordSearchActivity instance, AppConfig common) {
    instance.common = common;
  }

  public static void injectSettings(WordSearchActivity instance, ViewModelFactory settings) {
    instance.settings = settings;
  }
}
