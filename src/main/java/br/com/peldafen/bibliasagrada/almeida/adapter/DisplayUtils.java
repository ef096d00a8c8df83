package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;

import java.util.List;

/**
 * The same filterable adapter base as AbstractFilterAdapter, under the hook names its subclasses
 * use: matches and normalizeQuery.
 *
 * @param <T> the item type
 * @param <C> the normalized query type
 */
public abstract class DisplayUtils<T, C> extends AbstractFilterAdapter<T, C> {

    public DisplayUtils(Context context, int resource, int textViewResourceId, List<T> items) {
        super(context, resource, textViewResourceId, items);
    }

    protected abstract boolean matches(T item, C query);

    protected abstract C normalizeQuery(CharSequence query);

    @Override
    protected boolean matchesItem(T item, C constraint) {
        // Forwards the hook, so minLength and maxItems apply unchanged to subclasses.
        return matches(item, constraint);
    }

    @Override
    protected C normalizeConstraint(CharSequence constraint) {
        // Called once per filtering pass, never with null.
        return normalizeQuery(constraint);
    }
}
