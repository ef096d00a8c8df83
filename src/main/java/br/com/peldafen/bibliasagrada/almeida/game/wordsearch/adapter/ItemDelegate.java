/*
 * Base type for delegates that each handle one item class. A delegate matches items by class and
 * supplies a view-type id, then creates and binds view holders for those items.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemDelegate<T, VH extends RecyclerView.ViewHolder> {
    private Class<T> itemClass;

    public ItemDelegate(@NonNull Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * The argument is an item instance, whatever its name says. Instances of subclasses of
     * itemClass also match.
     */
    public final boolean isItemOf(Object itemClass) {
        return this.itemClass.isAssignableFrom(itemClass.getClass());
    }

    public abstract void bindViewHolder(T item, VH holder);

    public abstract VH createViewHolder(@NonNull ViewGroup parent);

    /**
     * Delegates registered for the same class get the same id. The id is the hash of the fully
     * qualified class name.
     */
    public int getTypeId() {
        return itemClass.getName().hashCode();
    }
}
