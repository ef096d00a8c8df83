/*
 * Declares an empty final class with no members of its own, so it provides no behaviour and cannot
 * be subclassed.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

public final class ScreenUtils {
}
