/*
 * Downloads an archive from a URL into the app's data directory under "mp3", extracts it there
 * with zip4j, setting a fixed password when the archive is encrypted, and deletes the archive.
 * resultCode and downloaded carry the outcome from the background step to onPostExecute.
 * onPostExecute then dismisses the dialog or warns that the translation is unavailable, and shows
 * an error message for any nonzero code. Finally it opens the daily-bread dictionary on a
 * DashboardActivity context, or starts DailyBreadActivity when the context is not one.
 */
package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TranslationDownloadTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {


    /**
     * 0 means no error, 1 means the copy to disk failed, 2 means the zip could not be opened, 3
     * means extraction failed; a later step's code overwrites an earlier one.
     */
    private int resultCode = 0;

    private Context context;
    private String url;
    private String fileName;
    // UI elements
    private AlertDialog dialog;

    private PreferencesHelper preferences;

    /**
     * Set by the background step and read in onPostExecute to choose between dismissing the dialog
     * and showing the warning.
     */
    public boolean downloaded = false;

    public TranslationDownloadTask(Context context, String url, AlertDialog dialog, String fileName) {
        super(QueuePriority.HIGH, ThreadPriority.HIGH);
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        this.dialog = dialog;
    }

    /**
     * Overload selected when the static type is Activity; it differs from the Context one only in
     * asking for MEDIUM thread priority instead of HIGH.
     */
    public TranslationDownloadTask(Activity activity, String url, AlertDialog dialog, String fileName) {
        super(QueuePriority.HIGH, ThreadPriority.MEDIUM);
        this.context = activity;
        this.fileName = fileName;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Cleared at the start of each run so a code from a previous execution is not reported
        // again.
        this.resultCode = 0;
        downloadFile(url);
        return null;
    }

    /**
     * Downloads a file from a URL
     *
     * @param fileURL HTTP URL of the file to be downloaded
     */
    private String downloadFile(final String fileURL) {
        String saveDir = null;
        this.downloaded = false;
        try {
            URL url = new URL(fileURL);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            // opens input stream from the HTTP connection
            InputStream inputStream = httpConn.getInputStream();

            // Example: with fileName "pt.zip" the archive lands at <dataDir>/mp3/pt.zip, inside
            // the same folder it is later extracted into.
            String downloadPath = context.getApplicationInfo().dataDir + "/mp3/" + this.fileName;

            // enforce folder existence:
            File targetDirFile = new File( context.getApplicationInfo().dataDir + "/mp3");
            // mkdir creates only the last level; dataDir already exists for the app.
            if (!targetDirFile.exists()) {
                targetDirFile.mkdir();
            }

            // opens an output stream to save into file

            FileOutputStream outputStream = new FileOutputStream( downloadPath );

            int bytesRead;
            byte[] buffer = new byte[2048];
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.close();
                inputStream.close();

            } catch (Exception e) {
                // On a read or write failure the streams are left as they are, and processing
                // continues to the unzip step with whatever bytes were written.
                resultCode = 1; // out of disk space... or other i/o related error
            }

            File downloadedFile = new File( downloadPath );
            try {
                // Unzip the downloaded file
                net.lingala.zip4j.core.ZipFile zipFile = null;
                try {
                    zipFile = new net.lingala.zip4j.core.ZipFile( downloadedFile );
                    // The password is set only for encrypted archives; plain ones extract without
                    // it.
                    if (zipFile.isEncrypted()) {
                        byte[] readableText = "ZIP_PASSWORD_PLACEHOLDER".getBytes("UTF-8");
                        String pass = new String(readableText, "UTF-8");
                        zipFile.setPassword(pass);
                    }
                } catch (net.lingala.zip4j.exception.ZipException zipE) {
                    resultCode = 2;
                }
                // Extract Contents:
                try {
                    saveDir = context.getApplicationInfo().dataDir + "/mp3";
                    zipFile.extractAll(saveDir);
                } catch (net.lingala.zip4j.exception.ZipException zipE) {
                    resultCode = 3;
                }

                // Remove the archive after extraction
                if (downloadedFile.exists() && downloadedFile.isFile()) {
                    downloadedFile.delete();
                }

                // Set whenever this block finishes without an IOException, independent of
                // resultCode, so onPostExecute can both dismiss the dialog and report an error.
                downloaded = true;
            } catch (IOException ignore ) {
            }
        } catch (IOException ignore ) {
            // Reached when the URL is malformed, the connection fails, or the output file cannot
            // be opened.
            downloaded = false;
        }
        return saveDir;
    }

    /**
     * Lazily creates the helper on first use and reuses it afterwards.
     */
    private PreferencesHelper getPreferences(){
        if( preferences == null ){
            preferences = new PreferencesHelper( this.context );
        }
        return preferences;
    }

    public String getLocaleCode() {
        // Falls back to BibleSettings' location code when no locale code has been stored.
        return getPreferences().getString( "TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode( context ));
    }

    public boolean isDownloading(){
        // Reads a stored flag only; this task never writes it.
        return getPreferences().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Reset before the background step so a reused instance does not report a previous
        // success.
        downloaded = false;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // update UI here

        try {
            if( downloaded ) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            } else {
                DialogHelper.showConfirmDialog( context, context.getString( R.string.warning ), context.getString( R.string.translation_not_available ));
            }
        } catch ( Exception sx ) {
            // Fail silently
        }

        // Any code from 1 to 3 picks its message; another positive value would leave message null.
        if ( resultCode > 0 ) {
            String message = null;
            if (resultCode == 1) {
                // out of disk space... or other i/o related error
                message = context.getString(R.string.exception_no_disk_space_available);
            }
            if (resultCode == 2) {
                message = context.getString(R.string.exception_wrong_password);
            }
            if (resultCode == 3) {
                message = context.getString( R.string.exception_unzip_file);
            }

            // Display Error Message if any:
            try {
                DialogHelper.showConfirmDialog( context, context.getString( R.string.attention ), message );
            } catch ( Exception ex ) {
                // Fail silently
            }
            // reset error code
            resultCode = 0;
        }


        // The cast throws when the context is not a DashboardActivity, which sends control to the
        // launcher fallback.
        try {
            ((DashboardActivity) context).openDailyBreadDictionary();
        } catch ( Exception ssx ) {
            IntentLauncher.startActivityFromContext( context, DailyBreadActivity.class);
        }

    }
}
