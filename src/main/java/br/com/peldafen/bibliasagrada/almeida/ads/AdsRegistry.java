/*
 * Declares an empty, non-final class that has only the default constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

public class AdsRegistry {
}
