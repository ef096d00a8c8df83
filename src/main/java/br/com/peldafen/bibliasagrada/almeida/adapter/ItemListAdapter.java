/*
 * Keeps an ordered item list in step with the stable ids managed by StableIdBaseAdapter, plus a
 * column count reported through getColumnCount. Each mutator updates the ids and the list together
 * and then calls notifyDataSetChanged, so views refresh after every change. Subclasses supply the
 * row views and can read the context and the items.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter extends StableIdBaseAdapter {
    private List<Object> items = new ArrayList<>();
    private int columnCount;
    private Context context;

    /**
     * The no-argument constructor leaves the context null and the column count at 0.
     */
    public ItemListAdapter() {
    }

    protected ItemListAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    public ItemListAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        appendItems(items);
    }

    private void appendItems(List<?> items) {
        addAllStableIds(items);
        this.items.addAll(items);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (toPosition < getCount()) {
            ListUtils.move(items, fromPosition, toPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isMovable(int position) {
        return true;
    }

    public void addItem(int toPosition, Object item) {
        addStableId(item);
        items.add(toPosition, item);
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public void add(Object item) {
        addStableId(item);
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<?> items) {
        addAllStableIds(items);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        clearStableIds();
        items.clear();
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Returns the live list, so changes made through it bypass the stable ids and the
     * notifications.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Removes the first equal item, then its stable id.
     */
    public void removeItem(Object item) {
        items.remove(item);
        removeStableId(item);
        notifyDataSetChanged();
    }

    /**
     * Clears the items and ids and refills them from the new list. The change is notified twice,
     * once inside clear and once at the end.
     */
    public void replaceItems(List<?> items) {
        clear();
        appendItems(items);
        notifyDataSetChanged();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }
}
