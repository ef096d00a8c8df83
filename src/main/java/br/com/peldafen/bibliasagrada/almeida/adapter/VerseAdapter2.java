/*
 * Binds BibleVerse items to verse rows. Several TextViews receive the item's numbers and flags as
 * plain text, and a detail TextView shows HTML built from the user's annotation for that verse
 * followed by the cross-reference text. Appearance comes from preferences read through the
 * PreferencesHelper that getPrefs creates on first use: font type and size, SCREEN_MODE, the
 * translation locale for text alignment, and THEME_COLOR for accents. The row background follows a
 * fixed order of precedence: bookmarked, then highlighted, then screen mode, with a spoken-row
 * override last. Selected positions are kept in a list that callers edit and read back sorted.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.almeida.listener.AnnotationEditClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import app.config.BibleSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VerseAdapter2 extends ArrayAdapter<BibleVerse> {

    private Activity activity;
    private PreferencesHelper prefs = null;

    /**
     * Keys are "chapter:verse:position" strings, built the same way in getView. A value may hold a
     * heading and a body separated by its first '#'. The map must not be null, since getView calls
     * containsKey on it for every row.
     */
    private HashMap<String, String> annotations;
    /**
     * Used only when the FONT_SIZE preference is 0 or below.
     */
    private float textSize = 20f;

    private List<Integer> selectedPositions = new ArrayList<Integer>();

    public VerseAdapter2(Activity context, int resource, int textViewResourceId, List<BibleVerse> arrayList, HashMap<String, String> annotations) {
        super(context, resource, textViewResourceId, arrayList);
        this.activity = context;
        this.annotations = annotations;
    }

    private PreferencesHelper getPrefs() {
        if(this.prefs == null)this.prefs = new PreferencesHelper(activity);
        return this.prefs;
    }

    public String getTranslationLocale() {
        // Falls back to the location code from BibleSettings when no TRANSLATION_LOCALE_CODE is
        // stored.
        return getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.activity));
    }

    /**
     * The list is sorted first, so the highest position is returned. An empty selection makes the
     * index -1 and get throws, so check getSelectedCount first.
     */
    public int getLastSelected() {
        Collections.sort(selectedPositions);
        int lastPosition = selectedPositions.size() - 1;
        return selectedPositions.get(lastPosition);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public int getThemeColor(Activity activity) {
        int themeColor = getPrefs().getInt("THEME_COLOR", 0);
        if(themeColor == 0) {
            themeColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity) ? R.color.theme : R.color.theme_female);
        }
        return themeColor;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        // With a null activity no row is built and null is returned.
        if(this.activity != null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(convertView == null) {
                row = inflater.inflate(R.layout.verse_item, parent, false);
            } else {
                row = convertView;
            }

            BibleVerse item = getItem(position);

            // A null item returns the inflated or recycled row without rebinding it.
            if(item != null) {
                ((TextView)row.findViewById(R.id.verseId)).setText(Integer.toString(item.getBookNumber()));
                ((TextView)row.findViewById(R.id.bookId)).setText(Integer.toString(item.getChapterNumber()));

                ((TextView)row.findViewById(R.id.verseNumber)).setText(Integer.toString(item.getPosition()));
                ((TextView)row.findViewById(R.id.bookName)).setText(item.getBookName());
                ((TextView)row.findViewById(R.id.chapterId)).setText(Integer.toString(item.getVerseNumber()));

                ((TextView)row.findViewById(R.id.marked)).setText(Boolean.toString(item.isHighlighted()));
                ((TextView)row.findViewById(R.id.markColor)).setText(Integer.toString(item.getLength()));
                ((TextView)row.findViewById(R.id.favorited)).setText(Boolean.toString(item.isIndented()));

                TextView annotation = ((TextView)row.findViewById(R.id.annotation));
                // The annotation view always gets the item's text here; below, only the button's
                // visibility depends on whether that text is blank.
                annotation.setText(item.getText());

                ((TextView)row.findViewById(R.id.selected)).setText(Boolean.toString(item.isBookmarked()));

                TextView historicDescription = (TextView) row.findViewById(R.id.historicDescription);
                // The 0.8 shade becomes an HTML colour: masking with 0xFFFFFF drops alpha and %06X
                // pads to six hex digits, so 0xFF1A2B3C gives "#1A2B3C".
                int themeColor = ColorUtils.shade(getThemeColor(this.activity), 0.8f);
                String colorHex = String.format("#%06X", (0xFFFFFF & themeColor));

                String historicDescriptionValue = item.getCrossReference() == null ? "" : item.getCrossReference();

                // A missing cross-reference is treated as empty text, so the detail block, fonts,
                // colors and button are still set on every row.
                if(null != historicDescriptionValue) {
                    // Splits the cross-reference at its first space. The part before the space is
                    // written bold in the theme colour, and the rest, including the space, as
                    // plain text. For example, "Gen 1:1" gives a bold "Gen" followed by " 1:1".
                    int folowingLineIndex = historicDescriptionValue.indexOf(" ");

                    String following_line = historicDescriptionValue;
                    // With no space, following_line keeps the whole text.
                    if(folowingLineIndex > -1) {
                        following_line = historicDescriptionValue.substring(folowingLineIndex);
                    }

                    StringBuilder htmlDetailTextBuilder = new StringBuilder();
                    // Must match the key format used by the annotations map; chapter 3, verse 16
                    // and position 2 give "3:16:2".
                    String verseAnnotationCode = item.getChapterNumber() + ":" + item.getVerseNumber() + ":" + item.getPosition();
                    if (annotations.containsKey(verseAnnotationCode)) {
                        String verseAnnotation = annotations.get(verseAnnotationCode);
                        if (verseAnnotation != null && verseAnnotation.contains("#")) {
                            // Text before the first '#' becomes the bold, coloured heading, and
                            // text after it becomes the smaller body; "Note#Body" gives heading
                            // "Note" and body "Body".
                            final int lastNoteCharposition = verseAnnotation.indexOf("#");
                            htmlDetailTextBuilder.append("<b><h5>");
                            htmlDetailTextBuilder.append("<font color=\"").append(colorHex).append("\">");
                            htmlDetailTextBuilder.append(verseAnnotation.subSequence(0, lastNoteCharposition));

                            htmlDetailTextBuilder.append("</font>");
                            htmlDetailTextBuilder.append("<h5/></b>");
                            htmlDetailTextBuilder.append("<p/>");
                            htmlDetailTextBuilder.append("<h6>");
                            htmlDetailTextBuilder.append(verseAnnotation.substring(lastNoteCharposition+1));
                            htmlDetailTextBuilder.append("<h6/>");
                        } else {
                            // Without a '#', the whole annotation is written as the coloured
                            // heading, with no body.
                            htmlDetailTextBuilder.append("<b><h5>");
                            htmlDetailTextBuilder.append("<font color=\"").append(colorHex).append("\">");
                            htmlDetailTextBuilder.append(verseAnnotation);
                            htmlDetailTextBuilder.append("</font><h5/>").append("</b>");
                        }

                        htmlDetailTextBuilder.append("<p/>");
                    }

                    htmlDetailTextBuilder.append("<b><font color=\"").append(colorHex).append("\">");
                    // With no space the index is -1, so no bold prefix is written and
                    // following_line, holding the whole text, is appended plain.
                    if(folowingLineIndex > -1 && folowingLineIndex < historicDescriptionValue.length()) {
                        htmlDetailTextBuilder.append(historicDescriptionValue.substring(0, folowingLineIndex));
                    }
                    htmlDetailTextBuilder.append("</font></b>").append(following_line);

                    // LEGACY mode turns the heading, font and paragraph tags built above into
                    // styled text for the detail view.
                    historicDescription.setText(HtmlCompat.fromHtml(htmlDetailTextBuilder.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                    // Each known FONT_TYPE value maps to a system typeface or a font file in
                    // assets. Null or "Typeface.DEFAULT" selects the default. Any other name sets
                    // nothing, so the typeface from the layout or the previous binding stays.
                    String fontType = getPrefs().getString("FONT_TYPE", null);
                    if(fontType == null || fontType.equals("Typeface.DEFAULT")) {
                        historicDescription.setTypeface(Typeface.DEFAULT);
                    }

                    if(fontType != null && fontType.equals("Typeface.MONOSPACE")) {
                        historicDescription.setTypeface(Typeface.MONOSPACE);
                    }

                    if(fontType != null && fontType.equals("Typeface.SANS_SERIF")) {
                        historicDescription.setTypeface(Typeface.SANS_SERIF);
                    }

                    if(fontType != null && fontType.equals("Typeface.SERIF")) {
                        historicDescription.setTypeface(Typeface.SERIF);
                    }

                    if(fontType != null && fontType.equals("Palatino Linotype")) {
                        // createFromAsset loads the font file again each time a row is bound with
                        // this setting.
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity), "fonts/PalatinoLinotype.ttf"));
                    }

                    if(fontType != null && fontType.equals("Goudy Old Style")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity), "fonts/GoudyOldStyle.ttf"));
                    }

                    if(fontType != null && fontType.equals("Georgia")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity), "fonts/Georgia.ttf"));
                    }

                    if(fontType != null && fontType.equals("Century Schoolbook")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity), "fonts/CenturySchoolbook.ttf"));
                    }

                    if(fontType != null && fontType.equals("Bookman Old Style")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity), "fonts/BookmanOldStyle.ttf"));
                    }

                    if(fontType != null && fontType.equals("Book Antiqua")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity), "fonts/BookAntiqua.ttf"));
                    }

                    // A positive FONT_SIZE wins. A value of 0 or below falls back to the adapter's
                    // textSize, which is 20 unless setTextSize changed it.
                    float font_size = getPrefs().getFloat("FONT_SIZE", 20f);
                    if(font_size > 0) {
                        historicDescription.setTextSize(font_size);
                    } else {
                        historicDescription.setTextSize(getTextSize());
                    }

                    String locationCode = getTranslationLocale();
                    // Arabic and Hebrew ("iw" is Java's legacy code for Hebrew) are aligned right,
                    // and every other locale left.
                    if("ar".equals(locationCode) || "iw".equals(locationCode)) {
                        historicDescription.setGravity(Gravity.RIGHT);
                    } else {
                        historicDescription.setGravity(Gravity.LEFT);
                    }

                    // Defaults to mode 1. A mode other than 0, 1 or 2 leaves the detail text
                    // colour as the layout or the previous binding set it.
                    int screenMode = getPrefs().getInt("SCREEN_MODE", 1);
                    switch (screenMode) {
                        case 0:
                            historicDescription.setTextColor(Color.WHITE);
                            break;
                        case 1:
                            historicDescription.setTextColor(Color.BLACK);
                            break;
                        case 2:
                            historicDescription.setTextColor(Color.BLACK);

                            break;
                    }

                    // The verse's length field holds the highlight colour index, 1 to 20; any
                    // other value keeps color_to_appy_1.
                    int highlightColor = R.color.color_to_appy_1;
                    if (item.isHighlighted()) {
                        // Only values 2 to 20 are matched; 1 or any other value keeps
                        // color_to_appy_1.
                        switch (item.getLength()) {
                            case 2: highlightColor = R.color.color_to_appy_2; break;
                            case 3: highlightColor = R.color.color_to_appy_3; break;
                            case 4: highlightColor = R.color.color_to_appy_4; break;
                            case 5: highlightColor = R.color.color_to_appy_5; break;
                            case 6: highlightColor = R.color.color_to_appy_6; break;
                            case 7: highlightColor = R.color.color_to_appy_7; break;
                            case 8: highlightColor = R.color.color_to_appy_8; break;
                            case 9: highlightColor = R.color.color_to_appy_9; break;
                            case 10: highlightColor = R.color.color_to_appy_10; break;
                            case 11: highlightColor = R.color.theme53; break;
                            case 12: highlightColor = R.color.theme56; break;
                            case 13: highlightColor = R.color.theme15; break;
                            case 14: highlightColor = R.color.theme39; break;
                            case 15: highlightColor = R.color.theme33; break;
                            case 16: highlightColor = R.color.theme25; break;
                            case 17: highlightColor = R.color.theme20; break;
                            case 18: highlightColor = R.color.theme31; break;
                            case 19: highlightColor = R.color.theme24; break;
                            case 20: highlightColor = R.color.theme47; break;
                        }
                    }

                    // Bookmarked rows are always gray. Highlighted rows get their highlight colour;
                    // the others a background from the screen mode.
                    if (item.isBookmarked()) {
                        row.setBackgroundColor(Color.GRAY);
                    } else {
                        // White is set first so that a later highlight or mode colour replaces it;
                        // an unhighlighted row in a mode outside 0 to 2 stays white.
                        row.setBackgroundColor(Color.WHITE);
                        if (item.isHighlighted()) {
                            // The chosen colour resource becomes the background drawable.
                            row.setBackgroundResource(highlightColor);
                        }

                        if(!item.isHighlighted()) {
                            switch (screenMode) {
                                case 0:
                                    row.setBackgroundColor(Color.DKGRAY);
                                    break;
                                case 1:
                                    row.setBackgroundColor(Color.WHITE);
                                    break;
                                case 2:
                                    // Mode 2 uses a fixed tan colour, parsed from its hex string
                                    // on every bind.
                                    row.setBackgroundColor(Color.parseColor("#CCA17F"));
                                    break;
                            }

                            // Highlights the row that is currently being read aloud
                            int utteranceId = getPrefs().getInt("XXX", 0);
                            // Only rows that are neither bookmarked nor highlighted can get this
                            // colour, and only while IS_SPEAKING is true and the position stored
                            // under "XXX" equals this adapter position.
                            if (getPrefs().getBoolean("IS_SPEAKING", false) && position == utteranceId) {
                                row.setBackgroundColor(Color.LTGRAY);
                            }
                        }
                    }

                    ((TextView)row.findViewById(R.id.selected)).setText(Boolean.toString(item.isBookmarked()));

                    TextView annotationTextView = (TextView)row.findViewById(R.id.annotation);

                    Button annotationButton = (Button)row.findViewById(R.id.btnSeeAnnotation);
                    // The button label comes from the string resource, so it follows the app's
                    // language.
                    annotationButton.setText(activity.getString(R.string.see_annotations));

                    int themeColorButton = getThemeColor(activity);
                    int darkenThemeColorButton = ColorUtils.shade(themeColorButton, 0.7f);
                    // The button text uses the unshaded theme colour, unlike the 0.8 shade used
                    // inside the detail HTML.
                    annotationButton.setTextColor(themeColorButton);

                    // A new listener is attached on every bind, replacing the one from the row's
                    // previous verse, so a click on a recycled row acts on the current item.
                    annotationButton.setOnClickListener(new AnnotationEditClickListener(this.activity, annotationButton, item, annotationTextView));

                    // Visibility is set in both branches because a recycled row may come from a
                    // verse whose button was shown.
                    if (item.getText() != null && item.getText().trim().length() > 0) {
                        annotationButton.setVisibility(View.VISIBLE);
                        annotationTextView.setText(item.getText());
                    } else {
                        annotationButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        return row;
    }

    public List<Integer> getSelectedPositions() {
        // Sorts the adapter's own list in place and returns it, so any change the caller makes to
        // it changes the selection.
        Collections.sort(selectedPositions);
        return selectedPositions;
    }

    public float getTextSize() {
        return textSize;
    }

    public void addSelected(int position) {
        // Adds without checking for duplicates, so the same position can be stored twice.
        this.selectedPositions.add(position);
    }
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void clearSelected() {
        this.selectedPositions.clear();
    }

    public void removeSelected(int position) {
        // The Integer cast selects remove(Object), which removes the first entry equal to
        // position; remove(int) would instead remove by index.
        this.selectedPositions.remove((Integer)position);
    }
}
