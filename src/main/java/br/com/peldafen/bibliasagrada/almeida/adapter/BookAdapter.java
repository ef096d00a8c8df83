/*
 * Fills each list row with a BibleVerse's chapter number, a short label badge and a book name,
 * coloured from the theme colour. getView asks getThemeColor for that colour, and getThemeColor
 * reads preferences through the PreferencesHelper that getPrefs creates on first use. The
 * SHOW_BOOK_INITIALS preference decides, per row, whether the badge is shown, so changing it takes
 * effect the next time a row is rebound.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import app.config.BibleSettings;

import java.util.List;

public class BookAdapter extends ArrayAdapter<BibleVerse> {

    private Context context;
    /**
     * Null until getPrefs first runs, then reused for every later preference read.
     */
    private PreferencesHelper prefs;

    public BookAdapter(Context context, int resource, int textViewResourceId, List<BibleVerse> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }

    private PreferencesHelper getPrefs() {
        if(this.prefs == null)this.prefs = new PreferencesHelper(context);
        return this.prefs;
    }

    public int getThemeColor(Context context) {
        // A stored 0 counts as no choice, so the colour resource for the male or female theme is
        // used; a chosen colour whose int value is 0 falls back the same way.
        int themeColor = getPrefs().getInt("THEME_COLOR", 0);
        if(themeColor == 0) {
            themeColor = ContextCompat.getColor(context, BibleSettings.isMaleTheme(context) ? R.color.theme : R.color.theme_female);
        }

        return themeColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = null;
        // When the list passes a recycled view, it is rebound instead of inflating a new row.
        if(convertView == null) {
            row = inflater.inflate(R.layout.item_book_row, null);
        } else {
            row = convertView;
        }
        BibleVerse item = getItem(position);

        TextView bookId = (TextView) row.findViewById(R.id.bookId);
        // The bookId field shows the item's chapter number.
        bookId.setText(Integer.toString(item.getChapterNumber()));

        TextView textView = (TextView)row.findViewById(R.id.bookInitials);
        textView.setTextSize(17f);

        TextView bookName = (TextView)row.findViewById(R.id.bookName);

        int theme_color_darken_06 = ColorUtils.shade(getThemeColor(this.context), 0.6f);
        bookName.setTextColor(theme_color_darken_06);
        int theme_color_darken_03 = ColorUtils.shade(getThemeColor(this.context), 0.3f);
        // This 0.3 shade is the colour bookName keeps, replacing the 0.6 shade set just above;
        // theme_color_darken_06 is still used for the badge below.
        bookName.setTextColor(theme_color_darken_03);

        if(getPrefs().getBoolean("SHOW_BOOK_INITIALS", true)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getFootnote());
            // BlendModeColorFilter exists only from API 29 (Q), so older devices use the
            // PorterDuff overload; both multiply the badge background by the 0.6 shade, and the
            // badge must have a background drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                textView.getBackground().setColorFilter(new BlendModeColorFilter(theme_color_darken_06, BlendMode.MULTIPLY));
            } else {
                textView.getBackground().setColorFilter(theme_color_darken_06, PorterDuff.Mode.MULTIPLY);
            }
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // trim() needs getBookName to return a non-null string.
        bookName.setText(item.getBookName().trim());

        return row;
    }
}
