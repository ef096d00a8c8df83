/*
 * Implements AppComponent by hand, in the shape Dagger generates. The Builder takes an AppModule,
 * and initialize wraps each of the module's three provider methods in a DoubleCheck provider, so
 * each dependency is created once per component and then shared. Each inject method hands the
 * providers a screen needs to that screen's members injector, which writes the fields.
 * Builder.appModule must be called before build, or build throws.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.di;

import br.com.peldafen.bibliasagrada.almeida.game.common.AppConfig;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchActivityMembersInjector;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchGameOverActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchGameOverActivityMembersInjector;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchMainMenuActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchMainMenuActivityMembersInjector;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.ViewModelFactory;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * The AppComponent implementation, written the way Dagger generates one: singleton providers over
 * the module's @Provides methods, handed to each screen's members injector.
 */
public final class AppComponentBuilder implements AppComponent {
  /**
   * Passed to all three screens' injectors; WordSearchBaseActivity's feature field is filled from
   * it.
   */
  private Provider<FeatureFlags> provideFeatureFlagsProvider;

  /**
   * Only WordSearchActivity's injector receives this provider, since only that screen has an
   * AppConfig field.
   */
  private Provider<AppConfig> provideAppConfigProvider;

  private Provider<ViewModelFactory> provideViewModelFactoryProvider;

  /**
   * Private, so instances come only from Builder.build, after its module check.
   */
  private AppComponentBuilder(AppModule appModule) {
    initialize(appModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppModule appModule) {
    // DoubleCheck caches the first get result, so provideFeatureFlags runs at most once and every
    // screen receives the same instance; checkNotNullFromProvides throws if the module returns
    // null.
    this.provideFeatureFlagsProvider = DoubleCheck.provider(new Provider<FeatureFlags>() {
      @Override
      public FeatureFlags get() {
        return Preconditions.checkNotNullFromProvides(appModule.provideFeatureFlags());
      }
    });
    this.provideAppConfigProvider = DoubleCheck.provider(new Provider<AppConfig>() {
      @Override
      public AppConfig get() {
        return Preconditions.checkNotNullFromProvides(appModule.provideAppConfig());
      }
    });
    this.provideViewModelFactoryProvider = DoubleCheck.provider(new Provider<ViewModelFactory>() {
      @Override
      public ViewModelFactory get() {
        return Preconditions.checkNotNullFromProvides(appModule.provideViewModelFactory());
      }
    });
  }

  /**
   * A new members injector is made on each call; only the providers, and so the instances they
   * cache, are shared between calls.
   */
  @Override
  public void inject(WordSearchMainMenuActivity activity) {
    WordSearchMainMenuActivityMembersInjector.create(provideFeatureFlagsProvider,
        provideViewModelFactoryProvider).injectMembers(activity);
  }

  @Override
  public void inject(WordSearchActivity activity) {
    WordSearchActivityMembersInjector.create(provideFeatureFlagsProvider, provideAppConfigProvider,
        provideViewModelFactoryProvider).injectMembers(activity);
  }

  @Override
  public void inject(WordSearchGameOverActivity activity) {
    WordSearchGameOverActivityMembersInjector.create(provideFeatureFlagsProvider,
        provideViewModelFactoryProvider).injectMembers(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here, when it is set, rather than later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException when appModule was never set.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentBuilder(appModule);
    }
  }
}
