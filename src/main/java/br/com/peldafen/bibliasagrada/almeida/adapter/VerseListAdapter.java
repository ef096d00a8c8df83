/*
 * Binds BibleVerse items to list rows for an Activity and keeps a separate list of the row
 * positions the user has marked. getView fills a recycled or newly inflated verse_item row. It
 * copies verse fields into text views, then builds an HTML block from the verse's cross-reference
 * and any annotation stored under its book:verse:position key. It styles that block from stored
 * preferences (typeface, size, alignment and screen mode) and picks the row background. All
 * preferences are read through one lazily created PreferencesHelper. addSelection, removeSelection
 * and clearMarked change the marked list, and getLastMarked and getSelectedPositions sort it in
 * place.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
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

public class VerseListAdapter extends ArrayAdapter<BibleVerse> {

    // Used preferions to store and retrive settigns and properties
    private PreferencesHelper prefs = null;

    // Font size
    private float fontSize = 20f;

    // Activity hosting the verse list
    private Activity activity;

    // Indexes marked verses
    private List<Integer> markedVerses = new ArrayList<>();

    // Associate verse annotations
    private HashMap<String, String> annotations;

    /**
     * annotations is looked up in getView with keys of the form "book:verse:position". It must be
     * non-null whenever a verse with a cross-reference is shown, because containsKey is called on
     * it.
     */
    public VerseListAdapter(Activity activity, int layout, int resultsTextViewId,
                            List<BibleVerse> verses, HashMap<String, String> annotations) {
        super(activity, layout, resultsTextViewId, verses);
        this.activity = activity;
        this.annotations = annotations;
        // Starts from the stored size; as in the rows, a size of zero or less keeps the default.
        float storedSize = getPrefs().getFloat("FONT_SIZE", fontSize);
        if (storedSize > 0) fontSize = storedSize;
    }

    /**
     * Retieve current application preferences
     *
     * @return PreferencesHelper
     */
    private PreferencesHelper getPrefs() {
        // Created on first use and then reused by every preference read in this adapter.
        if (prefs == null) {
            prefs = new PreferencesHelper(activity);
        }
        return prefs;
    }

    // Get current translate local code
    public String getLocale() {
        // The stored translation locale wins; when none is stored, the locale code from
        // BibleSettings is used. getView right-aligns text for "ar" and "iw".
        return getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
    }

    /**
     * Sorts the marked positions ascending and returns the largest one. At least one position must
     * be marked, otherwise get(-1) throws IndexOutOfBoundsException.
     */
    public int getLastMarked() {
        Collections.sort(markedVerses);
        int lastIndex = markedVerses.size() - 1;
        return markedVerses.get(lastIndex);
    }

    public int getSelectionCount() {
        return markedVerses.size();
    }

    public int getThemeColor(Activity activity) {
        // A stored value of 0 means no custom theme color. In that case the color comes from
        // R.color.theme or R.color.theme_female, depending on BibleSettings.isMaleTheme for the
        // adapter's own activity.
        int color = getPrefs().getInt("THEME_COLOR", 0);
        if (color == 0) {
            int colorId = BibleSettings.isMaleTheme(this.activity) ? R.color.theme : R.color.theme_female;
            color = ContextCompat.getColor(activity, colorId);
        }
        return color;
    }

    public List<Integer> getSelectedPositions() {
        // Returns the adapter's own list, sorted, not a copy, so any change a caller makes to it
        // changes the marks.
        Collections.sort(markedVerses);
        return markedVerses;
    }

    public float getFontSize() {
        return fontSize;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays 0 unless the verse is highlighted; it holds a color resource id, not a color
        // value.
        int backgroundColor = 0;
        View verseView = null;
        // Without an activity no view is inflated and null is returned.
        if (activity != null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row is reused as is, so every field set below overwrites what the row
            // showed for its previous verse.
            if (convertView == null) {
                verseView = inflater.inflate(R.layout.verse_item, parent, false);
            } else {
                verseView = convertView;
            }

            // The verse item
            BibleVerse verse = getItem(position);

            // A null verse leaves the row unfilled.
            if (verse != null) {
                // These text views carry the verse's fields as strings. verseId and bookId both
                // receive the book number, verseNumber the position, chapterId the verse number,
                // marked the highlight flag, markColor the length, favorited the indent flag,
                // annotation the verse text and selected the bookmark flag.
                TextView verseId = verseView.findViewById(R.id.verseId);
                verseId.setText(Integer.toString(verse.getBookNumber()));

                TextView bookId = verseView.findViewById(R.id.bookId);
                bookId.setText(Integer.toString(verse.getBookNumber()));

                TextView verseNumber = verseView.findViewById(R.id.verseNumber);
                verseNumber.setText(Integer.toString(verse.getPosition()));

                TextView bookName = verseView.findViewById(R.id.bookName);
                bookName.setText(verse.getBookName());

                TextView chapterId = verseView.findViewById(R.id.chapterId);
                chapterId.setText(Integer.toString(verse.getVerseNumber()));

                TextView marked = verseView.findViewById(R.id.marked);
                marked.setText(Boolean.toString(verse.isHighlighted()));

                TextView markColor = verseView.findViewById(R.id.markColor);
                markColor.setText(Integer.toString(verse.getLength()));

                TextView favorited = verseView.findViewById(R.id.favorited);
                favorited.setText(Boolean.toString(verse.isIndented()));

                TextView annotation = verseView.findViewById(R.id.annotation);
                annotation.setText(verse.getText());

                TextView bookmark = verseView.findViewById(R.id.selected);
                bookmark.setText(Boolean.toString(verse.isBookmarked()));

                TextView historicDescription = verseView.findViewById(R.id.historicDescription);
                // Lightens or darkens the theme color by the factor 0.8. The mask drops the alpha
                // byte so the color formats as six hex digits; for example, 0xFF336699 becomes
                // 0x336699 and hex becomes "#336699".
                int color150 = ColorUtils.adjustColor(getThemeColor(activity), 0.8f);
                color150 = color150 & 0xFFFFFF;
                String hex = String.format("#%06X", color150);

                String crossReference = verse.getCrossReference();

                String remaining = null;
                // All of the markup, typeface, size, alignment, text color, background and
                // annotation button below are set only when the verse has a cross-reference.
                if (crossReference != null) {

                    // The cross-reference is split at its first space. The part before it is shown
                    // bold in the theme color, and the rest, including that space, follows in
                    // plain text. For example, "Gn 1:1 text" gives a bold "Gn" followed by " 1:1
                    // text".
                    int index = crossReference.indexOf(" ");

                    if (index > -1) {
                        remaining = crossReference.substring(index);
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    // The key must match the format used for the annotations map, for example
                    // "1:3:2" for book 1, verse number 3, position 2.
                    String annotationKey = verse.getBookNumber() + ":" +
                            verse.getVerseNumber() + ":" + verse.getPosition();

                    if (annotations.containsKey(annotationKey)) {
                        String annotationText = annotations.get(annotationKey);
                        // A '#' splits the annotation into a colored heading and a smaller body.
                        // For example, "Luz#Texto" gives the heading "Luz" and the body "Texto".
                        // Without a '#', the whole annotation becomes the colored heading.
                        if (annotationText != null && annotationText.contains("#")) {
                            int indexOfColor = annotationText.indexOf("#");
                            stringBuilder.append("<b><h5>");
                            stringBuilder.append("<font color=\"").append(hex).append("\">");
                            stringBuilder.append(annotationText.subSequence(0, indexOfColor));
                            stringBuilder.append("</font>");
                            stringBuilder.append("<h5/></b>");
                            stringBuilder.append("<p/>");
                            stringBuilder.append("<h6>");
                            stringBuilder.append(annotationText.substring(indexOfColor + 1));
                            stringBuilder.append("<h6/>");
                        } else {
                            stringBuilder.append("<b><h5>");
                            stringBuilder.append("<font color=\"").append(hex).append("\">");
                            stringBuilder.append(annotationText);
                            stringBuilder.append("</font><h5/>");
                            stringBuilder.append("</b>");
                        }
                        // Annotation markup is followed by a paragraph break and then the
                        // cross-reference line.
                        stringBuilder.append("<p/>");
                    }

                    stringBuilder.append("<b><font color=\"").append(hex).append("\">");
                    if (index > -1 && index < crossReference.length()) {
                        stringBuilder.append(crossReference.substring(0, index));
                    }
                    stringBuilder.append("</font></b>").append(remaining);
                    String historicString = stringBuilder.toString();
                    // Legacy mode parses the assembled tags into styled text for the TextView.
                    Spanned htmlSpan = HtmlCompat.fromHtml(historicString, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    historicDescription.setText(htmlSpan);

                    // Select font type
                    String typefaceStyle = getPrefs().getString("FONT_TYPE", null);
                    if (typefaceStyle == null) {
                        historicDescription.setTypeface(Typeface.DEFAULT);
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Typeface.DEFAULT")) {
                        historicDescription.setTypeface(Typeface.DEFAULT);
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Typeface.MONOSPACE")) {
                        historicDescription.setTypeface(Typeface.MONOSPACE);
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Typeface.SANS_SERIF")) {
                        historicDescription.setTypeface(Typeface.SANS_SERIF);
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Typeface.SERIF")) {
                        historicDescription.setTypeface(Typeface.SERIF);
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Palatino Linotype")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity),
                                "fonts/PalatinoLinotype.ttf"));
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Goudy Old Style")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity),
                                "fonts/GoudyOldStyle.ttf"));
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Georgia")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity),
                                "fonts/Georgia.ttf"));
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Century Schoolbook")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity),
                                "fonts/CenturySchoolbook.ttf"));
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Bookman Old Style")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity),
                                "fonts/BookmanOldStyle.ttf"));
                    }
                    if (typefaceStyle != null && typefaceStyle.equals("Book Antiqua")) {
                        historicDescription.setTypeface(Typeface.createFromAsset(AssetUtils.getAssetManager(activity),
                                "fonts/BookAntiqua.ttf"));
                    }

                    // Set font size
                    float fontSize = getPrefs().getFloat("FONT_SIZE", 20);
                    if (fontSize > 0) {
                        historicDescription.setTextSize(fontSize);
                    } else {
                        historicDescription.setTextSize(getFontSize());
                    }

                    // Set text alignment
                    String locale = getLocale();
                    if ("ar".equals(locale) || "iw".equals(locale)) {
                        historicDescription.setGravity(Gravity.RIGHT);
                    } else {
                        historicDescription.setGravity(Gravity.LEFT);
                    }

                    // Set text color
                    int screenModeValue = getPrefs().getInt("SCREEN_MODE", 1);
                    switch (screenModeValue) {
                        case 0: {
                            historicDescription.setTextColor(Color.WHITE);
                            break;
                        }
                        case 1: {
                            historicDescription.setTextColor(Color.BLACK);
                            break;
                        }
                        case 2: {
                            historicDescription.setTextColor(Color.BLACK);
                            break;
                        }
                    }

                    // Apply highlight colors
                    if (verse.isHighlighted()) {
                        int length = verse.getLength();

                        switch (length) {
                            default:
                                backgroundColor = R.color.color_to_appy_1;
                                break;
                            case 2:
                                backgroundColor = R.color.color_to_appy_2;
                                break;
                            case 3:
                                backgroundColor = R.color.color_to_appy_3;
                                break;
                            case 4:
                                backgroundColor = R.color.color_to_appy_4;
                                break;
                            case 5:
                                backgroundColor = R.color.color_to_appy_5;
                                break;
                            case 6:
                                backgroundColor = R.color.color_to_appy_6;
                                break;
                            case 7:
                                backgroundColor = R.color.color_to_appy_7;
                                break;
                            case 8:
                                backgroundColor = R.color.color_to_appy_8;
                                break;
                            case 9:
                                backgroundColor = R.color.color_to_appy_9;
                                break;
                            case 10:
                                backgroundColor = R.color.color_to_appy_10;
                                break;
                            case 11:
                                backgroundColor = R.color.theme53;
                                break;
                            case 12:
                                backgroundColor = R.color.theme56;
                                break;
                            case 13:
                                backgroundColor = R.color.theme15;
                                break;
                            case 14:
                                backgroundColor = R.color.theme39;
                                break;
                            case 15:
                                backgroundColor = R.color.theme33;
                                break;
                            case 16:
                                backgroundColor = R.color.theme25;
                                break;
                            case 17:
                                backgroundColor = R.color.theme20;
                                break;
                            case 18:
                                backgroundColor = R.color.theme31;
                                break;
                            case 19:
                                backgroundColor = R.color.theme24;
                                break;
                            case 20:
                                backgroundColor = R.color.theme47;
                                break;
                        }
                    }

                    // Background priority: a bookmarked verse is gray, then a highlighted verse
                    // gets its highlight color, and otherwise the screen mode decides. Only that
                    // last case can be overridden by the speaking highlight.
                    if (verse.isBookmarked()) {
                        verseView.setBackgroundColor(Color.GRAY);
                    } else {
                        if (verse.isHighlighted()) {
                            verseView.setBackgroundResource(backgroundColor);
                        } else {
                            // Mode 0 is dark gray, mode 1 white and mode 2 a tan color. Any other
                            // mode leaves the recycled background unchanged.
                            switch (screenModeValue) {
                                case 0: {
                                    verseView.setBackgroundColor(Color.DKGRAY);
                                    break;
                                }
                                case 1: {
                                    verseView.setBackgroundColor(Color.WHITE);
                                    break;
                                }
                                case 2: {
                                    verseView.setBackgroundColor(Color.parseColor("#CCA17F"));
                                    break;
                                }
                            }

                            // The row whose position equals the index stored under "XXX" turns
                            // light gray while IS_SPEAKING is true.
                            int speakingVerse = getPrefs().getInt("XXX", 0);
                            boolean speaking = getPrefs().getBoolean("IS_SPEAKING", false);

                            if (speaking && position == speakingVerse) {
                                verseView.setBackgroundColor(Color.LTGRAY);
                            }
                        }
                    }

                    // Set bookmark property
                    bookmark.setText(Boolean.toString(verse.isBookmarked()));

                    // Click listener to manage the verse annotations
                    Button btnSeeAnnotation = verseView.findViewById(R.id.btnSeeAnnotation);
                    // The button label always comes from the see_annotations string resource.
                    btnSeeAnnotation.setText(activity.getString(R.string.see_annotations));

                    int themeColor = getThemeColor(activity);
                    ColorUtils.adjustColor(themeColor, 0.7F);

                    btnSeeAnnotation.setTextColor(themeColor);
                    // The listener receives the verse and this row's annotation view, so it acts
                    // on the verse bound in this pass.
                    btnSeeAnnotation.setOnClickListener(
                            new AnnotationEditClickListener(activity, btnSeeAnnotation, verse, annotation));

                    // The button is shown only when the verse text has at least one non-whitespace
                    // character. Null, empty or blank text hides it without taking up space.
                    if (verse.getText() != null && verse.getText().trim().length() > 0) {
                        btnSeeAnnotation.setVisibility(View.VISIBLE);
                        annotation.setText(verse.getText());
                    } else {
                        btnSeeAnnotation.setVisibility(View.GONE);
                    }
                }
            }

        }
        // Null when there is no activity. Otherwise it is the filled row, or the unfilled row when
        // the verse is null.
        return verseView;
    }

    /**
     * Mark a verse
     *
     * @param position Verse position to be marked
     */
    public void addSelection(int position) {
        // Duplicates are not checked, so marking twice counts twice in getSelectionCount.
        markedVerses.add(position);
    }

    /**
     * Store the font size witch will be used to show the verses on the fragment
     *
     * @param fontSize The font size in SCALE_PIXELS
     */
    public void setFontSize(float fontSize) {
        // Only changes this adapter's in-memory value, which getView uses when the stored
        // FONT_SIZE is 0 or less.
        this.fontSize = fontSize;
    }

    /**
     * Clear the list of marked (selected) verses
     */
    public void clearMarked() {
        // Removes every mark, including duplicates.
        markedVerses.clear();
    }

    /**
     * Remove the verse mark
     *
     * @param position Verse position to be removed
     */
    public void removeSelection(int position) {
        // Integer.valueOf selects remove(Object) instead of remove(int index). It removes only the
        // first matching entry, so a position added twice needs two calls.
        markedVerses.remove(Integer.valueOf(position));
    }

}
