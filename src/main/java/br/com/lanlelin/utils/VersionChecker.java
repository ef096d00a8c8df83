/*
 * Fetches the app's store web page with a Volley GET and compares the version text found there
 * with the installed versionName. It shows a top flashbar when the two differ or when the request
 * fails. The request runs asynchronously on the queue created in the constructor, so the boolean
 * that isUpdateAvailable returns is settled before any response arrives.
 */
package br.com.lanlelin.utils;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VersionChecker {
    /**
     * Each instance gets its own queue, created from the activity.
     */
    RequestQueue requestQueue;
    private Activity activity;

    private VersionChecker() {
    }

    public VersionChecker(Activity activity, AppPromptManager appPromptManager) {
        this.activity = activity;
        this.requestQueue = Volley.newRequestQueue(this.activity);
    }

    /**
     * Builds the URL of the app at Google Play Store.
     * @param appId the identifier of the target app.
     */
    private String buildStoreUrl(String appId){
        return "https://play.google.com/store/apps/details?id=" + appId + "&hl=en";
    }

    /**
     * Checks if the target app installed in the device is updated
     * in the Google Play Store.
     * @param appId the identifier of the target app.
     */
    public boolean isUpdateAvailable(final String appId) {
        try {
            final String installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            String url = buildStoreUrl(appId);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A missing marker shows nothing, and a match at index 0 is treated
                            // the same as no match.
                            int firtsIndex = response.indexOf("itemprop=\"softwareVersion\">");
                            if (firtsIndex > 0) {
                                // Takes the 20 characters after the marker, then strips any
                                // closing div tags and trims the ends. A page that ends within
                                // those 20 characters throws StringIndexOutOfBoundsException
                                // inside the listener.
                                String storeVersion = response.substring(firtsIndex + "itemprop=\"softwareVersion\">".length(), firtsIndex + "itemprop=\"softwareVersion\">".length() + 20);
                                storeVersion = storeVersion.replaceAll("</div>", "").trim();
                                // This uses contains, not equals, so an installed version 1.2
                                // counts as matching a store version 1.2.3, and no flashbar
                                // appears.
                                if (!storeVersion.contains(installedVersion)) {
                                    FlashbarHelper.showLongTopFlashbar(getActivity(VersionChecker.this), storeVersion);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FlashbarHelper.showLongTopFlashbar(getActivity(VersionChecker.this), "That didn't work!");
                }
            });
            requestQueue.add(stringRequest);
            if (Integer.parseInt(installedVersion) < Integer.parseInt(installedVersion)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The anonymous listeners use this static accessor, through VersionChecker.this, to reach the
     * private activity.
     */
    static Activity getActivity(VersionChecker versionChecker) {
        return versionChecker.activity;
    }
}
