/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.peldafen.bibliasagrada.almeida.service;

public class EmptyServiceStub {
}
