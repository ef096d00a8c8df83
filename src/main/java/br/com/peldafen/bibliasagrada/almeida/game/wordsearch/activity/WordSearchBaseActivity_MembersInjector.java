package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity;

import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features.FeatureFlags;

/**
 * Sets the base-class field of every word search screen; the screens' own injectors call it
 * first.
 */
public final class WordSearchBaseActivity_MembersInjector {
  /**
   * The class holds only static helpers and is never instantiated.
   */
  private WordSearchBaseActivity_MembersInjector() {
  }

  public static void injectFeature(WordSearchBaseActivity instance, FeatureFlags feature) {
    // Replaces any value already set; this method does not check feature for null.
    instance.feature = feature;
  }
}
