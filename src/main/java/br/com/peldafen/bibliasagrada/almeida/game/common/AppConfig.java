package br.com.peldafen.bibliasagrada.almeida.game.common;

/**
 * Configuration common to the games, injected into WordSearchActivity's common field. The game
 * reads nothing from it yet, so it has no members.
 */
public class AppConfig {
}
