/*
 * Shows ReadingProgress items as grid cells through an ItemViewHolder and reuses recycled views. A
 * new item_grid view is inflated only when none is supplied, and its holder is stored in the
 * view's tag, so any recycled view passed in must carry an ItemViewHolder tag. The holder is bound
 * with the item's verse count, chapter count, last-read value, completion flag, current verse and
 * gridStyle. It is then marked selected when the item is completed and given the current verse as
 * its badge count.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.peldafen.bibliasagrada.almeida.model.ItemViewHolder;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.util.List;

public class ItemGridAdapter extends ItemListAdapter {

    /**
     * Passed through to bind; the three-argument constructor leaves it at 0.
     */
    private int gridStyle = 0;

    public ItemGridAdapter(Context context, List<?> items, int cols) {

        super(context, items, cols);
    }

    public ItemGridAdapter(Context context, List<?> items, int cols, int style) {

        super(context, items, cols);
        this.gridStyle = style;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // Items must be ReadingProgress objects even though the constructor accepts List<?>;
        // anything else throws ClassCastException.
        ReadingProgress object = (ReadingProgress) getItem(position);

        ItemViewHolder itemViewHolder;

        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_grid, null);
            itemViewHolder = new ItemViewHolder(view);
            view.setTag(itemViewHolder);

        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
        }

        itemViewHolder.bind(getContext(), object.getTotalVerses(), object.getTotalChapters(), object.getLastRead(), gridStyle, object.isCompleted(), object.getCurrentVerse());
        itemViewHolder.setSelected( object.isCompleted() );
        itemViewHolder.setBadgeCount(object.getCurrentVerse());

        // The cell's id is set to its adapter position, so it changes whenever a recycled view is
        // rebound to another position.
        view.setId(position);

        return view;
    }

}
