package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import br.com.peldafen.bibliasagrada.almeida.repository.DatabaseHelper;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The backup of the user's marks: made, handed on by the share dialog, and restored from a chosen
 * file.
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
        new VerseDatabase(app).setFavorite(43, 3, 16, true);

        BackupManagerActivity activity = Robolectric.buildActivity(BackupManagerActivity.class).setup().get();
        activity.findViewById(R.id.backupButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().endsWith("/bible_backup.bkp"));

        JSONArray rows = rows(new File(activity.getCacheDir(), "bible_backup.bkp"));
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        assertEquals(43, row.getInt("id_livro"));
        assertEquals(3, row.getInt("capitulo"));
        assertEquals(16, row.getInt("numero"));
        assertEquals("true", row.getString("favorito"));
    }

    @Test
    public void chosenBackupRestoresFavouriteHighlightNoteAndReadChapter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VerseDatabase repository = new VerseDatabase(app);
        repository.setFavorite(43, 3, 16, true);
        repository.updateMark(19, 23, 1, true, 5);
        repository.updateAnnotation(1, 1, 1, "No princípio");
        repository.setChapterRead(40, 5, true);
        Activity maker = Robolectric.buildActivity(BackupManagerActivity.class).setup().get();
        File backup = BackupManagerActivity.getBackup(maker, "bible_backup.bkp").getFile();
        File chosen = new File(app.getFilesDir(), "chosen.bkp");
        Files.copy(backup.toPath(), chosen.toPath());
        app.deleteDatabase(DatabaseHelper.DATABASE_NAME);
        assertFalse(new VerseDatabase(app).isChapterRead(40, 5));

        BackupManagerActivity activity = Robolectric.buildActivity(BackupManagerActivity.class).setup().get();
        activity.findViewById(R.id.restoreButton).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

        VerseDatabase restored = new VerseDatabase(app);
        assertTrue(restored.isChapterRead(40, 5));
        SQLiteDatabase db = restored.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT favorito, marcado, cor_marcacao, anotacao FROM versiculo_compl"
                + " WHERE numero IS NOT NULL ORDER BY id_livro", null);
        assertEquals(3, c.getCount());
        c.moveToNext();
        assertEquals("No princípio", c.getString(3));
        c.moveToNext();
        assertEquals("true", c.getString(1));
        assertEquals(5, c.getInt(2));
        c.moveToNext();
        assertEquals("true", c.getString(0));
        c.close();
        db.close();
    }
}
