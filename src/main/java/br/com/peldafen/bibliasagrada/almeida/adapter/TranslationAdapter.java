/*
 * Renders a list of AudioItem entries: a selected item is drawn as a section header, and the
 * others as translation rows with a download-state button. Every row's text and button are colored
 * with a darker shade of the theme color from preferences. Each returned view carries its
 * AudioItem as its tag.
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

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.model.AudioItem;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.io.File;
import java.util.List;

public class TranslationAdapter extends ArrayAdapter<AudioItem> {
    private Context context;
    private PreferencesHelper preferences;

    public TranslationAdapter(Context a, int layout, int textViewResourceId, List<AudioItem>
            urls) {
        super(a, layout, textViewResourceId, urls);
        context = a;
    }

    private PreferencesHelper preferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(context);
        }
        return preferences;
    }

    /**
     * A stored 0 counts as unset and falls back to the theme color resource picked by
     * BibleSettings.isMaleTheme.
     */
    public int getThemeColor(Context context) {
        int color = preferences().getInt("THEME_COLOR", 0);
        if (color == 0) {
            color = ContextCompat.getColor(context, BibleSettings.isMaleTheme(context) ? R.color
                    .theme : R.color.theme_female);
        }
        return color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioItem audioUrl = getItem(position);

        int themeColor = getThemeColor(context);

        // The theme color is darkened with a factor of 0.7, and the result colors every text view
        // and the button tint in the row.
        float factor = 0.7f;
        int darkerColor = ColorUtils.darken(themeColor, factor);

        LayoutInflater mInflater = (LayoutInflater) super.getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // A fresh view is inflated on every call and convertView is ignored. This is needed
        // because headers and items use different layouts, and a recycled row could come from the
        // other one.
        if (audioUrl.isSelected()) {
            convertView = mInflater.inflate(R.layout.select_translation_row_header, null);
        } else {
            convertView = mInflater.inflate(R.layout.select_translation_row_item2, null);
        }

        if (audioUrl.isSelected()) {
            TextView selectTranslationHeader = (TextView) convertView.findViewById(R.id
                    .select_translation_header);
            // The header text is set only when the inflated layout contains that view.
            if (selectTranslationHeader != null) {
                selectTranslationHeader.setText(audioUrl.getTitle());
                selectTranslationHeader.setTextColor(darkerColor);
            }
        } else {
            Button downloadStatus = (Button) convertView.findViewById(R.id.download_status);

            // The built file name is used as a path: an existing file shows the saved icon, and a
            // missing one the download icon. A null name leaves the button background as inflated.
            String fileName = audioUrl.buildFileName();

            if (fileName != null) {
                File file = new File(fileName);
                if (downloadStatus != null) {
                    if (file.exists()) {
                        downloadStatus.setBackgroundResource(R.drawable.saved);

                    } else {
                        downloadStatus.setBackgroundResource(R.drawable.download);
                    }
                }
            }

            ButtonTintUtils.tintBackground(downloadStatus, darkerColor);

            // The subtitle goes to the name view, the variant to the initials view and the
            // description to the url view, all in the darker color.
            TextView translationName = (TextView) convertView.findViewById(R.id.translation_name);
            translationName.setText(audioUrl.getSubtitle());
            translationName.setTextColor(darkerColor);

            TextView translationInitials = (TextView) convertView.findViewById(R.id
                    .translation_initials);
            translationInitials.setText(audioUrl.getVariant());
            translationInitials.setTextColor(darkerColor);

            TextView url = (TextView) convertView.findViewById(R.id.url);
            url.setTextColor(darkerColor);
            url.setText(audioUrl.getDescription());
        }

        // Both layouts carry the AudioItem as their tag.
        convertView.setTag(audioUrl);

        return convertView;
    }
}
