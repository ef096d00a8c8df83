/*
 * Shows ExtendedVerse history entries in historic_item rows and keeps a list of selected verse
 * numbers for the caller. Each getView call rebinds the button, the numeric fields and an HTML
 * description whose colour is the theme colour darkened to 0.8. The typeface and text size are
 * read from preferences on every bind. The selection list is sorted in place whenever it is read
 * through getSelectedVerses or getLastSelected. Callers change it with the add, remove and clear
 * methods.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.model.ExtendedVerse;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoricButtonAdapter extends ArrayAdapter<ExtendedVerse> {

    private int themeColor;
    private Activity activity;
    private PreferencesHelper preferences;

    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(activity);
        }

        return preferences;
    }

    public String getLocaleCode() {
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.activity));
    }

    /**
     * Sorts in place and returns the largest selected value; with an empty selection, get(-1)
     * throws IndexOutOfBoundsException, so callers should check getSelectedCount first.
     */
    public int getLastSelected() {
        Collections.sort(this.selectedVerses);
        return this.selectedVerses.get(this.selectedVerses.size() - 1);
    }

    public int getSelectedCount() {
        return this.selectedVerses.size();
    }

    /**
     * The colour resource is resolved with the activity argument, but isMaleTheme reads the
     * adapter's own activity field.
     */
    public int getThemeColor(Activity activity) {
        int themeColor = getPreferences().getInt("THEME_COLOR", 0);

        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(this.activity) ? R.color.theme : R.color.theme_female);
        }
        return themeColor;
    }

    /**
     * Used only when the stored FONT_SIZE is zero or negative.
     */
    private float fontSize = 20;
    private List<Integer> selectedVerses = new ArrayList<>();

    public HistoricButtonAdapter(Activity context, int resourceId, int textviewId, List<ExtendedVerse> list) {
        super(context, resourceId, textviewId, list);
        this.activity = context;
    }

    /**
     * Returns the internal list itself, sorted, so changes made by the caller change the adapter's
     * selection.
     */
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

        Button btnSeeAnnotation = (Button) convertView.findViewById(R.id.btnSeeAnnotation);
        btnSeeAnnotation.setText(this.activity.getString(R.string.see_annotations));

        // The field is overwritten on every bind, so it always reflects the latest stored
        // THEME_COLOR.
        this.themeColor = getThemeColor(this.activity);
        btnSeeAnnotation.setTextColor(this.themeColor);

        TextView verseId = (TextView) convertView.findViewById(R.id.verseId);
        // The verseId view shows the book number, and the chapterId view below shows the verse
        // number.
        verseId.setText(Integer.toString(item.getBookNumber()));

        TextView bookName = (TextView) convertView.findViewById(R.id.bookName);
        bookName.setText(item.getBookName());

        TextView chapterId = (TextView) convertView.findViewById(R.id.chapterId);
        chapterId.setText(Integer.toString(item.getVerseNumber()));

        TextView textView_description = (TextView) convertView.findViewById(R.id.historicDescription);
        // Example: translation code "T", book "Book", verse number 1 and position 3 give "T - Book
        // 1:3".
        String bookInfo = item.getTranslationCode()
                + " - "
                + item.getBookName()
                + " " + item.getVerseNumber()
                + ":" + item.getPosition();

        // The mask drops the alpha byte so the format yields exactly six hex digits; for example,
        // an adjusted colour of 0xFF336699 becomes "#336699".
        int color = ColorUtils.adjustBrightness(getThemeColor(this.activity), 0.8f) & 0x00FFFFFF;
        String strColor = String.format("#%06X", color);
        textView_description.setText(HtmlCompat.fromHtml("<b><font color = " + '"' + strColor + '"' + '>' + bookInfo + "</font></b>", 0));

        // A null or "Typeface.DEFAULT" value selects the default typeface; any other unmatched
        // string sets nothing, so a recycled row keeps its earlier typeface.
        String fontStr = getPreferences().getString("FONT_TYPE", null);

        if (fontStr == null || fontStr.equals("Typeface.DEFAULT"))
            textView_description.setTypeface(Typeface.DEFAULT);

        if (fontStr != null && fontStr.equals("Typeface.MONOSPACE"))
            textView_description.setTypeface(Typeface.MONOSPACE);

        if (fontStr != null && fontStr.equals("Typeface.SANS_SERIF"))
            textView_description.setTypeface(Typeface.SANS_SERIF);

        if (fontStr != null && fontStr.equals("Typeface.SERIF"))
            textView_description.setTypeface(Typeface.SERIF);

        // A stored value of 0 or less falls back to the adapter's own fontSize field.
        float fontSize = getPreferences().getFloat("FONT_SIZE", 20);
        if (fontSize > 0) {
            textView_description.setTextSize(fontSize);
        } else
            textView_description.setTextSize(getFontSize());

        textView_description.setTextColor(Color.BLACK);

        return convertView;
    }

    /**
     * Duplicates are not rejected; removeSelectedVerse removes only one occurrence.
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

    public void removeSelectedVerse(int i) {
        // The cast makes List.remove(Object) remove by value; remove(5) on [5, 7] drops the 5
        // instead of trying index 5.
        this.selectedVerses.remove((Integer) i);
    }
}
