/*
 * Stores one favourite verse through VerseDatabase and opens the backup screen from the dashboard
 * with ListScreens.open. It then confirms the dialog and checks both the share intent and the JSON
 * file written to the cache directory. rows reads that file as UTF-8 and returns its
 * versiculo_compl array, one object per marked verse.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The backup of the user's marks, opened from the dashboard: made and handed on by the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerActivityTest {

    private static JSONArray rows(File backup) throws Exception {
        String text = new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8);
        return new JSONObject(text).getJSONArray("versiculo_compl");
    }

    @Test
    public void backupHoldsAFavouriteAndIsShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Book 43, chapter 3, verse 16 is marked before the dashboard starts, so the backup has
        // exactly one row to write.
        new VerseDatabase(app).setFavorite(43, 3, 16, true);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        BackupManagerActivity activity = ListScreens.open(dashboard, R.string.backup, BackupManagerActivity.class);
        activity.findViewById(R.id.backupButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the latest dialog starts the backup, and idle lets what it posts
        // run before the intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The recorded intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI string is the failure message, so a wrong path shows in the report.
        assertTrue(stream.toString(), stream.toString().endsWith("/bible_backup.bkp"));

        // The shared URI and this cache file must keep the same name, bible_backup.bkp.
        JSONArray rows = rows(new File(activity.getCacheDir(), "bible_backup.bkp"));
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        assertEquals(43, row.getInt("id_livro"));
        assertEquals(3, row.getInt("capitulo"));
        assertEquals(16, row.getInt("numero"));
        // getString coerces a JSON boolean to "true" as well, so this passes whether favorito is
        // stored as a boolean or as a string.
        assertEquals("true", row.getString("favorito"));
    }
}
