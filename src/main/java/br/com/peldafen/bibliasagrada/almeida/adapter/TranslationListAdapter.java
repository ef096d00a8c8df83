/*
 * Renders a translation list in which each AudioItem becomes either a section header or a
 * translation row, chosen by its selected flag. Row text is colored with the stored theme color,
 * faded through ColorUtils.withAlpha. Translation rows show a saved or download icon depending on
 * whether the item's file already exists on disk. Every call inflates a fresh view, and
 * preferences are created lazily from the context set in the constructor.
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
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.io.File;
import java.util.List;

/** Adapter for the list of translations, with section headers and download status */
public class TranslationListAdapter extends ArrayAdapter<AudioItem> {

    private PreferencesHelper preferences = null;
    /**
     * Built lazily from context, which the constructor sets.
     */
    private PreferencesHelper getPreferences() {
        if (preferences == null ) {
            preferences = new PreferencesHelper(context);
        }
        return preferences;
    }

    private Context context;

    public TranslationListAdapter(Context context, int layoutResourceId,
            int textViewResourceId, List<AudioItem> objects) {
        super(context, layoutResourceId, textViewResourceId, objects);
        this.context = context;

    }

    /**
     * A stored THEME_COLOR of 0 counts as unset; the male or female theme resource is then used,
     * as BibleSettings decides.
     */
    public int getThemeColor(Context mContext) {
        int themeColor = getPreferences().getInt("THEME_COLOR", 0);
        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(mContext, BibleSettings.isMaleTheme(this.context) ? R.color.theme : R.color.theme_female);
        }

        return themeColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioItem item = getItem(position);

        int color = getThemeColor(context);
        // Second guard: if the resolved color is still 0, the default theme color is used.
        if (color == 0) {
            color = ContextCompat.getColor(context, R.color.theme);
        }
        // One faded color is shared by every label and the download button in the row.
        final int textColor = ColorUtils.withAlpha(color, 0.7f);

        LayoutInflater inflater = (LayoutInflater) super.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // No convertView reuse here: the header and item layouts differ, so each call inflates the
        // layout that matches the item.
        if (item.isSelected()) {
            view = inflater.inflate(R.layout.select_translation_row_header, null);
        } else {
            view = inflater.inflate(R.layout.select_translation_row_item, null);

        }

        if (item.isSelected()) {
            TextView txtGroup = view.findViewById(R.id.select_translation_header);
            if (txtGroup != null) {
                txtGroup.setText(item.getTitle());
                txtGroup.setTextColor(textColor);
            }

            // Header rows only get the theme applied to the root view, with no background step.
            final int mainColorTheme = ThemeUtils.getThemeColor(getPreferences());
            ThemeUtils.applyTheme(mainColorTheme, (ViewGroup) view.getRootView());
        }
        else {
            TextView txtLanguage = view.findViewById(R.id.translation_language);
            if (txtLanguage != null) {
                txtLanguage.setVisibility(View.VISIBLE);
                txtLanguage.setText(item.getLabel());
                txtLanguage.setTextColor(textColor);
            }

            Button downloadStatus = view.findViewById(R.id.download_status);
            String fileName = item.buildFileName();
            // With no file name, the button keeps its layout's default background, though it is
            // still tinted below.
            if (fileName != null) {
                File f = new File(fileName);
                if (downloadStatus != null) {
                    // An existing file marks the translation as saved; otherwise the download icon
                    // is shown.
                    if (f.exists()) {
                        downloadStatus.setBackgroundResource(R.drawable.saved);
                    } else {
                        downloadStatus.setBackgroundResource(R.drawable.download);
                    }
                }

            }

            ButtonTintUtils.tintBackground(downloadStatus, textColor);

            TextView txtTitle = view.findViewById(R.id.translation_name);
            txtTitle.setText(item.getSubtitle());
            txtTitle.setTextColor(textColor);

            TextView iniciais = view.findViewById(R.id.translation_initials);
            item.getVariant();
            iniciais.setText(item.getVariant());
            iniciais.setTextColor(textColor);

            TextView url = view.findViewById(R.id.url);
            url.setTextColor(textColor);
            url.setText(item.getDescription());

            final int mainColorTheme = ThemeUtils.getThemeColor(getPreferences());
            ThemeUtils.applyThemeBackground(mainColorTheme, (ViewGroup) view);

            ThemeUtils.applyTheme(mainColorTheme, (ViewGroup) view.getRootView());
        }
        // Tagging the view with its item lets code that holds only the view read the item back
        // with getTag().
        view.setTag(item);

        return view;

    }
}
