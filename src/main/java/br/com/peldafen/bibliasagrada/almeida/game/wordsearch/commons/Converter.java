package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.commons;

/**
 * Two-way mapping between a stored form A and a puzzle form B.
 */
public abstract class Converter<A, B> {

    /**
     * Maps the stored form to the puzzle form.
     */
    public abstract B toPuzzle(A a);

    /**
     * Maps the puzzle form back to the stored form; each subclass decides whether a round trip is
     * exact.
     */
    public abstract A toCacheEntry(B b);

}
