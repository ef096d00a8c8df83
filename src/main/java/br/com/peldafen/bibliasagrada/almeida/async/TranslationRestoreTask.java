package br.com.peldafen.bibliasagrada.almeida.async;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.peldafen.bibliasagrada.almeida.activity.MainActivity;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import net.sjava.advancedasynctask.QueuePriority;
import net.sjava.advancedasynctask.ThreadPriority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the package of the translation just chosen (a zip named like "pt_alm.jpg") into
 * dataDir/mp3, unlocks and extracts its database file there and deletes the archive. On success
 * the main screen is restarted with the new translation; on failure a warning is shown and the
 * translation saved in the BACKUP_TRANSLATION_* preferences is put back.
 */
public class TranslationRestoreTask extends net.sjava.advancedasynctask.AdvancedAsyncTask<Object, Object, Object> {

    private Activity activity;
    private String url;
    private AlertDialog dialog;
    // language of the messages
    private String languageCode;

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute; it is reset to
     * false before every run, so a failed run never reports an earlier success.
     */
    public boolean downloaded = false;

    /**
     * dialog may be null. It is dismissed when the task ends, whatever the result.
     */
    public TranslationRestoreTask(Activity activity, String url, AlertDialog dialog, String languageCode) {
        super(QueuePriority.HIGH, ThreadPriority.MEDIUM);
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
        this.languageCode = languageCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloaded = false;
    }

    @Override
    protected Object doInBackground(Object... params) {
        downloaded = downloadFile(url);
        return null;
    }

    /**
     * Saves the file of the URL under its own name in dataDir/mp3 and extracts it there.
     */
    private boolean downloadFile(String fileURL) {
        String saveDir = activity.getApplicationInfo().dataDir + "/mp3";
        // The archive keeps the last path segment of the URL as its name, e.g. ".../pt_alm.jpg"
        // gives "pt_alm.jpg". A URL with no '/' gives index -1 + 1 = 0, so the whole string is
        // used.
        File downloadedFile = new File(saveDir, fileURL.substring(fileURL.lastIndexOf('/') + 1));
        try {
            HttpURLConnection httpConn = (HttpURLConnection) new URL(fileURL).openConnection();
            InputStream inputStream = httpConn.getInputStream();

            // The folder must exist before FileOutputStream opens a file in it. mkdir creates only
            // the last level, under dataDir.
            File targetDirFile = new File(saveDir);
            if (!targetDirFile.exists()) {
                targetDirFile.mkdir();
            }

            FileOutputStream outputStream = new FileOutputStream(downloadedFile);
            try {
                int bytesRead;
                byte[] buffer = new byte[2048];
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                outputStream.close();
                inputStream.close();
            }

            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(downloadedFile);
            // The password is set only for an encrypted archive; a plain one is extracted as is.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER");
            }
            // Extracted beside the archive, so the database file lands in dataDir/mp3 before the
            // archive is deleted below.
            zipFile.extractAll(saveDir);
            return true;
        } catch (IOException e) {
            return false;
        } catch (net.lingala.zip4j.exception.ZipException e) {
            return false;
        } finally {
            // the archive is not kept, whether or not it could be extracted
            if (downloadedFile.exists() && downloadedFile.isFile()) {
                downloadedFile.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Any exception from dismissing is swallowed, so the result below is still handled.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        if (downloaded) {
            // The processing flag is cleared on both paths, so another download can start.
            TranslationSettings.setProcessingDownload(activity, false);
            IntentLauncher.startNewTask(activity, MainActivity.class);
        } else {
            try {
                DialogHelper.showConfirmDialog(activity,
                        LocaleResourceUtils.getStringResource(activity, R.string.warning, languageCode),
                        LocaleResourceUtils.getStringResource(activity, R.string.translation_not_available, languageCode));
            } catch (Exception ignored) {
            }
            // The translation saved before the download is put back, as TranslationSettings.setupTranslation
            // does, and the user stays on the list to pick again.
            PreferencesHelper preferences = new PreferencesHelper(activity);
            preferences.putString2("TRANSLATION_LOCALE_CODE", TranslationSettings.getBackupLocaleCode(activity));
            preferences.putString2("TRANSLATION_INITIALS", TranslationSettings.getBackupInitials(activity));
            preferences.putString2("TRANSLATION_DB_VERSE_FILE_PATH", TranslationSettings.getBackupVerseFilePath(activity));
            preferences.putString2("TRANSLATION_DB_DICTIONARY_PATH", TranslationSettings.getBackupDictionaryPath(activity));
            preferences.putBoolean2("TRANSLATION_ONLY_OT", TranslationSettings.isBackupOnlyOt(activity));
            preferences.putBoolean2("TRANSLATION_ONLY_NT", TranslationSettings.isBackupOnlyNt(activity));
            TranslationSettings.setProcessingDownload(activity, false);
        }
    }
}
