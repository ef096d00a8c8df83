/*
 * Declares an empty final class that has only the implicit default constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

public final class AdsCompanies {
}
