/*
 * Runs small schema checks and changes on an SQLite database: adding a column, creating the
 * 'livro_catolico' table, testing for a table or a column, and reading a table's column names. The
 * four methods that return void or boolean close the database handed to them in their finally
 * block, so the caller needs a fresh open handle for each of those calls, while getColumnNames
 * leaves it open. SQLite errors in those four are swallowed and become a no-op or a false result.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class SqliteHelper {
    /**
     * The default is appended as raw SQL, so text defaults carry their own quotes: (db, "t", "c",
     * "TEXT", "'x'") runs ALTER TABLE t ADD COLUMN c TEXT DEFAULT 'x'. An SQLiteException, such as
     * one for a column that already exists, is ignored.
     */
    public static void addColumn(SQLiteDatabase database, String tableName, String name,
                                 String definition, String defvalue) {
        StringBuilder builder;
        try {
            builder = new StringBuilder();
            builder.append("ALTER TABLE ");
            builder.append(tableName);
            builder.append(" ADD COLUMN ");
            builder.append(name);
            builder.append(" ");
            builder.append(definition);
            if(defvalue != null) {
                builder.append(" DEFAULT ");
                builder.append(defvalue);
            }
            database.execSQL(builder.toString());

        } catch (SQLiteException ignored) {}
        finally {
            if(database != null)
                database.close();
        }
    }

    public static void createBookTable(SQLiteDatabase database) {
        try {
            StringBuilder builder = new StringBuilder();
            // IF NOT EXISTS makes repeat calls a no-op, and any Exception is swallowed.
            builder.append("CREATE TABLE IF NOT EXISTS 'livro_catolico' ('id' INTEGER NOT NULL DEFAULT (null), 'titulo' VARCHAR, 'sigla' VARCHAR, 'Testamento' TEXT, PRIMARY KEY('id'))");
            database.execSQL(builder.toString());

        } catch (Exception ignored) {}
        finally {
            if(database != null) database.close();
        }
    }

    public static boolean hasColumn(SQLiteDatabase database, String tableName, String columnToCheck){
        Cursor cursor = null;
        try {
            // Query no rows; only the column names are needed
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex gives -1 for an unknown name; a missing table throws instead, which
            // also ends in false.
            if (cursor != null && cursor.getColumnIndex(columnToCheck) != -1) {
                return true;
            }
        }
        catch (SQLiteException ignored) {}
        finally {
            if (cursor != null) cursor.close();
            if(database != null) database.close();
        }
        return false;
    }

    public static boolean hasTable(SQLiteDatabase database, String tableName) {
        Cursor cursor = null;
        try {
            // The name is bound as a parameter, and a count above zero means sqlite_master holds
            // an entry for it.
            cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                    new String[] { tableName });
            if(cursor != null && cursor.getCount() > 0) {
                return true;
            }
        }
        catch (SQLiteException ignored) {}
        finally {
            if (cursor != null) cursor.close();
            if(database != null) database.close();
        }
        return false;
    }

    public static String[] getColumnNames(SQLiteDatabase database, String tableName) {
        String[] columnNames = null;
        // WHERE 0 returns no rows but still fills in the column names; exceptions are not caught
        // here, and null comes back only if rawQuery gives no cursor.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE 0", null);
        if(cursor != null) {
            try {
                columnNames = cursor.getColumnNames();
            } finally {
                cursor.close();
            }
        }
        return columnNames;
    }
}
