/*
 * Cache for Volley's ImageLoader, keyed by the loader's key for each image. Each bitmap sits
 * behind a SoftReference in a synchronized map, so the garbage collector can reclaim it when
 * memory runs low. A lookup returns null both for unknown keys and for reclaimed entries, which
 * makes ImageLoader download the image again.
 */
package br.com.lanlelin.utils;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @hide
 * Simple cache adapter for images to cache bitmap
 */

public class BitmapCache implements ImageLoader.ImageCache {

    // cache bitmap
    private Map<String, SoftReference<Bitmap>> cache = 
            Collections.synchronizedMap(
                    new HashMap<String, SoftReference<Bitmap>>());
    
    public void clearCache(){
        cache.clear();
    }

    /**
     * A reclaimed entry stays in the map with an empty reference until putBitmap overwrites it or
     * clearCache runs.
     */
    public Bitmap getBitmap(String url) {
        if(!cache.containsKey(url)){
            return null;
        }
        
        SoftReference<Bitmap> ref = cache.get(url);
        return ref.get();
    }

    public void putBitmap(String key, Bitmap entry) {
        cache.put(key, new SoftReference<Bitmap>(entry));
        
    }
}
