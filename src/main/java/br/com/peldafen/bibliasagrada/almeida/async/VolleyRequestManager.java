/*
 * Holds one process-wide Volley RequestQueue and ImageLoader, both created lazily from the first
 * activity passed in. Requests are tagged, with a default tag when none is given, so they can be
 * cancelled in bulk through cancelAll. Later activities passed to the getters are ignored once the
 * queue exists.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import br.com.lanlelin.utils.BitmapCache;

public class VolleyRequestManager {

    /**
     * Default tag for requests, so cancelAll(TAG) cancels every request added without its own tag.
     */
    public static final String TAG = "a0";

    private static VolleyRequestManager instance = null;

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    /**
     * Synchronized so concurrent first calls create only one instance; the queue itself is built
     * later, in getRequestQueue.
     */
    public static synchronized VolleyRequestManager getInstance(Activity activity) {
        if(instance == null){
            instance = new VolleyRequestManager();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Activity activity, Request<T> req) {
        req.setTag(TAG);
        getRequestQueue(activity).add(req);
    }

    public <T> void addToRequestQueueWithTag(Activity activity, Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue(activity).add(req);
    }

    /**
     * Does nothing before any request has created the queue.
     */
    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader(Activity activity) {
        // Ensures requestQueue is non-null before the ImageLoader is built on it.
        getRequestQueue(activity);
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue,
                    new BitmapCache());
        }
        return this.imageLoader;
    }

    public RequestQueue getRequestQueue(Activity activity) {
        if (requestQueue == null) {
            // Volley.newRequestQueue starts the queue's dispatcher threads; later calls return
            // this same queue.
            requestQueue = Volley.newRequestQueue(activity);

        }
        return requestQueue;
    }

}
