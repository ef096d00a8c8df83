/*
 * Spinner adapter that shows each color name beside a swatch button, in both the closed spinner
 * and its drop-down list. Every row comes from buildRow, which picks the swatch color by position
 * and then applies the stored theme index to the whole row.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

public class ColorPickerAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Same array handed to the superclass; buildRow reads the label for each row from it by
     * position.
     */
    private String[] colorNames;
    /**
     * Theme index passed to ThemeUtils.applyTheme for every row built.
     */
    private int themeIndex;

    public ColorPickerAdapter(Context context, int resource, String[] objects, int themeIndex) {
        super(context, resource, objects);
        this.colorNames = objects;
        this.context = context;
        this.themeIndex = themeIndex;
    }

    /**
     * Inflates a new row on every call and never reuses convertView. position must be below
     * colorNames.length, otherwise the array read throws ArrayIndexOutOfBoundsException.
     */
    public View buildRow(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_color_row, parent, false);
        TextView textView = rowView.findViewById(R.id.colorDescription);
        textView.setText(colorNames[position]);
        Button buttonColor = rowView.findViewById(R.id.buttonColor);
        // Positions 0 to 19 each map to one fixed color resource; for example, position 10 gets
        // theme53. Any higher position keeps the background defined in item_color_row. Positions
        // 10 to 19 use the same theme colors, in the same order, that VerseListAdapter uses for
        // highlight lengths 11 to 20.
        switch (position) {
            case 0:
                buttonColor.setBackgroundResource(android.R.color.darker_gray);
                break;
            case 1:
                buttonColor.setBackgroundResource(R.color.color2);
                break;
            case 2:
                buttonColor.setBackgroundResource(R.color.color3);
                break;
            case 3:
                buttonColor.setBackgroundResource(R.color.color4);
                break;
            case 4:
                buttonColor.setBackgroundResource(R.color.color5);
                break;
            case 5:
                buttonColor.setBackgroundResource(R.color.color6);
                break;
            case 6:
                buttonColor.setBackgroundResource(R.color.color7);
                break;
            case 7:
                buttonColor.setBackgroundResource(R.color.color8);
                break;
            case 8:
                buttonColor.setBackgroundResource(R.color.color9);
                break;
            case 9:
                buttonColor.setBackgroundResource(R.color.color10);
                break;
            case 10:
                buttonColor.setBackgroundResource(R.color.theme53);
                break;
            case 11:
                buttonColor.setBackgroundResource(R.color.theme56);
                break;
            case 12:
                buttonColor.setBackgroundResource(R.color.theme15);
                break;
            case 13:
                buttonColor.setBackgroundResource(R.color.theme39);
                break;
            case 14:
                buttonColor.setBackgroundResource(R.color.theme33);
                break;
            case 15:
                buttonColor.setBackgroundResource(R.color.theme25);
                break;
            case 16:
                buttonColor.setBackgroundResource(R.color.theme20);
                break;
            case 17:
                buttonColor.setBackgroundResource(R.color.theme31);
                break;
            case 18:
                buttonColor.setBackgroundResource(R.color.theme24);
                break;
            case 19:
                buttonColor.setBackgroundResource(R.color.theme47);
                break;
        }
        // Theme styling runs last, on the fully built row including its swatch and label.
        ThemeUtils.applyTheme(themeIndex, rowView);
        return rowView;
    }

    /**
     * The drop-down entries and the selected item both come from buildRow, so they look the same.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildRow(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildRow(position, convertView, parent);
    }

}
