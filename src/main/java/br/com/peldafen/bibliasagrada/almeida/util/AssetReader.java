package br.com.peldafen.bibliasagrada.almeida.util;

import android.app.Activity;

import br.com.lanlelin.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads UTF-8 text files, such as the JSON lists, either bundled in the assets or downloaded to
 * the app's data folder. A file that cannot be opened gives null.
 */
public class AssetReader {

    public static String readAsset(Activity activity, String fileName) {
        try {
            return readText(activity.getAssets().open(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads a file downloaded to dataDir/mp3, the folder RemoteContentRepository checks before it
     * calls this.
     */
    public static String readLocalFile(Activity activity, String fileName) {
        try {
            return readText(new FileInputStream(activity.getApplicationInfo().dataDir + "/mp3/" + fileName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stream is always closed, even when the copy fails. The IOException still reaches the
     * caller, which turns it into null.
     */
    private static String readText(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            StreamUtils.copyStream(stream, content);
            // The bytes are decoded as UTF-8 whatever the platform default is.
            return content.toString("UTF-8");
        } finally {
            stream.close();
        }
    }
}
