/*
 * Maps each registered item to an int from a counter that only grows, and answers getItemId by
 * looking up getItem(position) in that map. Subclasses must register every item they return from
 * getItem, and remove or clear entries when items go.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter that gives each added item a stable ID, so the underlying
 * model does not need to provide IDs.
 */
public abstract class StableIdBaseAdapter extends BaseAdapter implements ItemMoveListener {
    public static final int DEFAULT_ITEM_ID = -1;

    private int nextId = 0;
    /**
     * Keyed by equals and hashCode, so equal items share one entry and a later add replaces the
     * earlier id.
     */
    private HashMap<Object, Integer> idMap = new HashMap<Object, Integer>();

    protected void addAllStableIds(List<?> items) {
        for (Object item: items) {
            addStableId(item);
        }
    }

    protected void addStableId(Object item){
        // clearStableIds does not reset the counter, so ids are not reused after a clear.
        idMap.put(item, nextId ++);
    }

    protected void clearStableIds() {
        idMap.clear();
    }

    protected void removeStableId(Object item){
        idMap.remove(item);
    }

    @Override
    public final long getItemId(int position) {
        // The bound is the map size, not getCount(), so positions past the number of registered
        // items get -1.
        if (position >= 0 && position < idMap.size()) {
            Object item = getItem(position);
            // An unregistered item returns null here, and unboxing it to long throws
            // NullPointerException.
            return idMap.get(item);
        }
        else {
            return DEFAULT_ITEM_ID;
        }
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
