/*
 * Holds a list of items in a public, mutable field, storing the reference as given.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.adapter;

import androidx.annotation.NonNull;

import java.util.List;

public class ListHolder<T> {
    public List<T> items;

    public ListHolder(@NonNull List<T> items) {
        this.items = items;
    }

}
