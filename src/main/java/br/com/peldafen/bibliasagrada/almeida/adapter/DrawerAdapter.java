/*
 * Fills navigation drawer rows from a list of ReadingPosition items, showing one icon and one
 * title per row through the standard BaseAdapter calls.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.model.ReadingPosition;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {
    private Context context;
    private List<ReadingPosition> items;
    private PreferencesHelper preferences;

    public DrawerAdapter(Context context, List<ReadingPosition> items) {
        this.context = context;
        this.items = items;
    }

    private PreferencesHelper preferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(context);
        }
        return preferences;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * A view is inflated only when no recycled row is offered, and the icon and title are set on
     * every call. The item's chapter value goes to setImageResource, so it must hold a drawable
     * resource id. The book name becomes the title.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_drawer, null);
        }

        ImageView imgIcon = convertView.findViewById(R.id.icon);
        TextView txtTitle = convertView.findViewById(R.id.listItemTitle);

        int iconId = items.get(position).getChapter();
        imgIcon.setImageResource(iconId);
        txtTitle.setText((items.get(position).getBookName()));

        return convertView;
    }
}
