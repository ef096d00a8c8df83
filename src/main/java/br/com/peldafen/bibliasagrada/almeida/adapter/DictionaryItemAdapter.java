/*
 * Binds ShareTarget items into item_row views, showing the name in the itemId text and the label
 * in the title text. A view holder kept in each row's tag lets recycled rows skip the findViewById
 * lookups.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;

import java.util.List;

public class DictionaryItemAdapter extends ArrayAdapter<ShareTarget> {

    Context context;

    public DictionaryItemAdapter(Context context, int resourceId, List<ShareTarget> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        DictionaryViewHolder holder;
        ShareTarget rowItem = getItem(position);

        // The inflater is looked up on every call, but it is only used when no recycled row is
        // available.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row gets a holder that caches both TextViews; a recycled row takes its holder back
        // from the tag set here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_row, null);
            holder = new DictionaryViewHolder();
            holder.itemIdText = (TextView) convertView.findViewById(R.id.itemId);
            holder.titleText = (TextView) convertView.findViewById(R.id.dictItemTitle);

            convertView.setTag(holder);
        } else
            holder = (DictionaryViewHolder) convertView.getTag();

        // The name goes into the view with id itemId, and the label goes into dictItemTitle.
        holder.itemIdText.setText(rowItem.getName());
        holder.titleText.setText(rowItem.getLabel());

        return convertView;
    }

    /*private view holder class*/
    private static class DictionaryViewHolder {
        TextView itemIdText;
        TextView titleText;
    }
}
