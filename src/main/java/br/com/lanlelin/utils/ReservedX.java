package br.com.lanlelin.utils;

/**
 * Empty final class with no fields, methods or constructors declared.
 */
public final class ReservedX {}
