/*
 * Fills list rows with advertisement entries held as DevotionalEntry objects, mapping the entry's
 * fields onto the ad layout: author becomes the thumbnail URL, title the app name, date the
 * description and image URL the link target. One PreferencesHelper, created on first use, is
 * shared by the locale lookup, the theme colour and the night-mode check. Each getView call
 * inflates or reuses a row, binds the entry, colours and wires the button, then applies night mode
 * to the list's parent. The image loader comes from the VolleyRequestManager singleton and is
 * fetched again in getView if it is null.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.DevotionalEntry;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class AdvertisementAdapter extends BaseAdapter {

    private PreferencesHelper preferences;
    private Activity activity;
    private LayoutInflater inflater;
    private List<DevotionalEntry> advertisements;
    /**
     * Package-visible, so other code in the package can replace or clear it; getView fetches it
     * again when it is null.
     */
    ImageLoader imageLoader;

    public AdvertisementAdapter(Activity activity, List<DevotionalEntry> advertisements) {
        this.activity = activity;
        this.advertisements = advertisements;
        this.imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader(activity);
    }

    /**
     * Builds the helper only on first call, so constructing the adapter does no preference work.
     */
    private PreferencesHelper getPreferences() {
        if (this.preferences == null) {
            this.preferences = new PreferencesHelper(this.activity);
        }

        return this.preferences;
    }

    /**
     * A stored TRANSLATION_LOCALE_CODE wins; otherwise the location code from BibleSettings is
     * returned.
     */
    public String getLocaleCode() {
        String defaultCode = BibleSettings.getLocationCode(this.activity);
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", defaultCode);
    }

    /**
     * Zero means no colour is stored: if THEME_COLOR is absent or 0, the colour resource is chosen
     * by isMaleTheme (theme or theme_female).
     */
    public int getThemeColor(Activity activity) {
        int themeColor = getPreferences().getInt("THEME_COLOR", 0);
        if (themeColor == 0)
            themeColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity) ? R.color.theme : R.color.theme_female);
        return themeColor;
    }

    /**
     * On click, passes the entry's image URL field to AppUtils.openApp as a package name.
     */
    private static class LinkClickListener implements View.OnClickListener {
        private Activity activity;
        private DevotionalEntry advertisement;

        protected LinkClickListener(Activity activity, DevotionalEntry advertisement) {
            this.activity = activity;
            this.advertisement = advertisement;
        }

        @Override
        public void onClick(View v) {
            String packageName = this.advertisement.getImageUrl();
            AppUtils.openApp(activity, packageName);
        }
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor, which is stored rather than copied, so the
        // count follows later changes to that list.
        return this.advertisements.size();
    }

    @Override
    public Object getItem(int location) {
        return this.advertisements.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is reordered.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The inflater is looked up on the first getView call and kept for later rows.
        if (this.inflater == null)
            this.inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.hotmart_list_row, null);

        if (imageLoader == null)
            this.imageLoader = VolleyRequestManager.getInstance(this.activity).getImageLoader(this.activity);

        TextView advertisementLabel = (TextView) convertView.findViewById(R.id.advertisement);
        advertisementLabel.setText(this.activity.getString(R.string.advertisement));

        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.thumbnail);

        TextView app_name = (TextView) convertView.findViewById(R.id.app_name);
        TextView app_description = (TextView) convertView.findViewById(R.id.app_description);
        Button rewardButton = (Button) convertView.findViewById(R.id.rewardButton);

        final DevotionalEntry advertisement = this.advertisements.get(position);

        // The author field carries the thumbnail URL; NetworkImageView loads it through the shared
        // Volley ImageLoader.
        thumbNail.setImageUrl(advertisement.getAuthor(), this.imageLoader);
        app_name.setText(advertisement.getTitle());
        app_description.setText(advertisement.getDate());

        getLocaleCode();

        // Any exception from the colour lookup or the string resource is swallowed, and the button
        // keeps its layout defaults.
        try {
            rewardButton.setBackgroundColor(getThemeColor(this.activity));
            rewardButton.setText(this.activity.getString(R.string.ok));
        } catch (Exception ignored) {

        }

        // Unlike LinkClickListener, the button opens the image URL field as a web URL through
        // IntentLauncher.
        rewardButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String packageName = advertisement.getImageUrl();
                                                IntentLauncher.openUrl(activity, packageName);
                                            }
                                        }
        );

        // Runs on every row bind and applies the stored night-mode choice to the grandparent of
        // the list, not to the row itself.
        boolean themeMode = ThemeUtils.isNightMode(getPreferences());
        ThemeUtils.applyNightMode(themeMode, (ViewGroup) parent.getParent());
        return convertView;
    }
}
