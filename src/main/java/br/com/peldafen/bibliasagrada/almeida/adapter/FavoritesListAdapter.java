/*
 * Binds VerseSummary items into favorites_list_row views, using a view holder stored in the row's
 * tag so recycled rows skip the findViewById lookups. The book number fills the first text, the
 * book number and text together fill the name, and the chapter number sets the icon.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.peldafen.bibliasagrada.almeida.model.VerseSummary;

import java.util.List;

public class FavoritesListAdapter extends ArrayAdapter<VerseSummary> {

    Context context;

    public FavoritesListAdapter(Context context, int resourceId, List<VerseSummary> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        FavoritesListAdapter.FavoritesViewHolder holder;
        VerseSummary rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.favorites_list_row, null);
            holder = new FavoritesListAdapter.FavoritesViewHolder();
            holder.pkText = (TextView) convertView.findViewById(R.id.pk);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else
            holder = (FavoritesListAdapter.FavoritesViewHolder) convertView.getTag();

        // The book number is turned into text, because setText with a bare int would be read as a
        // string resource id.
        holder.pkText.setText(Integer.toString(rowItem.getBookNumber()));

        // For example, book number 3 with text "Abc" gives "3 - Abc".
        String nameStr = Integer.toString(rowItem.getBookNumber()) + " - " + rowItem.getText();
        holder.nameText.setText(nameStr);

        // The chapter number is passed on as a drawable resource id, so it must name an existing
        // drawable.
        holder.iconView.setImageResource(rowItem.getChapterNumber());
        return convertView;
    }

    /*private view holder class*/
    private static class FavoritesViewHolder {
        TextView pkText;
        TextView nameText;
        ImageView iconView;
    }
}
