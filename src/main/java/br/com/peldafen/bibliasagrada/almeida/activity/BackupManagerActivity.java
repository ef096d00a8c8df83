package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.content.Intent;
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
import br.com.lanlelin.utils.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backup of the user's notes, highlights, favourites and read chapters, the rows of
 * versiculo_compl. The backup is a JSON text file shared through DialogHelper.showBackupDialog,
 * and a chosen backup file is restored through VerseDatabase.
 */
public class BackupManagerActivity extends BaseActivity {
    private static final int PICK_BACKUP_FILE = 1;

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
        File file = new File(activity.getCacheDir(), fileName);
        VerseDatabase repository = new VerseDatabase(activity);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = repository.getReadableDatabase();
            cursor = database.rawQuery("SELECT * FROM versiculo_compl ORDER BY id_livro, capitulo, numero", null);
            JSONArray rows = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    if ("id".equals(column)) {
                        continue;
                    }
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
            JSONObject backup = new JSONObject();
            backup.put("versiculo_compl", rows);

            OutputStream out = new FileOutputStream(file);
            try {
                out.write(backup.toString(2).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            file.delete();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return new Backup(file);
    }

    /**
     * Puts back the marks of a backup over the current ones; values a backup has as unset are
     * left as they are.
     */
    private void restoreBackup(String content) throws Exception {
        JSONArray rows = new JSONObject(content).getJSONArray("versiculo_compl");
        VerseDatabase repository = getBibleRepository();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            int book = row.getInt("id_livro");
            int chapter = row.getInt("capitulo");

            if ("true".equals(row.optString("lido"))) {
                repository.setChapterRead(book, chapter, true);
            }
            // Rows of read chapters have no verse number.
            if (row.isNull("numero")) {
                continue;
            }
            int verse = row.getInt("numero");
            if ("true".equals(row.optString("favorito"))) {
                repository.setFavorite(book, chapter, verse, true);
            }
            if ("true".equals(row.optString("marcado"))) {
                repository.updateMark(book, chapter, verse, true, row.optInt("cor_marcacao"));
            }
            if (!row.isNull("anotacao") && row.getString("anotacao").length() > 0) {
                repository.updateAnnotation(book, chapter, verse, row.getString("anotacao"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_BACKUP_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try {
                StreamUtils.copyStream(in, content);
            } finally {
                in.close();
            }
            restoreBackup(content.toString("UTF-8"));
            DialogHelper.showInfoDialog(this, getString(R.string.backup), getString(R.string.restore_done));
        } catch (Exception e) {
            DialogHelper.showInfoDialog(this, getString(R.string.backup), getString(R.string.restore_failed));
        }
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
        description.setText(HtmlCompat.fromHtml(getString(R.string.backup_disclamer_details) + getString(R.string.backup_disclamer), 0));

        final Button backupButton = (Button) findViewById(R.id.backupButton);
        backupButton.setBackgroundColor(themeColor);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showBackupDialog(BackupManagerActivity.this, backupButton);
            }
        });

        Button restoreButton = (Button) findViewById(R.id.restoreButton);
        restoreButton.setBackgroundColor(themeColor);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("*/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(pick, getString(R.string.restore)), PICK_BACKUP_FILE);
            }
        });
    }
}
