/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

public final class AdsCounters {
}
