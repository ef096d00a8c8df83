package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;

import javax.inject.Inject;

/**
 * Base of the word search screens; holds the feature flags set through
 * WordSearchBaseActivity_MembersInjector.
 */
public abstract class WordSearchBaseActivity extends BaseActivity {

    /**
     * This field is set through WordSearchBaseActivity_MembersInjector.injectFeature; it is
     * package-private so that the injector can assign it.
     */
    @Inject
    FeatureFlags feature;

}
