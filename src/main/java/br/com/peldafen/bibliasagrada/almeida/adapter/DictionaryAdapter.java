/*
 * Renders each FeatureConfig as a list row that shows its description and a download-state button,
 * all in a darkened theme color. getView builds a path under the app's data directory from the
 * item name plus ".mp3". The button shows the saved drawable when that file exists or when the
 * item name is "showTopics", and the download drawable otherwise. The theme color comes from the
 * stored THEME_COLOR preference; when that value is 0, a male or female theme resource is used
 * instead. Each finished row is tagged with its FeatureConfig.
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

import java.io.File;
import java.util.List;

public class DictionaryAdapter extends ArrayAdapter<FeatureConfig> {

    /**
     * Created on first use by getPrefs, so building the adapter does no preference work.
     */
    private PreferencesHelper prefs;
    private Context context;

    public DictionaryAdapter(Context activity, int resource, int textViewResourceId, List<FeatureConfig> verses) {
        super(activity, resource, textViewResourceId, verses);

        this.context = activity;
    }

    private PreferencesHelper getPrefs() {

        if (this.prefs == null) {

            this.prefs = new PreferencesHelper(this.context);
        }

        return this.prefs;
    }

    /**
     * A stored value of 0 counts as unset, so exactly 0 (fully transparent black) can never be
     * picked; in that case the color resource chosen by BibleSettings.isMaleTheme is used.
     */
    public int getThemeColor(Context context) {

        int actionBarColor = getPrefs().getInt("THEME_COLOR", 0);

        return actionBarColor == 0 ? ContextCompat.getColor(context, (BibleSettings.isMaleTheme(context) ? R.color.theme : R.color.theme_female)) : actionBarColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FeatureConfig object = super.getItem(position);

        int color = getThemeColor(this.context);

        // A darkening factor of 0.7 gives the single shade used for the button tint and for the
        // text colors below.
        color = ColorUtils.darken(color, 0.7f);

        LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The supplied convertView is replaced by a freshly inflated row on every call, so
        // recycled rows are not reused.
        convertView = inflater.inflate(R.layout.select_dictionary_defition_row_item, null);

        Button downloadStatus = (Button) convertView.findViewById(R.id.download_status);

        StringBuilder localFileBuilder = new StringBuilder();

        String mp3FileName = object.getName();

        // For example, the name "genesis" gives the path <dataDir>/mp3/genesis.mp3.
        localFileBuilder.append(this.context.getApplicationInfo().dataDir)
                .append("/mp3/").append(mp3FileName).append(".mp3");

        String localFileName = localFileBuilder.toString();

        File localFile = new File(localFileName);

        localFileName = localFileBuilder.toString();

        if (localFileName != null){

            localFile = new File(localFileName);

            if (downloadStatus != null) {

                // The item named "showTopics" is shown as saved even when no file exists for it.
                if (localFile.exists() || "showTopics".equals(object.getName())) {

                    downloadStatus.setBackgroundResource(R.drawable.saved);

                } else {

                    downloadStatus.setBackgroundResource(R.drawable.download);
                }
            }
        }

        // The tint is applied after the drawable is chosen, so it colors whichever background was
        // just set.
        ButtonTintUtils.tintBackground(downloadStatus, color);

        TextView translationName = (TextView) convertView.findViewById(R.id.translation_name);
        translationName.setText(object.getDescription());
        translationName.setTextColor(color);

        TextView textView = (TextView) convertView.findViewById(R.id.url);
        textView.setTextColor(color);

        // The row was inflated without a parent and is not attached yet, so getRootView here
        // returns the row itself.
        int themeId = ThemeUtils.getThemeId(getPrefs());
        ThemeUtils.applyThemeToView(themeId, (ViewGroup) convertView);
        ThemeUtils.applyThemeToRoot(themeId, (ViewGroup)convertView.getRootView());

        // Tagging the row with its item lets code holding only the view get back to the
        // FeatureConfig.
        convertView.setTag(object);

        return convertView;
    }
}
