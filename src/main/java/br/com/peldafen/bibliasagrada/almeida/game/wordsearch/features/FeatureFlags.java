package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features;

/**
 * Feature switches shared by the word search screens; WordSearchBaseActivity holds the injected
 * instance. No screen reads a switch yet, so it has none.
 */
public class FeatureFlags {
}
