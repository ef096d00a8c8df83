/*
 * Hands out file paths for cached images in the app's internal cache, naming each file by the hash
 * code of its URL, and can empty that folder.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * This class is responsible for managing the file images cached in phone.
 */
public class TempImageCache {

    private File cacheDir;

    public TempImageCache(Context context) {
        // Mounted external storage only decides between a TempImages subfolder and the cache root;
        // both lie under getCacheDir.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            this.cacheDir = new File(context.getCacheDir(), "TempImages");
        } else {
            this.cacheDir = context.getCacheDir();
        }

        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    public void clearCache() {
        File[] files = this.cacheDir.listFiles();

        if (files == null) {
            return;
        }

        // Only direct children are deleted. When cacheDir is the cache root, this also removes
        // other cached files, and a non-empty subfolder stays because delete fails on it.
        for (File f : files) {
            f.delete();
        }

    }

    public File getCacheFile(String url) {
        // A URL whose hashCode is -5 maps to a file named -5; the path is returned, but no file is
        // created.
        String filename = String.valueOf(url.hashCode());
        File file = new File(this.cacheDir, filename);

        return file;
    }
}
