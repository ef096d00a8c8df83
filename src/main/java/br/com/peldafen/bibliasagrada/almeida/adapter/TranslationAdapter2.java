/*
 * Builds rows for a list of AudioItems: items marked selected use a header layout, and the others
 * use an item layout with a download-status button and three text lines. Each row is coloured from
 * the theme colour, which getThemeColor resolves through the PreferencesHelper that getPrefs
 * creates on first use. ThemeUtils is then applied to the row, to its root view, or to both. A new
 * view is inflated on every call, and convertView is ignored.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.peldafen.bibliasagrada.almeida.model.AudioItem;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import app.config.BibleSettings;

import java.io.File;
import java.util.List;

public class TranslationAdapter2 extends ArrayAdapter<AudioItem> {

    private Context context;
    private PreferencesHelper prefs;

    public TranslationAdapter2(Context context, int resource, int textViewResourceId, List<AudioItem> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }

    private PreferencesHelper getPrefs() {
        if(this.prefs == null)this.prefs = new PreferencesHelper(context);
        return this.prefs;
    }

    /**
     * A stored 0 means no colour was chosen, so the male or female theme resource colour is used
     * instead.
     */
    public int getThemeColor(Context context) {
        int themeColor = getPrefs().getInt("THEME_COLOR", 0);
        if(themeColor == 0) {
            themeColor = ContextCompat.getColor(context, BibleSettings.isMaleTheme(context) ? R.color.theme : R.color.theme_female);
        }

        return themeColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioItem item = getItem(position);

        // Computed once per row and shared by the header text, the button tint and all three item
        // text lines.
        int colorDarken07 = ColorUtils.shade(this.getThemeColor(this.context), 0.7f);

        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;
        // Inflating on every call keeps the layout matched to isSelected, at the cost of a new
        // view for each bound row.
        if(item.isSelected()) {
            rowView = inflater.inflate(R.layout.select_translation_row_header, null);
        } else {
            rowView = inflater.inflate(R.layout.select_translation_row_item, null);
        }

        if(item.isSelected()) {
            // Get a reference to the TextView within header-layout
            TextView textView = (TextView) rowView.findViewById(R.id.select_translation_header);
            if (textView != null) {
                textView.setText(item.getTitle());
                textView.setTextColor(colorDarken07);
            }

            int themeColor1 = ThemeUtils.getThemeColor(getPrefs());
            ThemeUtils.applyThemeToRoot(themeColor1, (ViewGroup) rowView.getRootView());
        } else {
            Button downloadStatusButton = (Button) rowView.findViewById(R.id.download_status);

            String filePath = item.buildFileName();
            // With a null file name the icon is not changed, and the button keeps the background
            // from its layout.
            if (filePath != null) {
                File file = new File(filePath);

                if (downloadStatusButton != null) {
                    // The icon shows whether the file exists when the row is bound, and it changes
                    // only when the row is rebound.
                    if (file.exists()) {
                        downloadStatusButton.setBackgroundResource(R.drawable.saved);
                    } else {
                        downloadStatusButton.setBackgroundResource(R.drawable.download);
                    }
                }
            }

            // The tint comes after the background resource is chosen, so it colours whichever of
            // the saved or download drawables was set.
            ButtonTintUtils.tintBackground(downloadStatusButton, colorDarken07);

            // Get a reference to the TextView for translation name and initials within row_layout
            TextView translationNameTextView = (TextView) rowView.findViewById(R.id.translation_name);
            translationNameTextView.setText(item.getSubtitle());
            translationNameTextView.setTextColor(colorDarken07);

            TextView translationAbbreviationTextView = (TextView) rowView.findViewById(R.id.translation_initials);
            item.getVariant();
            translationAbbreviationTextView.setText(item.getVariant());
            translationAbbreviationTextView.setTextColor(colorDarken07);

            TextView url = (TextView) rowView.findViewById(R.id.url);
            url.setTextColor(colorDarken07);
            url.setText(item.getDescription());

            int themeColor = ThemeUtils.getThemeColor(getPrefs());
            // Item rows get the theme applied to their own view group and to the root view; header
            // rows get it only on the root.
            ThemeUtils.applyThemeTo(themeColor, (ViewGroup) rowView);
            ThemeUtils.applyThemeToRoot(themeColor, (ViewGroup) rowView.getRootView());
        }

        // The tag lets code holding only the row view recover its AudioItem.
        rowView.setTag(item);

        return rowView;
    }
}
