/*
 * Builds one row per BibleVerse, with number fields, the annotation text, a styled reference line
 * followed by the cross reference, and a button wired to an AnnotationDeleteClickListener.
 * Preferences are created lazily and used only for the translation code. The text size is set from
 * outside and applied to the reference line.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.listener.AnnotationDeleteClickListener;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.List;

public class VerseAdapter extends ArrayAdapter<BibleVerse> {

    private PreferencesHelper preferences;
    private Activity activity;
    /**
     * Stays at 20 until setTextSize changes it, and getView reads it on each bind.
     */
    private float textSize = 20;

    public VerseAdapter(Activity a, int layout, int textViewResourceId, List<BibleVerse> objects) {
        super(a, layout, textViewResourceId, objects);
        activity = a;
    }

    private PreferencesHelper preferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    /**
     * Falls back to BibleSettings.getLocationCode(activity) when no code is stored.
     */
    public String getTranslationCode() {
        return preferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when convertView is missing. Every field below is set again on
        // each bind, so a recycled row shows the current verse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.verse_item, null);
        }

        BibleVerse bibleVerse = getItem(position);

        // The three id views receive, in order, the book, chapter and verse numbers as plain
        // strings.
        TextView verseId = (TextView) convertView.findViewById(R.id.verseId);
        verseId.setText(Integer.toString(bibleVerse.getBookNumber()));

        TextView bookId = (TextView) convertView.findViewById(R.id.bookId);
        bookId.setText(Integer.toString(bibleVerse.getChapterNumber()));

        TextView chapterId = (TextView) convertView.findViewById(R.id.chapterId);
        chapterId.setText(Integer.toString(bibleVerse.getVerseNumber()));

        TextView annotation = (TextView) convertView.findViewById(R.id.annotation);

        annotation.setText(bibleVerse.getText());

        TextView historicDescription = (TextView) convertView.findViewById(R.id.historicDescription);
        // This plain text is replaced a few lines below by the styled span.
        historicDescription.setText(bibleVerse.getCrossReference());

        // The prefix is bold and colored with verse_number_color, and the cross reference follows
        // it unstyled. For book name "João", getVerseNumber 3 and getPosition 16, the prefix reads
        // "João 3:16 ". The cross reference is parsed as HTML too, so any markup in it takes
        // effect.
        String htmlText = "<b><font color=\""+ ColorUtils.getColorHex(activity, R
                .color.verse_number_color) + "\">" + bibleVerse.getBookName() + " " +
                bibleVerse.getVerseNumber() + ":" + bibleVerse.getPosition() + " </font></b>" +
                bibleVerse.getCrossReference();

        Spanned htmlSpan = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY);

        historicDescription.setText(htmlSpan);
        historicDescription.setTextSize(getTextSize());

        Button btnSee = (Button) convertView.findViewById(R.id.btnSeeAnnotation);

        btnSee.setText(activity.getString(R.string.see_annotations));
        // The listener receives the activity, the button, the verse and this row's annotation
        // view.
        btnSee.setOnClickListener(new AnnotationDeleteClickListener(activity, btnSee, bibleVerse, annotation));

        // The button is shown only when the annotation text has characters other than whitespace.
        // Otherwise it is GONE and takes no space in the row.
        if ((bibleVerse.getText() != null) && (bibleVerse.getText().trim().length() > 0)) {
            btnSee.setVisibility(View.VISIBLE);
            annotation.setText(bibleVerse.getText());
        } else {
            btnSee.setVisibility(View.GONE);
        }

        return convertView;
    }
}
