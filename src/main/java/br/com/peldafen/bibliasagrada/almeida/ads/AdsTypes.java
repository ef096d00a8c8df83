/*
 * Declares an empty final class that has no members beyond the implicit constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

public final class AdsTypes {
}
