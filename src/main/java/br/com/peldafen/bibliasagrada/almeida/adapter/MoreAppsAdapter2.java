/*
 * Lists suggested apps from DevotionalEntry records. Each row shows a network thumbnail, a title,
 * a date and a button that reads Open or Install depending on whether the entry's package is
 * installed. Images load through a Volley ImageLoader built lazily over one static RequestQueue,
 * so getImageLoader must create the queue before the loader, and every adapter instance shares
 * that queue. Preferences are also created on first use and are read only for the translation
 * locale code.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.model.DevotionalEntry;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppUtils;
import br.com.lanlelin.utils.BitmapCache;
import br.com.lanlelin.utils.PreferencesHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class MoreAppsAdapter2 extends BaseAdapter {
    /**
     * Default tag put on queued requests, so cancelRequests(TAG) can drop them together.
     */
    public static final String TAG = "k0";
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Self-reference returned by getInstance; getView uses it to reach the image loader.
     */
    private MoreAppsAdapter2 instance;
    private List<DevotionalEntry> apps;
    private RequestQueue requestQueue;

    // image loader
    private ImageLoader imageLoader;

    /**
     * Cached per adapter on the first getView, so later rows skip the lookup.
     */
    ImageLoader thumbnailLoader;

    private PreferencesHelper preferences = null;
    /**
     * Created on the first call, so the preferences object is built only when a locale code is
     * read.
     */
    private PreferencesHelper getPreferences() {
        if (preferences == null ) {
            preferences = new PreferencesHelper(activity);
        }
        return preferences;
    }

    public MoreAppsAdapter2(Activity activity, List<DevotionalEntry> apps) {
        this.activity = activity;
        this.apps = apps;
        instance = this;
    }

    public <T> void addRequest(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addRequestWithTag(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, since TextUtils.isEmpty returns true for both.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelRequests(Object tag) {
        // Does nothing when no queue was ever obtained, because nothing can be queued yet.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        // Called first so the ImageLoader below is never built over a null queue.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue, new BitmapCache());
        }
        return this.imageLoader;
    }
    public synchronized MoreAppsAdapter2 getInstance() {
        return instance;
    }

    private static RequestQueue sharedRequestQueue;

    /**
     * Synchronized so concurrent first callers cannot each build a queue; the application context
     * keeps the queue from holding an activity.
     */
    private static synchronized RequestQueue sharedQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * The queue is shared by all adapters, created once from the application context, and reused
     * by every later request.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = sharedQueue(this.activity);
        }

        return requestQueue;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int location) {
        return apps.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched once and cached; a recycled row skips inflation entirely.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.more_apps_list_row, null);

        if (thumbnailLoader == null)
            thumbnailLoader = getInstance().getImageLoader();

        NetworkImageView thumbNail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
        TextView appName = (TextView) convertView.findViewById(R.id.app_name);
        TextView appDescription = (TextView) convertView.findViewById(R.id.app_description);
        Button btnReward = (Button) convertView.findViewById(R.id.rewardButton);

        // getting app data for the row
        final DevotionalEntry app = apps.get(position);

        // thumbnail image
        thumbNail.setImageUrl(app.getAuthor(), thumbnailLoader);

        // title
        appName.setText(app.getTitle());

        // The entry's date fills the description slot.
        appDescription.setText(app.getDate());

        final PackageManager pm = activity.getPackageManager();
        getTranslationLocaleCode();

        try {
            // throws when the app is not installed
            pm.getPackageInfo(app.getImageUrl(), PackageManager.GET_ACTIVITIES);
            btnReward.setBackgroundResource(R.color.suggestions_installed);
            btnReward.setText(activity.getString(R.string.open));
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failed, so the button offers installation instead.
            btnReward.setBackgroundResource(R.color.suggestions_not_installed);
            btnReward.setText(activity.getString(R.string.install));
        }

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same call runs in both button states, passing the package name to
                // AppUtils.openApp.
                AppUtils.openApp(MoreAppsAdapter2.this.activity, app.getImageUrl());
            }
        });


        return convertView;
    }

    public String getTranslationLocaleCode() {
        // A stored TRANSLATION_LOCALE_CODE wins; otherwise BibleSettings supplies the default for
        // this activity.
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(this.activity));
    }

}
