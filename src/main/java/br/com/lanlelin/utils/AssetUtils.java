package br.com.lanlelin.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Access to the files bundled in the app's assets, such as the fonts.
 */
public class AssetUtils {

    public static AssetManager getAssets(Context context) {
        return context.getAssets();
    }

    /**
     * The same as getAssets.
     */
    public static AssetManager getAssetManager(Context context) {
        return getAssets(context);
    }

    /**
     * True when the asset at path (e.g. "fonts/Georgia.ttf") can be opened.
     */
    public static boolean assetExists(Context context, String path) {
        try {
            // Opening is the whole check; the stream is closed right away, and any IOException, a
            // missing file included, gives false.
            InputStream stream = getAssets(context).open(path);
            stream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
