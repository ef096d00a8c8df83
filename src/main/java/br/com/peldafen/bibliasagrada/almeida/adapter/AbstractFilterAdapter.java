package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayAdapter whose filter keeps the items that match the typed text. Subclasses say how the
 * text is normalized and how an item matches it. Text shorter than getMinLength shows every item,
 * and at most getMaxItems matches are kept. The full list is kept aside, so clearing the text
 * brings every item back.
 *
 * @param <T> the item type
 * @param <C> the normalized constraint type
 */
public abstract class AbstractFilterAdapter<T, C> extends ArrayAdapter<T> {

    private final List<T> allItems;
    private int minLength = 0;
    private int maxItems = Integer.MAX_VALUE;
    private Filter filter;

    public AbstractFilterAdapter(Context context, int resource, int textViewResourceId, List<T> items) {
        // The adapter works on its own copy, which the filter clears and refills.
        super(context, resource, textViewResourceId, new ArrayList<T>(items));
        // A separate copy, so clear in publishResults never empties the full list.
        this.allItems = new ArrayList<T>(items);
    }

    protected abstract boolean matchesItem(T item, C constraint);

    protected abstract C normalizeConstraint(CharSequence constraint);

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, made on first use.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> matches = new ArrayList<T>();

            // With the default minLength of 0 only a null text skips matching; an empty text still
            // goes through matchesItem.
            if (constraint == null || constraint.length() < getMinLength()) {
                // maxItems is not applied to the full list.
                matches.addAll(allItems);
            } else {
                C normalized = normalizeConstraint(constraint);
                for (T item : allItems) {
                    // Checked before each item, so a maxItems of 0 or less keeps no matches.
                    if (matches.size() >= getMaxItems()) {
                        break;
                    }
                    if (matchesItem(item, normalized)) {
                        matches.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Keeps clear and addAll from notifying each; notifyDataSetChanged turns notifying on
            // again.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
