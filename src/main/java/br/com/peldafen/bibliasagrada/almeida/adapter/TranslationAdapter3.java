/*
 * Renders FeatureConfig items as translation rows. Every row's status button gets the saved
 * drawable, and that button plus three text views are colored with a darkened theme color. The
 * theme color comes from THEME_COLOR, where 0 means unset and falls back to a male or female theme
 * resource. Each call inflates a new row, applies the stored theme to it and tags it with its
 * FeatureConfig.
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
import br.com.peldafen.bibliasagrada.almeida.model.FeatureConfig;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.List;

public class TranslationAdapter3 extends ArrayAdapter<FeatureConfig> {

    /**
     * Created on first use by getPrefs.
     */
    private PreferencesHelper prefs;
    private Context context;

    public TranslationAdapter3(Context activity, int resource, int textViewResourceId, List<FeatureConfig> verses) {
        super(activity, resource, textViewResourceId, verses);

        this.context = activity;
    }

    private PreferencesHelper getPrefs() {

        if (this.prefs == null) {

            this.prefs = new PreferencesHelper(this.context);
        }

        return this.prefs;
    }

    public int getThemeColor(Context context) {

        int actionBarColor = getPrefs().getInt("THEME_COLOR", 0);

        // When the stored color is 0, the male or female resource is chosen by
        // BibleSettings.isMaleTheme.
        return actionBarColor == 0 ? ContextCompat.getColor(context, (BibleSettings.isMaleTheme(context) ? R.color.theme : R.color.theme_female)) : actionBarColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FeatureConfig object = super.getItem(position);

        int color = getThemeColor(this.context);

        // A darkening factor of 0.7 gives the shade shared by the button tint and the three text
        // colors.
        color = ColorUtils.darken(color, 0.7f);

        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the supplied convertView is not reused.
        convertView = inflater.inflate(R.layout.select_translation_row_item2, null);

        Button downloadStatus = (Button) convertView.findViewById(R.id.download_status);

        if (downloadStatus != null) {

            // No file check is made here; every row that has this button shows the saved state.
            downloadStatus.setBackgroundResource(R.drawable.saved);
        }

        // The tint comes after the drawable is set, so it colors that background.
        ButtonTintUtils.tintBackground(downloadStatus, color);

        TextView translationName = (TextView) convertView.findViewById(R.id.translation_name);
        translationName.setTextColor(color);

        TextView translationInitials = (TextView) convertView.findViewById(R.id.translation_initials);
        translationInitials.setTextColor(color);

        TextView textView = (TextView) convertView.findViewById(R.id.url);
        textView.setTextColor(color);

        int themeId = ThemeUtils.getThemeId(getPrefs());
        ThemeUtils.applyThemeToView(themeId, (ViewGroup) convertView);
        // The freshly inflated row is not attached yet, so getRootView returns the row itself.
        ThemeUtils.applyThemeToRoot(themeId, (ViewGroup)convertView.getRootView());

        // The tag lets code holding only the row view get back to the FeatureConfig.
        convertView.setTag(object);

        return convertView;
    }
}
