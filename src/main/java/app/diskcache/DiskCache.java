package app.diskcache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contract for a file-backed image cache keyed by image URI. Each method takes the URI that was
 * used to save the image, so every key derivation stays inside the implementation.
 */
public interface DiskCache {
    /**
     * Returns the directory of the disk cache
     */
    File getDirectory();

    /**
     * Returns the cached file for an image
     *
     * @param imageUri Original image URI
     */
    File get(String imageUri);

    /**
     * Saves an image stream in the disk cache
     *
     * @param imageUri     Original image URI
     * @param imageStream  Image stream to write into the cache
     * @param listener     Listener of the copy progress
     * @return whether the image was saved
     */
    boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

    /**
     * Saves an image bitmap in the disk cache
     *
     * @param imageUri Original image URI
     * @param bitmap   Image bitmap
     * @return whether the bitmap was saved
     */
    boolean saveBitmap(String imageUri, Bitmap bitmap) throws IOException;

    /**
     * Removes the image file associated with the URI
     *
     * @param imageUri Image URI
     * @return whether the image was removed
     */
    boolean remove(String imageUri);

    /**
     * Closes the disk cache
     */
    void close();

    /**
     * Clears the disk cache
     */
    void clear();
}
