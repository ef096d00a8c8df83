/*
 * Handles the icon download for the first fetched app entry. When that entry's update time is
 * newer than the stored "LAST_UPDATED" preference and a bitmap has arrived, it wraps the bitmap as
 * a Drawable and sets it on the entry. It then asks the prompt manager to show the update dialog,
 * using the title and message held by the list listener.
 */
package br.com.lanlelin.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.Date;

import model.AppInfo;

class AppIconListener implements ImageLoader.ImageListener {
    /**
     * The list listener that started this download; it supplies the loader, activity, title and
     * message.
     */
    final AppListListener outer;

    AppIconListener(AppListListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        // Entry 0 is read because AppListListener requests the icon of that same entry.
        AppInfo appInfo = AppListLoader.getAppList(outer.loader).get(0);

        Date dt = appInfo.getUpdatedDate();
        // The stored value defaults to 0, so when no time was saved yet, any entry with a positive
        // update time passes.
        if (dt.getTime() > AppListLoader.getListener(outer.loader).getPrefs().getLong("LAST_UPDATED", 0L)) {
            // Volley's ImageLoader first calls onResponse immediately with a null bitmap when the
            // image is not cached; this check skips that call and waits for the call that carries
            // the downloaded bitmap.
            if (imageContainer.getBitmap() != null) {
                Drawable drawable = new BitmapDrawable(outer.activity.getResources(), imageContainer.getBitmap());
                appInfo.setIcon(drawable);
                AppListLoader.getListener(outer.loader).showUpdateDialog(outer.activity, appInfo, outer.title, outer.message);
            }
        }
    }

    /**
     * Download failures are ignored, so no dialog is shown.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
