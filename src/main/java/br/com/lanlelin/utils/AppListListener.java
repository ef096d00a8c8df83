/*
 * Turns the JSON array from the app-list request into AppInfo entries and appends them to the
 * loader's shared list. It then starts an icon download for the first entry, which hands control
 * to AppIconListener. The title and message are only carried along for that dialog.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppInfo;

class AppListListener implements Response.Listener<JSONArray> {
    final AppListLoader loader;
    final Activity activity;
    final String title;
    final String message;

    AppListListener(AppListLoader loader, Activity activity, String title, String message) {
        this.loader = loader;
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onResponse(JSONArray response) {
        Log.d(AppListLoader.getLogTag(), response.toString());
        // Each element is parsed on its own. An element missing any of the five keys throws before
        // it is added, is logged, and is skipped, while the elements around it are still added.
        for (int i = 0; i < response.length(); i++) {
            try {

                JSONObject obj = response.getJSONObject(i);
                AppInfo item = new AppInfo();
                item.setUpdated(obj.getString("updated"));
                item.setImageUrl(obj.getString("image"));
                item.setName(obj.getString("name"));
                item.setDescription(obj.getString("description"));
                item.setUrl(obj.getString("url"));

                // Entries are appended, not replaced. The list lives on the loader, so a second
                // response adds to earlier entries, and entry 0 stays the first one ever added.
                AppListLoader.getAppList(loader).add(item);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This uses the first list item's image and runs once per response, if any item is present.
        if (!AppListLoader.getAppList(loader).isEmpty()) {
            String url = AppListLoader.getAppList(loader).get(0).getImageUrl();
            // The listener gets this object so AppIconListener can reach the loader, activity,
            // title and message.
            loader.getImageLoader(activity).get(url, new AppIconListener(this));
        }
    }
}
