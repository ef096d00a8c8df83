package br.com.lanlelin.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes the file at the full path; a missing file is left as it is.
     */
    public static void deleteFile(String path) {
        // The boolean result is not read, so a delete that fails goes unreported.
        new File(path).delete();
    }
}
