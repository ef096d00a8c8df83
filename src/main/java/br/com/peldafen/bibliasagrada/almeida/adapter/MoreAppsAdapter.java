/*
 * Lists DevotionalEntry records as promoted-app rows, each with a network thumbnail, a title, a
 * description and one action button. getView treats the entry's getImageUrl value as an Android
 * package name. If PackageManager finds that package, the button reads "open" in a fixed color;
 * otherwise it reads "install" in the theme color. Either way, a click passes the same value to
 * AppUtils.openApp. The layout inflater and the Volley image loader are fetched on demand and kept
 * for later rows. On every call, the stored theme is applied to the list's parent container.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.DevotionalEntry;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * Count and items come straight from the list given to the constructor, and each row's id is
 * simply its position.
 */
public class MoreAppsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<DevotionalEntry> apps;
    /**
     * Created on first use by getPrefs.
     */
    private PreferencesHelper prefs = null;
    // app thumbnail image loader
    ImageLoader imageLoader ;

    public MoreAppsAdapter(Activity activity, List<DevotionalEntry> apps) {

        this.activity = activity;
        this.apps = apps;
        // The shared image loader is fetched once here; getView fetches it again only if this
        // field is null.
        imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader(activity);
    }

    private PreferencesHelper getPrefs(){

        if ( this.prefs == null ) {

            this.prefs  = new PreferencesHelper(this.activity);
        }

        return this.prefs;
    }

    public String getLocaleCode() {

        String localeCode = getPrefs().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.activity));
        return localeCode;
    }

    /**
     * A static nested class, so it holds only the activity and the entry passed to it, not the
     * adapter.
     */
    private static class AppClickListener implements View.OnClickListener {

        private DevotionalEntry app;
        private Activity activity;

        protected AppClickListener(Activity activity, DevotionalEntry app) {

            this.app = app;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {

            // getImageUrl is the value passed to openApp; getView looks up the same value as a
            // package name.
            String appUrl = this.app.getImageUrl();

            AppUtils.openApp(this.activity, appUrl);
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int location) {
        // A position outside the list throws IndexOutOfBoundsException.
        return apps.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up on the first row and then reused.
        if (inflater == null)
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as it is; every view below is rewritten, so nothing from the
        // previous entry stays visible.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.more_apps_list_row, null);

        if (imageLoader == null)
            imageLoader = VolleyRequestManager.getInstance(activity).getImageLoader(this.activity);

        TextView advertisement = (TextView) convertView.findViewById(R.id.advertisement);

        advertisement.setText(activity.getString(R.string.advertisement));

        // NetworkImageView loads the URL from getAuthor through the shared loader, and the title
        // and description come from getTitle and getDate.
        NetworkImageView thumbNail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.app_name);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.app_description);
        Button btnBuyApp = (Button) convertView.findViewById(R.id.rewardButton);

        // app shown in this row
        DevotionalEntry m = apps.get(position);

        // thumbnail image
        thumbNail.setImageUrl(m.getAuthor(), imageLoader);

        // title
        tvTitle.setText(m.getTitle());

        // description
        tvDescription.setText(m.getDate());

        PackageManager pm = activity.getPackageManager();

        String localeCode = getLocaleCode();

        // an installed app gets an "open" button, otherwise an "install" button
        try {

            String packageName = m.getImageUrl();

            // When the package is not installed, getPackageInfo throws NameNotFoundException, and
            // that exception is what selects the install branch.
            PackageInfo packageInfo = pm.getPackageInfo(packageName , PackageManager.GET_ACTIVITIES);

            // Installed apps get the fixed theme38 color rather than the theme color.
            btnBuyApp.setBackgroundColor(this.activity.getResources().getColor(R.color.theme38));
            btnBuyApp.setText(activity.getString(R.string.open));

        } catch (PackageManager.NameNotFoundException e) {

            // Chosen by BibleSettings.isMaleTheme; the stored THEME_COLOR preference is not
            // consulted here.
            int themeColor = ContextCompat.getColor(this.activity, BibleSettings.isMaleTheme(this.activity) ? R.color.theme : R.color.theme_female);

            btnBuyApp.setBackgroundColor(themeColor);
            btnBuyApp.setText(activity.getString(R.string.install));
        }

        // A new listener is made on each bind and replaces the one left from the row's earlier
        // use.
        AppClickListener install_app = new AppClickListener(this.activity, m);
        btnBuyApp.setOnClickListener(install_app);

        int themeId = ThemeUtils.getThemeId(getPrefs());
        // The theme goes to the list's parent, not to this row, and parent.getParent() must be a
        // ViewGroup for the cast to succeed.
        ThemeUtils.applyThemeToView(themeId, (ViewGroup) parent.getParent());

        return convertView;
    }

}
