/*
 * Final class with no members.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

public final class AdapterUtils {

}
