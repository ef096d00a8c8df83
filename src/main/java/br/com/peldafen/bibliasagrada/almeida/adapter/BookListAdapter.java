package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.util.List;

/**
 * List adapter for ShareTarget items; each row shows the item's name and label using the view
 * holder pattern.
 */
public class BookListAdapter extends ArrayAdapter<ShareTarget> {

    // List context
    Context context;

    public BookListAdapter(Context context, int textViewResourceId,
                           List<ShareTarget> values) {
        super(context, textViewResourceId, values);
        this.context = context;
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get ShareTarget item for this position
        ShareTarget item = getItem(position);
        // Create ViewHolder
        ViewHolder viewHolder;

        // Fetched on every call, though it is only used when no recycled view is available.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If there's no view to re-use, inflate a brand new view for row
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters from the row's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.item_row, null);
            viewHolder = new ViewHolder();
            viewHolder.idView = convertView.findViewById(R.id.itemId);
            viewHolder.titleView = convertView.findViewById(R.id.dictItemTitle);
            // The holder kept in the tag lets recycled rows skip the findViewById lookups; a
            // convertView from any other layout would lack this tag.
            convertView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Populate the data from the data object via the viewHolder object
        // into the template view.
        viewHolder.idView.setText(item.getName());
        // Both fields are written on every call, so a recycled row never keeps text from its
        // previous item.
        viewHolder.titleView.setText(item.getLabel());

        return convertView;
    }

    static private class ViewHolder {
        // Save the views for recycling for speedup
        TextView idView;
        TextView titleView;
    }

}
