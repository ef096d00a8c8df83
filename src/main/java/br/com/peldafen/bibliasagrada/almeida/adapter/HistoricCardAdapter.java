/*
 * Shows ExtendedVerse history entries as raised cards in historic_item rows and keeps a sortable
 * list of selected verse numbers for the caller. The constructor reads the font size, theme colour
 * and derived text colour once. Later theme changes only take effect in a new adapter. Each
 * getView call shows the translation code in bold in that text colour, shows the book, verse
 * number and position, and applies the dark or light colours set by SCREEN_MODE.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.model.ExtendedVerse;
import br.com.peldafen.bibliasagrada.almeida.util.FontHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoricCardAdapter extends ArrayAdapter<ExtendedVerse> {

    private int themeColor;
    private Activity activity;
    private PreferencesHelper preferences;
    /**
     * Holds selected verse numbers in insertion order until a getter sorts it in place.
     */
    private List<Integer> selectedVerses = new ArrayList<>();

    private PreferencesHelper getPreferences() {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(this.activity);
        }

        return this.preferences;
    }

    /**
     * Returns the largest selected value after sorting; an empty selection makes size - 1 equal to
     * -1, and get throws IndexOutOfBoundsException.
     */
    public int getLastSelected() {
        Collections.sort(this.selectedVerses);
        int size = this.selectedVerses.size();
        return this.selectedVerses.get(size - 1);
    }

    public int getSelectedCount() {
        return this.selectedVerses.size();
    }

    /**
     * A stored 0 or absent THEME_COLOR falls back to the theme or theme_female resource, chosen by
     * isMaleTheme.
     */
    public int getThemeColor(Activity activity) {
        int themeColor = getPreferences().getInt("THEME_COLOR", 0);

        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity) ? R.color.theme : R.color.theme_female);
        }

        return themeColor;
    }

    private float fontSize;
    private int textColor;

    /**
     * getPreferences works here because the activity field is assigned first; the order matters,
     * since the helper is built from that field.
     */
    public HistoricCardAdapter(Activity context, int resourceId, int textviewId, List<ExtendedVerse> list) {
        super(context, resourceId, textviewId, list);
        this.activity = context;
        this.fontSize = getPreferences().getFloat("FONT_SIZE", 16);
        this.themeColor = getThemeColor(this.activity);
        // The card title colour is the theme colour darkened to 0.8 and is computed only here, not
        // per row.
        this.textColor = ColorUtils.adjustBrightness(this.themeColor, 0.8f);
    }

    public List<Integer> getSelectedVerses() {
        Collections.sort(this.selectedVerses);
        return this.selectedVerses;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.historic_item, null);

        ExtendedVerse item = getItem(position);

        LinearLayout linearLayout_row = (LinearLayout) convertView.findViewById(R.id.row);
        LinearLayout linearLayout_borderLayout = (LinearLayout) convertView.findViewById(R.id.borderLayout);

        // View.setElevation takes pixels, so the shadow depth is 10 px whatever the screen
        // density.
        linearLayout_borderLayout.setElevation(10);

        TextView textView_bookNumber = (TextView) convertView.findViewById(R.id.bookOrTestment);
        textView_bookNumber.setText(item.getTranslationCode());
        textView_bookNumber.setTextColor(this.textColor);
        textView_bookNumber.setTypeface(Typeface.DEFAULT_BOLD);
        textView_bookNumber.setTextSize(20);
        // applyFont runs after the bold typeface is set, so any typeface it applies replaces that
        // bold choice.
        FontHelper.applyFont(this.activity, textView_bookNumber, getPreferences());

        TextView textView_progress = (TextView) convertView.findViewById(R.id.progress);

        // For example, book "Book", verse number 2 and position 5 give "Book 2:5".
        textView_progress.setText(item.getBookName() + " " + item.getVerseNumber() + ":" + item.getPosition());
        FontHelper.applyFont(this.activity, textView_progress, getPreferences());

        // The size is set after applyFont, so 20 is the final size whatever that helper does.
        textView_progress.setTextSize(20);

        // Defaults to 1 (light) when unset; any value other than 0 or 1 changes no colours, so a
        // recycled row keeps its earlier ones.
        int screenMode = getPreferences().getInt("SCREEN_MODE", 1);

        // 0: dark background, 1: light background
        if (screenMode == 0) {
            convertView.setBackgroundColor(Color.DKGRAY);
            textView_progress.setTextColor(Color.WHITE);
        } else if (screenMode == 1) {
            convertView.setBackgroundColor(Color.WHITE);
            textView_progress.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    /**
     * Duplicates are accepted, and each removeSelectedVerse call removes only one occurrence.
     */
    public void addSelectedVerse(int i) {
        this.selectedVerses.add(i);
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void clearSelectedVerses() {
        this.selectedVerses.clear();
    }

    /**
     * The Integer cast selects remove-by-value, not remove-by-index.
     */
    public void removeSelectedVerse(int i) {
        this.selectedVerses.remove((Integer) i);
    }
}
