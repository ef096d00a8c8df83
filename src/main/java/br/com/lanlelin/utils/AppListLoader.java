/*
 * Holds one lazily created Volley request queue and image loader per instance, plus the AppInfo
 * list filled from a JSON app list. loadAppList queues a JsonArrayRequest whose AppListListener
 * fills the list and then starts the icon fetch. The static accessors give those listener classes
 * the private list, prompt manager and log tag. The queue has to exist before the image loader is
 * built, and getImageLoader makes sure it does.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

/**
 * Provides utilities to loading application list form json file
 * @hide
 */

public class AppListLoader {

    /**
     * Also serves as the default request tag in addRequest and addRequestWithTag.
     */
    private static final String logTag = "f";
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private AppPromptManager listener = null;
    /**
     * Shared with the listeners; entries pile up across responses and are never cleared here.
     */
    private List<AppInfo> appList = new ArrayList<>();

    public AppListLoader(AppPromptManager listener) {
        this.listener = listener;
    }

    private AppListLoader() {

    }

    static AppPromptManager getListener(AppListLoader loader) {
        return loader.listener;
    }

    static List<AppInfo> getAppList(AppListLoader loader) {
        return loader.appList;
    }

    static String getLogTag() {
        return logTag;
    }

    public <T> void addRequest(Activity activity, Request<T> request) {
        request.setTag(logTag);
        getRequestQueue(activity).add(request);
    }

    public <T> void addRequestWithTag(Activity activity, Request<T> request, String tag) {
        // A null or empty tag falls back to logTag.
        request.setTag(TextUtils.isEmpty(tag) ? logTag : tag);
        getRequestQueue(activity).add(request);
    }

    public ImageLoader getImageLoader(Activity activity) {
        // Called only for its side effect, so that requestQueue is set before it is handed to the
        // ImageLoader.
        getRequestQueue(activity);

        if (imageLoader == null) {
            // BitmapCache keeps soft references, so cached icons can be dropped under memory
            // pressure and fetched again.
            imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        }

        return imageLoader;
    }

    public RequestQueue getRequestQueue(Activity activity) {
        if (requestQueue == null) {
            // The first activity passed creates the queue; later calls reuse it, even when they
            // pass a different activity.
            requestQueue = Volley.newRequestQueue(activity);
        }

        return requestQueue;
    }

    /**
     * The parameters come as message then title, while AppListListener takes title then message;
     * the order in the constructor call below keeps each value in its slot.
     */
    public void loadAppList(Activity activity, String url, String message, String title) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new AppListListener(this, activity, title, message), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list stays as it was and no dialog appears.
                VolleyLog.d(logTag, "Error: " + error.getMessage());

            }
        });

        // Adding request to request queue
        addRequest(activity, jsonArrayRequest);
    }

}
