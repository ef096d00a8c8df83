/*
 * An ItemDelegate that inflates one fixed layout for every item, passes binding to a
 * caller-supplied ItemBinder and forwards row clicks to an optional ClickListener. ItemViewHolder
 * caches child views by id in a SparseArray, so a binder that calls findView on each bind searches
 * the view tree only once per id and holder.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ItemAdapter<T> extends ItemDelegate<T, ItemAdapter.ItemViewHolder> {
    private ItemBinder<T> binder;
    private ClickListener<T> clickListener;

    private int layoutId;

    public ItemAdapter(@NonNull Class<T> itemClass,
                       @LayoutRes int layoutId,
                       @NonNull ItemBinder<T> binder,
                       @Nullable ClickListener<T> clickListener) {
        super(itemClass);
        this.layoutId = layoutId;
        this.binder = binder;
        this.clickListener = clickListener;
    }

    @Override
    public void bindViewHolder(T item, ItemViewHolder holder) {
        // The listener is replaced on every bind, so a recycled row reports the item it now shows
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(v -> dispatchClick(item, v));
        binder.bind(item, holder);
    }

    /**
     * With no ClickListener, clicks are ignored. The cast back to T is unchecked.
     */
    private void dispatchClick(Object item, View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick((T) item, view);
        }
    }

    @Override
    public ItemViewHolder createViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(layoutId, parent, false);
        return new ItemViewHolder(itemView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        // Looks up a child view by id, caching the result for later calls.
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int rvId) {
            View view = this.views.get(rvId);
            if (view != null) {
                return (T) view;
            }
            // If the id is absent, null is cached, and the next call looks it up again because a
            // null from the cache counts as a miss.
            View findView = this.itemView.findViewById(rvId);
            this.views.put(rvId, findView);
            return (T) findView;
        }
    }

    public interface ClickListener<T> {
        void onClick(T item, View view);
    }

    public interface ItemBinder<T> {
        void bind(T item, ItemViewHolder holder);
    }
}
