/*
 * RuntimeException subclass with no members of its own, so it carries no message.
 */
package br.com.peldafen.bibliasagrada.almeida.ads;

public class AdsRuntimeException extends RuntimeException {}
