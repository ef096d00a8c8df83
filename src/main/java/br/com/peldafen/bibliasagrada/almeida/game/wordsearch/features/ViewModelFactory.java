package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.features;

/**
 * The word search screens' settings object, injected into each screen's settings field. No screen
 * reads from it yet, so it has no members.
 */
public class ViewModelFactory {
}
