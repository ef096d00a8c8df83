/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

public final class EmptyMarkerE {
}
