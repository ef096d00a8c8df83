/*
 * Exports the user's per-verse data to a JSON file and provides the screen whose button starts
 * that step. getBackup reads each row through VerseDatabase, turns it into a JSON object keyed by
 * column name, writes the array into the cache folder and wraps the file in a Backup. onCreate
 * themes the screen and connects the button to DialogHelper.showBackupDialog.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Backup of the user's notes, highlights, favourites and read chapters, the rows of
 * versiculo_compl. The backup is a JSON text file shared through DialogHelper.showBackupDialog.
 */
public class BackupManagerActivity extends BaseActivity {
    /**
     * A backup file made by getBackup. When the backup could not be written the file does not
     * exist, which the share dialog checks.
     */
    public static class Backup {
        private final File file;

        public Backup(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Writes the rows of versiculo_compl, every column but the row id, to fileName in the cache
     * folder the FileProvider shares.
     */
    public static Backup getBackup(Activity activity, String fileName) {
        // A fixed name makes each backup replace the previous one, because FileOutputStream
        // truncates an existing file.
        File file = new File(activity.getCacheDir(), fileName);
        VerseDatabase repository = new VerseDatabase(activity);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = repository.getReadableDatabase();
            // Ordering by book, chapter and verse keeps the file in reading order. SELECT * also
            // exports columns that are added to the table later.
            cursor = database.rawQuery("SELECT * FROM versiculo_compl ORDER BY id_livro, capitulo, numero", null);
            JSONArray rows = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    if ("id".equals(column)) {
                        continue;
                    }
                    // Nulls become JSONObject.NULL, so the key stays in the object. Integers go in
                    // as longs, and every other type is stored as the cursor's string form, so a
                    // real 1.5 is written as the text "1.5".
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            row.put(column, JSONObject.NULL);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(column, cursor.getLong(i));
                            break;
                        default:
                            row.put(column, cursor.getString(i));
                            break;
                    }
                }
                rows.put(row);
            }
            // An empty table still gives a valid file: {"versiculo_compl": []}.
            JSONObject backup = new JSONObject();
            backup.put("versiculo_compl", rows);

            OutputStream out = new FileOutputStream(file);
            try {
                out.write(backup.toString(2).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure, from the query to a half-finished write, deletes the file, so callers
            // see a missing file instead of partial JSON. The Backup is returned in both cases.
            file.delete();
        } finally {
            // Runs on success and on failure, and closes the cursor before the database it reads
            // from.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return new Backup(file);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_manager);

        int themeColor = getThemeColor();
        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.backupTitleContainer);
        titleContainer.setBackgroundColor(themeColor);
        ThemeUtils.applyBackground(ThemeUtils.getTheme(getPreferences()), (ViewGroup) findViewById(R.id.backupBackground));

        TextView description = (TextView) findViewById(R.id.backupDescription);
        // The two strings are joined before parsing, so HTML tags in either one take effect.
        description.setText(HtmlCompat.fromHtml(getString(R.string.backup_disclamer_details) + getString(R.string.backup_disclamer), HtmlCompat.FROM_HTML_MODE_LEGACY));

        final Button backupButton = (Button) findViewById(R.id.backupButton);
        backupButton.setBackgroundColor(themeColor);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showBackupDialog(BackupManagerActivity.this, backupButton);
            }
        });
    }
}
