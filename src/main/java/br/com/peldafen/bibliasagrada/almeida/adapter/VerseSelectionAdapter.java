package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.model.BibleReference;
import br.com.peldafen.bibliasagrada.almeida.util.FontHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.ShareUtils;
import model.AppInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Adapter is required to populate data in the list
 */
public class VerseSelectionAdapter extends ArrayAdapter<BibleReference> {
    private Activity activity;
    private List<Integer> selectedVerses;

    // Fallback text size used when no font size is stored
    private float textSize = 20;

    public VerseSelectionAdapter(Activity activity, int layoutResourceId,
                                 int textViewResourceId, List<BibleReference> objects) {
        super(activity, layoutResourceId, textViewResourceId, objects);
        selectedVerses = new ArrayList<Integer>();
        this.activity = activity;

    }
    private PreferencesHelper preferences = null;
    private PreferencesHelper getPreferences() {
        if (preferences == null ) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    /**
     * This function is used to obtain the highest selected verse.
     *
     * @return the last verse of the sorted selection
     */
    public int getLastSelected() {
        Collections.sort(selectedVerses);
        return selectedVerses.get(selectedVerses.size() - 1);
    }

    /**
     * This function is used to get the number of the selected verse
     * from the total list verses.
     *
     * @return the total number of the selected verses.
     */
    public int getSelectedCount() {
        return selectedVerses.size();
    }

    /**
     * This function is used to obtain the selected verse list.
     *
     * @return the list of the selected verses
     */
    public List<Integer> getSelectedVerses() {
        Collections.sort(selectedVerses);
        return selectedVerses;
    }

    /**
     * This function is used to get the text size for the user to read the text.
     *
     * @return the text size or font of the text.
     */
    public float getTextSize() {
        return textSize;
    }

    public String getTranslationLocaleCode() {
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.activity));
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) super.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are reused, so every field below is set on each call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.topic_verse_item, null);

        // A stored colour of 0 means unset, so the theme-dependent default is used; the share
        // button is tinted with it at 80% alpha.
        int themeColor =  getPreferences().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(this.activity, BibleSettings.isMaleTheme(this.activity) ? R.color.theme : R.color.theme_female);
        }
        final int colorFaded80 = ColorUtils.withAlpha(themeColor, 0.8f);
        final BibleReference topicVerse = getItem(position);

        convertView.setTag(topicVerse);

        TextView txtId = (TextView) convertView.findViewById(R.id.topic_verse_Id);
        txtId.setText(Integer.toString(topicVerse.getBookNumber()));

        TextView txtNumber = (TextView) convertView
                .findViewById(R.id.book_chapter_number);
        txtNumber.setText(topicVerse.formatReference());

        TextView txtTitle = (TextView) convertView.findViewById(R.id.verse_text);
        String verseText = topicVerse.getNote();
        // A positive stored size wins; zero or negative falls back to textSize, which is 20 by
        // default.
        float currentFont = getPreferences().getFloat("FONT_SIZE", 20.0F);
        if (currentFont > 0) {
            txtNumber.setTextSize(currentFont);
        } else {
            txtNumber.setTextSize(getTextSize());
        }
        if (currentFont > 0) {
            txtTitle.setTextSize(currentFont);
        } else {
            txtTitle.setTextSize(getTextSize());
        }
        // The note holds HTML; legacy mode turns block elements into blank lines between them.
        txtTitle.setText(HtmlCompat.fromHtml(verseText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        FontHelper.applyFont(activity, txtTitle, getPreferences());

        Button share = (Button) convertView
                .findViewById(R.id.btn_share);
        ButtonTintUtils.tintBackground(share, colorFaded80);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String verseNote = topicVerse.getNote();

                // Sharing is skipped for a null or empty note. The message looks like "Title
                // Page:Spec", a blank line, then the note as plain text, and ":Spec" is left out
                // when there is no spec.
                if (verseNote != null && !verseNote.equals("")) {
                    StringBuilder messageSb = new StringBuilder();
                    messageSb.append(topicVerse.getTitle())
                            .append(" ")
                            .append(topicVerse.getPage());

                    String verseSpec = topicVerse.getVerseSpec();
                    if (verseSpec != null && !verseSpec.equals("")) {
                        messageSb.append(":").append(verseSpec);
                    }
                    messageSb.append("\n\n")
                            .append(HtmlCompat.fromHtml(topicVerse.getNote(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                    getTranslationLocaleCode();

                    AppInfo2 appInfo = new AppInfo2();
                    appInfo.setPackageName(activity.getPackageName());
                    appInfo.setAppName(activity.getString(R.string.app_name));
                    appInfo.setPlatformDescription(activity.getString(R.string.appPlatformDescription));
                    appInfo.setByLabel(activity.getString(R.string.by));
                    appInfo.setPublisherName(activity.getString(R.string.publisher_name));
                    appInfo.setPublisherStoreUrl(activity.getString(R.string.url_publisher_app_store));
                    // The rate URL is the resource string with this app's package name appended.
                    appInfo.setRateAppUrl(activity.getString(R.string.url_rate_app).concat(activity.getPackageName()));

                    String shareVia = activity.getString(R.string.share_via);
                    String message = messageSb.toString();
                    ShareUtils.showTextShareDialog(activity, appInfo, message, shareVia);
                }
            }
        });

        final int mainColorTheme = ThemeUtils.getThemeColor(getPreferences());
        int primaryColorTxt = ContextCompat.getColor(this.activity, BibleSettings.isMaleTheme(this.activity) ? R.color.theme : R.color.theme_female);
        int color = getPreferences().getInt("THEME_COLOR", 0);
        if (color == 0) {
            color = primaryColorTxt;
        }
        // Verse text defaults to black, while the reference uses the stored theme colour or the
        // theme default.
        ThemeUtils.setTextColor(mainColorTheme, txtTitle, Color.BLACK);
        ThemeUtils.setTextColor(mainColorTheme, txtNumber, color);
        ThemeUtils.applyTheme(mainColorTheme, convertView);

        return convertView;
    }

    /**
     * Adds a verse number to the selection.
     *
     * @param verseNum the verse number that is selected for user to read.
     */
    public void selectVerse(int verseNum) {
        selectedVerses.add(verseNum);
    }

    /**
     * This function is being used to set the text size or font for the screen to read the verses.
     *
     * @param size the text size for the verse.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void clearSelection() {
        selectedVerses.clear();
    }

    /**
     * Integer.valueOf makes this remove by value; remove(int) would remove by index instead. Only
     * the first matching entry is removed.
     */
    public void deselectVerse(int number) {
        selectedVerses.remove(Integer.valueOf(number));
    }

}
