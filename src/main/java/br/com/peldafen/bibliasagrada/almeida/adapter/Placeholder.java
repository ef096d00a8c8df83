/*
 * Empty final class that declares no members, state or behavior.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

public final class Placeholder {}
