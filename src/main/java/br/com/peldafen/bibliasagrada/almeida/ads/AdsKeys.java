/*
 * Declares an empty final class whose only member is the implicit constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

public final class AdsKeys {
}
