/*
 * Reads a single daily-bread row from a separate SQLite file that is attached to the helper's
 * database under the alias pao_diario. findDailyBread opens a writable database, attaches the file
 * from the mp3 folder of the app data directory, queries by id, maps the columns into a
 * ShareTarget, and closes the cursor and database in finally. The attachment must happen before
 * the query, because the select names pao_diario.pao_diario, a table that exists only through it.
 * Failures are swallowed; the corruption case also shows a dialog, and an IllegalStateException
 * starts DailyBreadActivity as a new task.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;

import java.io.File;

public class DailyBreadRepository extends DatabaseHelper {

    private Context context;
    private String dbName;

    public DailyBreadRepository(Context context, String dbNamePath, String dbName) {
        // The helper opens DatabaseHelper.DATABASE_NAME at version 2; dbNamePath is not stored,
        // and the attached file is located from dbName instead.
        super(context, DatabaseHelper.DATABASE_NAME, null, 2);
        this.dbName = dbName;
        this.context = context;
    }

    private void attachAudioDb(SQLiteDatabase db, String fileSQL) {
        // Example: dataDir "/data/data/app" and fileSQL "x.db" give the path
        // "/data/data/app/mp3/x.db".
        this.attachDatabase(db, "pao_diario", this.context.getApplicationInfo().dataDir + "/mp3/" + fileSQL);
    }

    // Attaches the database file under the given alias; on any failure the database is closed
    private void attachDatabase(SQLiteDatabase db, String dbName, String dbNamePath) {
        if ( dbNamePath != null ) {
            try {
                File file = new File(dbNamePath);
                boolean exists = file.exists();
                boolean isFile = file.isFile();
                // Nothing is attached when the file is missing, is a directory, or the alias is
                // empty; the later query then throws SQLiteException, and findDailyBread returns
                // an empty ShareTarget.
                if(exists && isFile && dbName != null && ! "".equals(dbName)) {
                    db.execSQL("attach database '?path' as ?dbAlias".replace("?path", dbNamePath).replace("?dbAlias", dbName));
                }
            } catch (SQLiteDatabaseCorruptException e) {
                String title = LocaleResourceUtils.getStringResource(this.context, R.string.attention, this.getLocaleCode());
                String message = LocaleResourceUtils.getStringResource(this.context, R.string.exception_database_error, this.getLocaleCode());
                try {
                    DialogHelper.showConfirmDialog(this.context, title, message);
                } catch (Exception ex) {
                    try {
                        if (db != null) {
                            db.close();
                        }
                    } catch (Exception closeEx) {
                    }
                }
                // The database is closed here, so the caller's next query on it throws
                // IllegalStateException, and findDailyBread takes its activity-start branch.
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (Exception ex) {
                }
            } catch (SQLiteException e) {
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (Exception ex) {
                }
            } catch (Exception e) {
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    public ShareTarget findDailyBread(int dailyBreadId) {
        ShareTarget shareTarget = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            this.attachAudioDb(db, this.dbName);
            // The id goes into the SQL text directly; because it is an int, it yields only digits
            // and an optional minus sign.
            String queryString = "select pao_diario.id, pao_diario.fav, pao_diario.palavra, pao_diario.descricao from pao_diario.pao_diario pao_diario where pao_diario.id = ?id;".replace("?id", Integer.toString(dailyBreadId));
            cursor = db.rawQuery(queryString, null);
            // If several rows match, the last one wins; if none match, shareTarget stays null and
            // null is returned.
            while (cursor.moveToNext()) {
                shareTarget = new ShareTarget();
                shareTarget.setName(Integer.toString(cursor.getInt(cursor.getColumnIndex("id"))));
                String favorite = cursor.getString(cursor.getColumnIndex("fav"));
                // fav is stored as text, and only the exact string "true" marks the target
                // enabled; null or any other value gives false.
                shareTarget.setEnabled((favorite != null ? favorite.equals("true") : false));
                shareTarget.setUrl(cursor.getString(cursor.getColumnIndex("palavra")));
                shareTarget.setLabel(cursor.getString(cursor.getColumnIndex("descricao")));
            }
            // Returning from try still runs finally, so the cursor and database are closed before
            // the caller gets the result.
            return shareTarget;
        } catch (SQLiteDatabaseCorruptException e) {
            String title = LocaleResourceUtils.getStringResource(this.context, R.string.attention, this.getLocaleCode());
            String message = LocaleResourceUtils.getStringResource(this.context, R.string.exception_database_error, this.getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(this.context, title, message);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } catch (IllegalStateException e) {
            IntentLauncher.startNewTask(this.context, DailyBreadActivity.class);
        } finally  {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) {
            }
        }
        // Reached only after a caught exception, so on failure callers get a fresh ShareTarget
        // rather than null.
        return new ShareTarget();
    }

}
