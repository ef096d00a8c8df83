/*
 * Renders BibleVerse items as verse rows. Each row has hidden text views that hold the verse's
 * numbers and flags as strings, a visible HTML line whose first word is bold in a darkened theme
 * color, and a button that opens the annotation. Plain verses follow SCREEN_MODE for their
 * background, highlighted verses take one of twenty color resources chosen by getLength, and
 * bookmarked verses turn gray. Font, size and text gravity come from stored preferences and the
 * translation locale. A list of selected verse numbers changes only through addSelected,
 * removeSelected and clearSelected, and it is sorted in place whenever it is read.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.listener.AnnotationEditClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.FontHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VerseAdapter3 extends ArrayAdapter<BibleVerse> {

    private Activity activity;
    private PreferencesHelper prefs = null;

    /**
     * Used only when the stored FONT_SIZE is 0 or negative; setFontSize changes it.
     */
    private float fontSize = 20f;

    /**
     * Duplicates are allowed; removeSelected drops only the first equal entry.
     */
    private List<Integer> selectedVerses = new ArrayList<Integer>();

    public VerseAdapter3(Activity activity, int resource, int textViewResourceId, List<BibleVerse> verses) {

        super(activity, resource, textViewResourceId, verses);

        this.activity = activity;
    }

    private PreferencesHelper getPrefs(){

        if ( this.prefs == null ) {

            this.prefs  = new PreferencesHelper(this.activity);
        }

        return this.prefs;
    }

    public String getLocaleCode() {

        String localeCode = getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.activity));
        return localeCode;
    }

    /**
     * Sorts in place and returns the largest value; for example, [12, 3] gives 12. An empty list
     * makes get(-1) throw IndexOutOfBoundsException, so callers need getSelectedCount() > 0 first.
     */
    public int getLastSelected() {

        Collections.sort(selectedVerses);

        int size = selectedVerses.size();
        int lastSelected = selectedVerses.get(size - 1);

        return lastSelected;
    }

    public int getSelectedCount() {
        return selectedVerses.size();
    }

    /**
     * Returns the adapter's own list, sorted in place, so changes made through it change the
     * selection.
     */
    public List<Integer> getSelected() {

        Collections.sort(selectedVerses);

        return selectedVerses;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void addSelected(int verse) {

        this.selectedVerses.add(Integer.valueOf(verse));
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;

        // Recycled rows are reused. Text is rewritten on each bind, but backgrounds are rewritten
        // only on some branches below.
        if (view==null) {

            view = inflater.inflate(R.layout.verse_item, null);
        }

        final BibleVerse object = super.getItem(position);

        final int bookId = object.getChapterNumber();
        final int chapterId = object.getVerseNumber();
        final int verseNumber = object.getPosition();

        LinearLayout linearlayout_data = (LinearLayout) view.findViewById(R.id.row);

        TextView verseIdTextView = (TextView) view.findViewById(R.id.verseId);
        // Each hidden view gets one getter's value as a string; for example, a highlighted verse
        // writes "true" into marked.
        verseIdTextView.setText(Integer.toString(object.getBookNumber()));

        TextView bookId2TextView = (TextView) view.findViewById(R.id.bookId);
        bookId2TextView.setText(Integer.toString(object.getChapterNumber()));

        TextView verseNumberTextView = (TextView) view.findViewById(R.id.verseNumber);
        verseNumberTextView.setText(Integer.toString(object.getPosition()));

        TextView bookNameTextView = (TextView) view.findViewById(R.id.bookName);
        bookNameTextView.setText(object.getBookName());

        TextView chapterNumberTextView = (TextView) view.findViewById(R.id.chapterId);
        chapterNumberTextView.setText(Integer.toString(object.getVerseNumber()));

        TextView markedTextView = (TextView) view.findViewById(R.id.marked);
        markedTextView.setText(Boolean.toString(object.isHighlighted()));

        TextView markColorTextView = (TextView) view.findViewById(R.id.markColor);
        markColorTextView.setText(Integer.toString(object.getLength()));

        TextView favoritedTextView = (TextView) view.findViewById(R.id.favorited);
        favoritedTextView.setText(Boolean.toString(object.isIndented()));

        final TextView annotationTextView = (TextView) view.findViewById(R.id.annotation);
        annotationTextView.setText(object.getText());

        TextView selected = (TextView) view.findViewById(R.id.selected);
        selected.setText(Boolean.toString(object.isBookmarked()));

        TextView historicDescription = (TextView) view.findViewById(R.id.historicDescription);

        int selectedThemeColor = ContextCompat.getColor(this.activity, (BibleSettings.isMaleTheme(this.activity) ? R.color.theme : R.color.theme_female));
        // The resource color is replaced by the default theme color only if it resolves to exactly
        // 0.
        selectedThemeColor =  selectedThemeColor == 0 ? ContextCompat.getColor(this.activity, R.color.theme) : selectedThemeColor;

        // Masking with 0xFFFFFF drops the alpha byte, so "%06X" always gives six hex digits; for
        // example, 0xFF3366CC becomes "#3366CC".
        selectedThemeColor = ColorUtils.darken(selectedThemeColor, 0.8f) & 0xFFFFFF;

        String colorHex = String.format("#%06X", selectedThemeColor);

        // crossRef must not be null, since indexOf is called on it directly.
        final String crossRef = object.getCrossReference();
        int firstSpaceIndex = crossRef.indexOf(" ");

        // The reference keeps its leading space; for example, "Gen 1:1" gives a bold "Gen"
        // followed by " 1:1". With no space, the bold part is empty and the whole string is shown
        // plainly.
        String reference = firstSpaceIndex > -1 ? crossRef.substring(firstSpaceIndex) : crossRef;

        // the first word is shown bold in the theme color
        StringBuilder verseKeySB = new StringBuilder();
        verseKeySB.append("<b><font color=\"").append(colorHex).append("\">");
        if (firstSpaceIndex > -1 && firstSpaceIndex < crossRef.length()) {
            verseKeySB.append(crossRef.substring(0, firstSpaceIndex));
        }
        verseKeySB.append("</font></b>").append(reference);

        Spanned text = HtmlCompat.fromHtml(verseKeySB.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY);
        historicDescription.setText(text);

        String fontType = getPrefs().getString("FONT_TYPE", null);

        // FontHelper reads the font choice from the same preferences and applies it to the visible
        // line.
        FontHelper.applyFont(this.activity, historicDescription, getPrefs());

        // A positive stored size wins; 0 or less falls back to the fontSize field, whose default
        // is 20.
        float fontSize = getPrefs().getFloat("FONT_SIZE", 20.0f);

        if (fontSize > 0)
            historicDescription.setTextSize(fontSize);
        else historicDescription.setTextSize(getFontSize());

        // Defaults to 1. Mode 1 gives a white background with black text, mode 0 gives dark gray
        // with white text, and any other value leaves the colors as they are. Highlighted verses
        // skip this step.
        int screenMode = getPrefs().getInt("SCREEN_MODE", 1);

        switch (screenMode) {

            case 1 : {

                if (!object.isHighlighted()) {

                    view.setBackgroundColor(Color.WHITE);
                    historicDescription.setBackgroundColor(Color.WHITE);
                    historicDescription.setTextColor(Color.BLACK);
                }
                break;
            }
            case 0 : {

                if (!object.isHighlighted()) {

                    view.setBackgroundColor(Color.DKGRAY);
                    historicDescription.setBackgroundColor(Color.DKGRAY);
                    historicDescription.setTextColor(Color.WHITE);
                }
                break;
            }
        }

        String locale = getLocaleCode();
        // Only the locale codes "ar" and "iw" are right-aligned; every other code, including a
        // missing one, is left-aligned.
        if ("ar".equals(locale) || "iw".equals(locale)) {

            historicDescription.setGravity(Gravity.RIGHT);

        } else {

            historicDescription.setGravity(Gravity.LEFT);
        }

        int backgroundColor = 0;

        // getLength picks the mark: 1–10 map to color_to_appy_1..10 and 11–20 to assorted theme
        // colors. Any other value keeps color_to_appy_1, set just before the switch.
        if (object.isHighlighted()) {

            backgroundColor = R.color.color_to_appy_1;

            int markColorId = object.getLength();

            switch (markColorId) {

                case 1: backgroundColor = R.color.color_to_appy_1; break;
                case 2: backgroundColor = R.color.color_to_appy_2; break;
                case 3: backgroundColor = R.color.color_to_appy_3; break;
                case 4: backgroundColor = R.color.color_to_appy_4; break;
                case 5: backgroundColor = R.color.color_to_appy_5; break;
                case 6: backgroundColor = R.color.color_to_appy_6; break;
                case 7: backgroundColor = R.color.color_to_appy_7; break;
                case 8: backgroundColor = R.color.color_to_appy_8; break;
                case 9: backgroundColor = R.color.color_to_appy_9; break;
                case 10: backgroundColor = R.color.color_to_appy_10; break;

                case 11: backgroundColor = R.color.theme53; break;
                case 12: backgroundColor = R.color.theme56; break;
                case 13: backgroundColor = R.color.theme15; break;
                case 14: backgroundColor = R.color.theme39; break;
                case 15: backgroundColor = R.color.theme33; break;
                case 16: backgroundColor = R.color.theme25; break;
                case 17: backgroundColor = R.color.theme20; break;
                case 18: backgroundColor = R.color.theme31; break;
                case 19: backgroundColor = R.color.theme24; break;
                case 20: backgroundColor = R.color.theme47; break;
            }
        }

        // A bookmark wins over a highlight and sets a gray row background. The verse line keeps
        // the background it got from the screen-mode step.
        if (object.isBookmarked()) {

            view.setBackgroundColor(Color.GRAY);
        } else if ( object.isHighlighted() ) {

            view.setBackgroundResource(backgroundColor);
        }

        // Writes the same bookmark flag again, after the background logic.
        selected.setText(Boolean.toString(object.isBookmarked()));

        Button seeAnnotationButton = (Button) view.findViewById(R.id.btnSeeAnnotation);
        seeAnnotationButton.setText(activity.getString(R.string.see_annotations));

        // A stored 0 means unset and falls back to the male or female theme color.
        int themeColor = getPrefs().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(this.activity, BibleSettings.isMaleTheme(this.activity) ? R.color.theme : R.color.theme_female);
        }

        ColorUtils.darken(themeColor, 0.7f);

        seeAnnotationButton.setTextColor(themeColor);

        // A new listener is made on each bind and is given this row's button, verse and annotation
        // view.
        AnnotationEditClickListener noteListener = new AnnotationEditClickListener(this.activity, seeAnnotationButton, object, annotationTextView);
        seeAnnotationButton.setOnClickListener(noteListener);

        // The button shows only when the annotation has non-whitespace text, so "  " hides it just
        // as null does.
        if (object.getText() != null && object.getText().trim().length() > 0) {

            seeAnnotationButton.setVisibility(View.VISIBLE);

            annotationTextView.setText(object.getText());

        } else {
            seeAnnotationButton.setVisibility(View.GONE);
        }

        return view;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void clearSelected() {
        selectedVerses.clear();
    }

    public void removeSelected(int verse) {

        // Boxing with Integer.valueOf removes the verse value rather than the element at that
        // index.
        this.selectedVerses.remove(Integer.valueOf(verse));
    }
}
