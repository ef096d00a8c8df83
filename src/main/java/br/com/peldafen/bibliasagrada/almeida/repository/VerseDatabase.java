/*
 * Reads and writes Bible data in SQLite through the DatabaseHelper base: book lists from Livro and
 * livro_catolico, per-verse user state (mark, color, favorite, annotation, read flag) in
 * versiculo_compl, and a reading history in historico. Verse text lives in a separate database
 * file. Every query on verse text first attaches that file under the alias versiculo, taking its
 * path from a preference or from a default under the app data directory. Each querying method
 * opens the writable database and closes cursor and connection in finally, so composite calls such
 * as setFavorite or getStatistics open several connections in turn. Most methods answer a
 * corruption error with a localized dialog and otherwise return their default value.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import app.config.BibleSettings;
import app.constants.BibleExtras;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.model.Chapter;
import br.com.peldafen.bibliasagrada.almeida.model.ExtendedVerse;
import br.com.peldafen.bibliasagrada.almeida.model.SearchResult;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.SqliteHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VerseDatabase extends DatabaseHelper {
    /**
     * Context handed to resource lookups, PreferencesHelper, DialogHelper and getApplicationInfo;
     * it is set once in the constructor and never reassigned.
     */
    private Context context;
    /**
     * Starts null and is created by getPreferences on first use, so every read goes through that
     * method rather than the field.
     */
    private PreferencesHelper preferences;

    /**
     * Hands the shared database name, a null third argument and schema version 2 to
     * DatabaseHelper; nothing is opened here, since each method calls getWritableDatabase itself.
     */
    public VerseDatabase(Context context) {
        super(context, DatabaseHelper.DATABASE_NAME, null, 2);
        this.context = context;
    }

    /**
     * Returns one localized title per livro_catolico row, in cursor order, passing each stored
     * titulo and getLocaleCode to LocaleResourceUtils.getStringInLocale. If the query cannot run,
     * the result is an empty array. A failure partway through the loop leaves the remaining slots
     * null.
     */
    public String[] getCatholicBookTitles() {
        String[] bookTitles = new String[0];
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            // The writable connection is used even for plain reads, as in every method of this
            // class.
            database = getWritableDatabase();
            String query = "SELECT titulo from livro_catolico;";
            cursor = database.rawQuery(query, null);
            // Sized from the row count so that index i tracks the cursor position; with no rows
            // the array stays empty.
            bookTitles = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                bookTitles[i] = LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode());
                i++;
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                // A failure to show the dialog is swallowed so that the finally block still closes
                // the cursor and the database.
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException e) {

        } catch (Exception ignored) {
        } finally {
            // The cursor is closed before its database, and each close sits in its own try so that
            // a failing close does not skip the other one.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bookTitles;
    }

    /**
     * Returns the text of every verse in the attached file that contains searchTerm anywhere, in
     * cursor order. Unlike most methods here, the default is null, so a query error yields null
     * rather than an empty array.
     */
    public String[] searchVerseTexts(String searchTerm) {
        String[] results = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            // The attach must run on this same connection before the query, because
            // versiculo.versiculo only resolves while the file is attached under that alias. If
            // the file is absent, attachVerseFile does nothing, rawQuery then throws an
            // SQLiteException, and results stays null.
            attachVerseFile(database, "versiculo", getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context)));
            // The table name is spliced in as text because SQL parameters cannot stand for
            // identifiers; the search term remains a bound parameter.
            String query = "SELECT texto FROM ?verseTable where texto like ?".replace("?verseTable", getVerseTable());
            // Wrapping the term in % makes a substring match: searchTerm luz becomes %luz%. SQLite
            // LIKE ignores case only for ASCII letters, and any % or _ inside searchTerm acts as a
            // wildcard.
            cursor = database.rawQuery(query, new String[]{"%" + searchTerm + "%"});
            results = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                String verseText = cursor.getString(cursor.getColumnIndex("texto"));
                results[index] = verseText;
                index++;
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return results;
    }

    /**
     * Returns the smallest timelong in historico, or 0 when the query fails.
     */
    public long getOldestHistoryTime() {
        long oldestTime = 0;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            // min() always produces exactly one row, which holds NULL when historico is empty, so
            // the loop body runs once.
            String query = new StringBuilder("select min(timelong) as timelong from historico").toString();
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                oldestTime = cursor.getLong(cursor.getColumnIndex("timelong"));
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return oldestTime;
    }

    /**
     * Counts history rows by fetching every id and reading the cursor's row count; returns 0 on
     * failure.
     */
    public int getHistoryCount() {
        int count = 0;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            cursor = database.rawQuery("select id from historico;", null);
            count = cursor.getCount();
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return count;
    }

    /**
     * Stores an annotation for one verse and creates its versiculo_compl row first when needed,
     * because an UPDATE on a missing row changes nothing. verseExists and insertVerseRecord each
     * open and close their own connection before this method opens its own.
     */
    public void updateAnnotation(int bookNumber, int chapterNumber, int verseNumber, String annotation) {
        SQLiteDatabase database = null;
        try {
            if (!verseExists(bookNumber, chapterNumber, verseNumber)) {
                insertVerseRecord(bookNumber, chapterNumber, verseNumber);
            }
            database = getWritableDatabase();
            String annotationText;
            // A null annotation becomes an empty string, so the column ends up as '' rather than
            // NULL. getAnnotatedVersesByTestament then skips such rows through its anotacao != ''
            // filter.
            if (annotation == null) {
                annotationText = "";
            } else {
                annotationText = annotation;
            }
            // The annotation text is bound as an argument, the numbers are inlined
            String updateQuery = "update versiculo_compl set anotacao = ? where id_livro = ?1 and capitulo = ?2 and numero = ?3";
            // Only the numbered markers are replaced. The lone ? after anotacao is not followed by
            // a digit, so it survives and is bound to annotationText. Example: book 43, chapter 3,
            // verse 16 gives where id_livro = 43 and capitulo = 3 and numero = 16.
            database.execSQL(updateQuery.replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber))
                    .replace("?3", Integer.toString(verseNumber)), new Object[]{annotationText});
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Tells whether versiculo_compl holds a row for this book, chapter and verse with a positive
     * id. With several matching rows, the last one read decides. With none, or on any SQLite
     * error, the answer is false.
     */
    public boolean verseExists(int bookNumber, int chapterNumber, int verseNumber) {
        boolean verseFound = false;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String query = "SELECT id from versiculo_compl where id_livro = ?1 and capitulo = ?2 and numero = ?3"
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber))
                    .replace("?3", Integer.toString(verseNumber));
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                int verseId = cursor.getInt(cursor.getColumnIndex("id"));
                verseFound = verseId > 0;
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verseFound;
    }

    // Verse table inside the attached "versiculo" database
    public String getVerseTable() {
        // Built as alias dot table. Every caller passes "versiculo" as the alias to
        // attachVerseFile, so changing one of the two strings means changing the other.
        return new StringBuilder("versiculo").append(".").append("versiculo").toString();
    }

    /**
     * Reports whether any of the chapter's lido values is literally "true" or "false". The
     * checkRead argument does not affect the query.
     */
    public boolean hasReadStatus(int bookNumber, int chapterNumber, boolean checkRead) {
        boolean statusExists = false;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            // Reads lido from every row of the chapter. That includes per-verse rows made by
            // insertVerseRecord, whose insert does not set lido, and chapter rows inserted by
            // setChapterRead.
            String query = "select lido from versiculo_compl where id_livro = ?1 and capitulo = ?2;"
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber));
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // With no such row (other values, including NULL, count as no status),
                // setChapterRead inserts a new row instead of updating.
                if ("true".equals(cursor.getString(cursor.getColumnIndex("lido"))) || "false".equals(cursor.getString(cursor.getColumnIndex("lido")))) {
                    statusExists = true;
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException e) {
            // Unlike most methods here, this one prints the SQLite error. The caller still gets
            // false, and setChapterRead then chooses an insert.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return statusExists;
    }

    /**
     * Inserts a versiculo_compl row for the verse with marcado and favorito set to 'false' and
     * anotacao set to NULL, leaving the other columns unset. It does not look for an existing row.
     * updateAnnotation, setFavorite and updateMark call verseExists first and insert only when it
     * returns false.
     */
    public void insertVerseRecord(int bookNumber, int chapterNumber, int verseNumber) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            String query = "insert into versiculo_compl (id_livro, capitulo, numero, marcado, favorito, anotacao) values (?1,?2,?3, 'false', 'false', null);"
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber))
                    .replace("?3", Integer.toString(verseNumber));
            database.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // Attaches the verse database file under the given alias; the connection stays open on success
    private void attachVerseFile(SQLiteDatabase database, String databaseName, String filePath) {
        // A null path skips everything silently and leaves the alias unattached.
        if (filePath != null) {
            try {
                File file = new File(filePath);
                boolean fileExists = file.exists();
                boolean isFile = file.isFile();
                // Attaches only when the path names an existing regular file and the alias is
                // non-empty. Otherwise nothing runs, and later queries naming versiculo.versiculo
                // fail with an SQLiteException in the caller.
                if (fileExists && isFile && databaseName != null && !"".equals(databaseName)) {
                    // Example: alias versiculo and path P give attach database 'P' as versiculo.
                    String attachQuery = "attach database '?path' as ?dbAlias"
                            .replace("?path", filePath)
                            .replace("?dbAlias", databaseName);
                    database.execSQL(attachQuery);
                }
            } catch (SQLiteDatabaseCorruptException e) {
                String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
                String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
                // The caller's connection is closed here before the dialog is shown; the caller's
                // finally repeats the close inside its own try.
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception ignored) {
                    }
                }
                try {
                    DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
                } catch (Exception ignored) {
                }
            } catch (SQLiteException e) {
                // Other SQLite and general failures also close the caller's connection, but
                // without a dialog.
                try {
                    if (database != null) {
                        database.close();
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns the raw titulo of the Livro row with this id, without any locale lookup. The result
     * is an empty string when no row matches or a SQLite error occurs.
     */
    public String getBookTitle(int bookNumber) {
        String bookTitle = "";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String query = "SELECT titulo from Livro where id = " + bookNumber;
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bookTitle;
    }

    /**
     * Deletes one historico row by id. Any SQLite failure, corruption included, ends in
     * clearHistory, which empties the whole history table; no dialog is shown on this path.
     */
    public void deleteHistory(int historyId) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            String query = new StringBuilder("delete from historico where id  = ?1").toString()
                    .replace("?1", Integer.toString(historyId));
            database.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            // The connection is closed before clearHistory opens its own, and the finally block
            // then closes it again inside a try.
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
            clearHistory();
        } catch (SQLiteException e) {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
            clearHistory();
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Deletes every historico row. It is called directly and also as the fallback of
     * deleteHistory, insertHistory and recordHistory.
     */
    public void clearHistory() {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            String query = "delete from historico;";
            database.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Lists the books of one testament as SearchResult entries: chapter holds the book id,
     * subtitle the stored titulo, title its localized form, and bookName the testament key passed
     * in. The Catholic-bible setting chooses both the table and the id that splits the testaments.
     */
    public List<SearchResult> getBooks(String testament) {
        List<SearchResult> searchResults = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String queryCondition;
            String query;
            if (BibleSettings.isCatholicBible(context)) {
                query = "SELECT id, titulo from livro_catolico where @condition ;";
                // Only oldTestamentKey picks the lower ids; any other string selects the ids above
                // the split. Example: the Catholic setting with oldTestamentKey yields SELECT id,
                // titulo from livro_catolico where  id <= 46 ;. A null testament throws here, and
                // the generic catch returns the empty list.
                if (testament.equals(BibleExtras.oldTestamentKey)) {
                    queryCondition = " id <= 46";
                } else {
                    queryCondition = " id > 46";
                }
            } else {
                // Without the Catholic setting the split is at 39: ids up to 39 form one testament
                // and the rest the other.
                query = "SELECT id, titulo from Livro where @condition ;";
                if (testament.equals(BibleExtras.oldTestamentKey)) {
                    queryCondition = " id <= 39";
                } else {
                    queryCondition = " id > 39";
                }
            }
            query = query.replace("@condition", queryCondition);
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                int bookId = cursor.getInt(cursor.getColumnIndex("id"));
                String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                try {
                    cursor.getString(cursor.getColumnIndex("Testamento"));
                } catch (Exception e) {
                }
                SearchResult searchResult = new SearchResult();
                searchResult.setChapter(bookId);
                // The language comes from the userlanguage preference, falling back to
                // getLocaleCode, and is read again for each row.
                String languageCode = getPreferences().getString("userlanguage", getLocaleCode());
                String localizedTitle = LocaleResourceUtils.getStringInLocale(context, bookTitle, languageCode);
                searchResult.setSubtitle(bookTitle);
                searchResult.setTitle(localizedTitle);
                searchResult.setBookName(testament);
                searchResults.add(searchResult);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return searchResults;
    }

    /**
     * Stores in verseNumber how many distinct chapters of the book have a versiculo_compl row with
     * lido = 'true', that is, the count of read chapters.
     */
    public SearchResult loadReadCount(SearchResult searchResult) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            // searchResult.getChapter must hold the book id, as getBooks stores it. The join with
            // Livro gives 0 for ids that Livro lacks. distinct counts a chapter once however many
            // of its rows say 'true'. Example: chapters 1 and 2 are read, and chapter 1 has three
            // 'true' rows; the count is 2.
            String query = "SELECT count(distinct vc.capitulo) as counter from versiculo_compl vc, Livro l where vc.id_livro = ?1 and vc.lido = 'true' and l.id = vc.id_livro"
                    .replace("?1", Integer.toString(searchResult.getChapter()));
            cursor = database.rawQuery(query, null);
            // count() returns exactly one row. On failure, verseNumber keeps whatever value the
            // caller had set.
            while (cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("counter"));
                searchResult.setVerseNumber(count);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return searchResult;
    }

    /**
     * Sets favorito to the text 'true' or 'false' for one verse, inserting its row first when
     * verseExists reports none. verseExists runs before the try, but it handles its own errors and
     * returns false on failure.
     */
    public void setFavorite(int bookNumber, int chapterNumber, int verseNumber, boolean favoriteStatus) {
        boolean verseExists = verseExists(bookNumber, chapterNumber, verseNumber);
        SQLiteDatabase database = null;
        try {
            if (!verseExists) {
                insertVerseRecord(bookNumber, chapterNumber, verseNumber);
            }
            database = getWritableDatabase();
            // Boolean.toString gives exactly the 'true' that getFavoriteVerses compares against,
            // and the quotes around ?status make the value SQL text.
            String query = "update versiculo_compl set favorito = '?status' where id_livro = ?1 and capitulo = ?2 and numero = ?3"
                    .replace("?status", Boolean.toString(favoriteStatus))
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber))
                    .replace("?3", Integer.toString(verseNumber));
            database.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns every verse in the attached file that has a non-null annotation in versiculo_compl,
     * together with its text, flags and color. When the verse path is null, nothing is queried and
     * the empty list is returned.
     */
    public List<BibleVerse> getAnnotatedVerses() {
        List<BibleVerse> verses = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                // The WHERE clause keeps only verses whose versiculo_compl row has a non-null
                // annotation.
                queryBuilder.append("SELECT v.id, v.id_livro, v.capitulo, vc.marcado, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto from ?verseTable v, livro l LEFT JOIN versiculo_compl as vc ON v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero where l.id = v.id_livro and vc.anotacao not null;");
                String finalQuery = queryBuilder.toString().replace("?verseTable", getVerseTable());
                cursor = database.rawQuery(finalQuery, null);
                if (cursor.getCount() > 0) {
                    verses = new ArrayList<>();
                }
                while (cursor.moveToNext()) {
                    BibleVerse bibleVerse = new BibleVerse();
                    int bookId = cursor.getInt(cursor.getColumnIndex("id"));
                    String bookIdStr = cursor.getString(cursor.getColumnIndex("id_livro"));
                    String marked = cursor.getString(cursor.getColumnIndex("marcado"));
                    // On an SQLite cursor, getInt reads a missing cor_marcacao as 0; a row made by
                    // insertVerseRecord has no color set.
                    int markColor = cursor.getInt(cursor.getColumnIndex("cor_marcacao"));
                    String chapterStr = cursor.getString(cursor.getColumnIndex("capitulo"));
                    String favorite = cursor.getString(cursor.getColumnIndex("favorito"));
                    String annotation = cursor.getString(cursor.getColumnIndex("anotacao"));
                    String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                    String position = cursor.getString(cursor.getColumnIndex("numero"));
                    // parseHighlighted and parseIndented receive the stored 'true'/'false'
                    // strings, or NULL where no value is stored.
                    bibleVerse.parseHighlighted(marked);
                    bibleVerse.setLength(markColor);
                    bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode()));
                    // BibleVerse fields in this class follow this mapping: chapterNumber takes
                    // id_livro, verseNumber the chapter, position the verse number, bookNumber the
                    // verse row id, text the annotation, and crossReference the verse text. Here
                    // the three numbers arrive as strings and go through Integer.parseInt.
                    bibleVerse.setChapterNumber(Integer.parseInt(bookIdStr));
                    bibleVerse.setVerseNumber(Integer.parseInt(chapterStr));
                    bibleVerse.setPosition(Integer.parseInt(position));
                    bibleVerse.parseIndented(favorite);
                    bibleVerse.setText(annotation);
                    bibleVerse.setBookNumber(bookId);
                    bibleVerse.setCrossReference(cursor.getString(cursor.getColumnIndex("texto")));
                    verses.add(bibleVerse);
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Lists annotated verses within the scope set by testamentPosition: 0 keeps all books, 1 adds
     * testamento 'AT', 2 adds 'NT', and 3 keeps only book bookPosition. Any other value adds
     * nothing, so it behaves like 0. The inner join with versiculo_compl plus anotacao != '' drops
     * verses with no row, with an empty annotation, or with NULL, because NULL != '' yields NULL.
     */
    public List<BibleVerse> getAnnotatedVersesByTestament(int testamentPosition, int bookPosition) {
        List<BibleVerse> verses = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                queryBuilder.append("SELECT v.id, vc.marcado, vc.anotacao, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro, v.capitulo from ?verseTable v, livro l, versiculo_compl vc where l.id = v.id_livro ");

                switch (testamentPosition) {
                    case 0:
                        break;
                    case 1:
                        queryBuilder.append(" and l.testamento = 'AT' ");
                        break;
                    case 2:
                        queryBuilder.append(" and l.testamento = 'NT' ");
                        break;
                    case 3:
                        // Example: testamentPosition 3 with bookPosition 43 appends and v.id_livro
                        // = 43. bookPosition is ignored in every other case.
                        queryBuilder.append(" and v.id_livro = " + bookPosition);
                        break;
                }
                // V and v name the same alias because SQLite identifiers ignore case. Rows follow
                // the verse id, and capitulo and numero only break ties.
                queryBuilder.append(" and v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero and vc.anotacao != '' ORDER BY V.id, V.capitulo, V.numero;");
                String finalQuery = queryBuilder.toString().replace("?verseTable", getVerseTable());
                cursor = database.rawQuery(finalQuery, null);
                while (cursor.moveToNext()) {
                    BibleVerse bibleVerse = new BibleVerse();
                    int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                    int bookNumber = cursor.getInt(cursor.getColumnIndex("id"));
                    int chapterNumber = cursor.getInt(cursor.getColumnIndex("capitulo"));
                    int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
                    String crossReference = cursor.getString(cursor.getColumnIndex("texto"));
                    String annotation = cursor.getString(cursor.getColumnIndex("anotacao"));
                    bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode()));
                    bibleVerse.setBookNumber(bookNumber);
                    bibleVerse.setChapterNumber(bookId);
                    bibleVerse.setVerseNumber(chapterNumber);
                    bibleVerse.setPosition(verseNumber);
                    // Prefixes the verse number to the text: verse 16 with text T becomes 16. T.
                    bibleVerse.setCrossReference(verseNumber + ". " + crossReference);
                    bibleVerse.setText(annotation);
                    verses.add(bibleVerse);
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Lists verses whose marcado is the text 'true', within the same testament scope as
     * getAnnotatedVersesByTestament, and copies each verse's color and mark flag.
     */
    public List<BibleVerse> getMarkedVerses(int markColor, int testamentPosition, int bookPosition) {
        List<BibleVerse> verses = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                queryBuilder.append("SELECT v.id, vc.marcado, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro, v.capitulo from ?verseTable v, livro l, versiculo_compl vc where l.id = v.id_livro ");
                // A markColor of 1 or less skips the color filter and returns marked verses of
                // every color. A value above 1 keeps only that color. Example: markColor 3 adds
                // and vc.cor_marcacao = '3'.
                if (markColor > 1) {
                    queryBuilder.append(" and vc.cor_marcacao = '?1'");
                }
                switch (testamentPosition) {
                    case 0:
                        break;
                    case 1:
                        queryBuilder.append(" and l.testamento = 'AT' ");
                        break;
                    case 2:
                        queryBuilder.append(" and l.testamento = 'NT' ");
                        break;
                    case 3:
                        queryBuilder.append(" and v.id_livro = " + bookPosition);
                        break;
                }
                queryBuilder.append(" and v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero and vc.marcado = 'true' ORDER BY V.id, V.capitulo, V.numero;");
                // ?1 is replaced after the table name and matters only when the color filter was
                // appended; without the filter the replacement finds nothing.
                String finalQuery = queryBuilder.toString().replace("?verseTable", getVerseTable()).replace("?1", Integer.toString(markColor));
                cursor = database.rawQuery(finalQuery, null);
                while (cursor.moveToNext()) {
                    BibleVerse bibleVerse = new BibleVerse();
                    int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                    int bookNumber = cursor.getInt(cursor.getColumnIndex("id"));
                    int chapterNumber = cursor.getInt(cursor.getColumnIndex("capitulo"));
                    int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
                    String crossReference = cursor.getString(cursor.getColumnIndex("texto"));
                    int markColorValue = cursor.getInt(cursor.getColumnIndex("cor_marcacao"));
                    String marked = cursor.getString(cursor.getColumnIndex("marcado"));
                    bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode()));
                    bibleVerse.setBookNumber(bookNumber);
                    bibleVerse.setChapterNumber(bookId);
                    bibleVerse.setVerseNumber(chapterNumber);
                    bibleVerse.setPosition(verseNumber);
                    bibleVerse.setCrossReference(verseNumber + ". " + crossReference);
                    // The stored color travels in the length field, as in the other verse lists.
                    bibleVerse.setLength(markColorValue);
                    bibleVerse.parseHighlighted(marked);
                    verses.add(bibleVerse);
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Lists verses whose favorito is the text 'true', using the same testamentPosition scope and
     * ordering as the annotated and marked lists. Only location and text are copied, not flags,
     * color or annotation.
     */
    public List<BibleVerse> getFavoriteVerses(int testamentPosition, int bookPosition) {
        List<BibleVerse> verses = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                queryBuilder.append("SELECT v.id, vc.marcado, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro, v.capitulo from ?verseTable v, livro l, versiculo_compl vc where l.id = v.id_livro ");

                switch (testamentPosition) {
                    case 0:
                        break;
                    case 1:
                        queryBuilder.append(" and l.testamento = 'AT' ");
                        break;
                    case 2:
                        queryBuilder.append(" and l.testamento = 'NT' ");
                        break;
                    case 3:
                        queryBuilder.append(" and v.id_livro = " + bookPosition);
                        break;
                }

                queryBuilder.append(" and v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero and vc.favorito = 'true' ORDER BY V.id, V.capitulo, V.numero;");
                String finalQuery = queryBuilder.toString().replace("?verseTable", getVerseTable());
                cursor = database.rawQuery(finalQuery, null);
                while (cursor.moveToNext()) {
                    BibleVerse bibleVerse = new BibleVerse();
                    int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                    int bookNumber = cursor.getInt(cursor.getColumnIndex("id"));
                    int chapterNumber = cursor.getInt(cursor.getColumnIndex("capitulo"));
                    int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
                    String crossReference = cursor.getString(cursor.getColumnIndex("texto"));
                    bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode()));
                    bibleVerse.setBookNumber(bookNumber);
                    bibleVerse.setChapterNumber(bookId);
                    bibleVerse.setVerseNumber(chapterNumber);
                    bibleVerse.setPosition(verseNumber);
                    bibleVerse.setCrossReference(verseNumber + ". " + crossReference);
                    verses.add(bibleVerse);
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Appends a history entry for the verse, first trimming old entries once more than 2000 exist.
     * getHistory lists newest first, so indices from 1998 upward are the oldest. Example: 2001
     * entries delete indices 1998 to 2000, leaving 1998, and the insert brings the total to 1999.
     * Entries are deleted by the historico id that getHistory stores in bookNumber.
     */
    public void recordHistory(int bookNumber, int chapterNumber, int verseNumber) {
        try {
            // Only history rows that join with the attached verse file are listed, so rows that
            // match no verse are neither counted nor trimmed.
            List<ExtendedVerse> allHistory = getHistory();
            if (allHistory.size() > 2000) {
                for (int i = 1998; i < allHistory.size(); i++) {
                    deleteHistory(allHistory.get(i).getBookNumber());
                }
            }
            insertHistory(bookNumber, chapterNumber, verseNumber);
        } catch (Exception e) {
            // Any exception while trimming or inserting falls back to emptying the whole history.
            clearHistory();
        }
    }

    /**
     * Inserts one historico row stamped with the current time in milliseconds. It adds the
     * id_versiculo column first when the table lacks it, so the insert also works on a table
     * without that column. Corruption empties the history through clearHistory; other SQLite
     * errors leave the table unchanged.
     */
    private void insertHistory(int bookNumber, int chapterNumber, int verseNumber) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // getHistory performs the same check, so whichever of the two runs first adds the
            // column.
            if (!SqliteHelper.hasColumn(database, "historico", "id_versiculo")) {
                database = getWritableDatabase();
                SqliteHelper.addColumn(database, "historico", "id_versiculo", "INTEGER", "1");
            }
            database = getWritableDatabase();
            // timeLong and timelong name the same column because SQLite ignores case in
            // identifiers.
            String query = "insert into historico (timeLong, id_livro, id_capitulo, id_versiculo) values (?1, '?2', '?3', '?4');"
                    .replace("?1", Long.toString(System.currentTimeMillis()))
                    .replace("?2", Integer.toString(bookNumber))
                    .replace("?3", Integer.toString(chapterNumber))
                    .replace("?4", Integer.toString(verseNumber));
            database.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
            clearHistory();
        } catch (SQLiteException e) {

        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Counts the verse rows in the attached file for one chapter, from verse number fromVerse on.
     * It returns 0 when the path is null or the query fails.
     */
    public int countVerses(int bookNumber, int chapterNumber, int fromVerse) {
        int count = 0;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                // The trailing lone ? is not a numbered marker, so it survives the replacements
                // and binds fromVerse. Example: for a chapter whose verses are numbered 1 to 31,
                // fromVerse 5 counts 27 rows and fromVerse 1 counts all 31.
                String query = "SELECT v.id from ?verseTable v where v.id_livro = ?1 and v.Capitulo = ?2 and v.numero >= ?"
                        .replace("?verseTable", getVerseTable())
                        .replace("?1", Integer.toString(bookNumber))
                        .replace("?2", Integer.toString(chapterNumber));
                cursor = database.rawQuery(query, new String[]{Integer.toString(fromVerse)});
                count = cursor.getCount();
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return count;
    }

    /**
     * Records a chapter as read or unread in versiculo_compl. When hasReadStatus finds a 'true' or
     * 'false' already, every row of the chapter is updated. Otherwise one new row holding only
     * book, chapter and lido is inserted. Example: first marking chapter 3 of book 1 as read
     * inserts a row with lido 'true'; unmarking it later sets all rows of that chapter to 'false'.
     */
    public void setChapterRead(int bookNumber, int chapterNumber, boolean readStatus) {
        boolean statusExists = hasReadStatus(bookNumber, chapterNumber, readStatus);
        String updateQuery;
        if (statusExists) {
            updateQuery = "update versiculo_compl set lido = '?lido' where id_livro = ?1 and capitulo = ?2"
                    .replace("?lido", !readStatus ? "false" : "true")
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber));
        } else {
            updateQuery = "insert into versiculo_compl (id_livro, capitulo, lido) values (?1, ?2, '?3');"
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber))
                    .replace("?3", !readStatus ? "false" : "true");
        }
        // The SQL was built before this connection opens; hasReadStatus has already opened and
        // closed its own connection.
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // On failure, the read state is left unchanged and the caller is not told.
            database.execSQL(updateQuery);
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Default location of the verse database file, used whenever the
     * TRANSLATION_DB_VERSE_FILE_PATH preference is absent: a fixed relative path under the
     * application's data directory. A null context, or a failure while reading the application
     * info, gives null.
     */
    private String getAudioPath(Context context) {
        if (context != null) {
            try {
                return context.getApplicationInfo().dataDir + "/mp3//en_kjv.mp3";
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns the attached file's id for book, chapter and verse. The result is 1 when the verse
     * path is null or an error occurs before the loop ends. It is 0 when the query runs but
     * matches nothing, and otherwise the id of the last matching row. findVerseId does a similar
     * lookup with 0 as its only default.
     */
    public int getVerseId(int bookNumber, int chapterNumber, int verseNumber) {
        int foundVerseId = 1;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                String query = "SELECT versiculo.id FROM ?verseTable versiculo where versiculo.id_livro =?1 and versiculo.capitulo = ?2 and versiculo.numero = ?3"
                        .replace("?verseTable", getVerseTable().trim())
                        .replace("?1", Integer.toString(bookNumber).trim())
                        .replace("?2", Integer.toString(chapterNumber).trim())
                        .replace("?3", Integer.toString(verseNumber).trim());
                cursor = database.rawQuery(query, null);
                int verseId = 0;
                while (cursor.moveToNext()) {
                    verseId = cursor.getInt(cursor.getColumnIndex("id"));
                }
                foundVerseId = verseId;
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return foundVerseId;
    }

    /**
     * Created on the first call and kept in the field for every later call.
     */
    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(context);
        }
        return preferences;
    }

    /**
     * Stores the mark flag as 'true' or 'false' and the color as its decimal text for one verse,
     * creating the row first if verseExists finds none. Example: markStatus true with color 4 sets
     * marcado 'true' and cor_marcacao '4', which getMarkedVerses with markColor 4 then matches.
     * The color is written even when markStatus is false.
     */
    public void updateMark(int bookNumber, int chapterNumber, int verseNumber, boolean markStatus, int markColorValue) {
        SQLiteDatabase database = null;
        try {
            if (!verseExists(bookNumber, chapterNumber, verseNumber)) {
                insertVerseRecord(bookNumber, chapterNumber, verseNumber);
            }
            database = getWritableDatabase();
            String query = "update versiculo_compl set marcado = '?status', cor_marcacao = '?corMarcacao' where id_livro = ?1 and capitulo = ?2 and numero = ?3;"
                    .replace("?status", Boolean.toString(markStatus))
                    .replace("?corMarcacao", Integer.toString(markColorValue))
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber))
                    .replace("?3", Integer.toString(verseNumber));
            database.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Runs one caller-built statement on its own connection. SQLite errors are caught here, and
     * the method returns nothing, so callers cannot tell whether it ran.
     */
    public void executeSql(String sqlQuery) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.execSQL(sqlQuery);
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Runs the statements in list order on one connection, each on its own without a surrounding
     * transaction. When one throws, the earlier ones stay applied and the rest are not run. An
     * empty list only opens and closes the database.
     */
    public void executeSqlBatch(List<String> sqlQueries) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            for (String sqlQuery : sqlQueries) {
                database.execSQL(sqlQuery);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Builds reading statistics in a Chapter whose fields are reused. bookNumber and verseCount
     * hold read and total chapters for the Old Testament key, chapterNumber and totalWords do the
     * same for the New Testament key, and bookName and bookAbbrev hold the two percentages as
     * text. Both testaments are filled before the percentages are computed.
     */
    public Chapter getStatistics() {
        Chapter statsChapter = new Chapter();
        fillTestamentStats(statsChapter, BibleExtras.oldTestamentKey);
        fillTestamentStats(statsChapter, BibleExtras.newTestamentKey);
        // Example: 100 read of 929 chapters gives 10.76%. The division is done in double, so a
        // total of 0 yields NaN or Infinity rather than throwing.
        double oldTestamentPercentage = ((double) statsChapter.getBookNumber() / statsChapter.getVerseCount()) * 100;
        double newTestamentPercentage = ((double) statsChapter.getChapterNumber() / statsChapter.getTotalWords()) * 100;
        // String.format uses the default locale, so the decimal separator may be a comma, as in
        // 10,76%.
        statsChapter.setBookName(String.format("%.2f", oldTestamentPercentage).concat("%"));
        statsChapter.setBookAbbrev(String.format("%.2f", newTestamentPercentage).concat("%"));
        return statsChapter;
    }

    /**
     * Translation locale code from the TRANSLATION_LOCALE_CODE preference, or else the code
     * BibleSettings gives for the context. It is read afresh on each call, so a changed preference
     * applies to the next lookup.
     */
    @Override
    public String getLocaleCode() {
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(context));
    }

    /**
     * Same as getCatholicBookTitles but over Livro: one localized title per row in cursor order,
     * or an empty array when the query cannot run.
     */
    public String[] getBookTitles() {
        String[] bookTitles = new String[0];
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String query = "SELECT titulo from Livro;";
            cursor = database.rawQuery(query, null);
            bookTitles = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                bookTitles[i] = LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode());
                i++;
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bookTitles;
    }

    /**
     * Returns every verse of one chapter from the attached file, with the user's state attached.
     * The book and chapter filters sit in the inner join with livro. The left join keeps verses
     * that have no versiculo_compl row; those verses carry NULL marcado, favorito and anotacao. No
     * ORDER BY is given, so rows come in the order SQLite produces.
     */
    public List<BibleVerse> getVersesForChapter(int bookNumber, int chapterNumber) {
        List<BibleVerse> verses = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                String query = "SELECT v.id, vc.marcado, vc.cor_marcacao, vc.favorito, vc.anotacao, l.titulo, v.numero, v.texto, v.id_livro from ?verseTable v inner join livro  as l on l.id = v.id_livro and  v.id_livro = ?1 and v.Capitulo = ?2 left join versiculo_compl as vc on v.id_livro = vc.id_livro and v.capitulo = vc.capitulo and v.numero = vc.numero"
                        .replace("?verseTable", getVerseTable())
                        .replace("?1", Integer.toString(bookNumber))
                        .replace("?2", Integer.toString(chapterNumber));
                cursor = database.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    BibleVerse bibleVerse = new BibleVerse();
                    int bookId = cursor.getInt(cursor.getColumnIndex("id"));
                    String marked = cursor.getString(cursor.getColumnIndex("marcado"));
                    // On an SQLite cursor, getInt reads a NULL color, as from an unmatched left
                    // join, as 0.
                    int markColorValue = cursor.getInt(cursor.getColumnIndex("cor_marcacao"));
                    String favorite = cursor.getString(cursor.getColumnIndex("favorito"));
                    String annotation = cursor.getString(cursor.getColumnIndex("anotacao"));
                    String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                    int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
                    int parseBookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    bibleVerse.parseHighlighted(marked);
                    bibleVerse.setLength(markColorValue);
                    bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode()));
                    // verseNumber takes the requested chapter rather than a column, and
                    // crossReference prefixes the verse number, as in 3. T for verse 3 with text
                    // T.
                    bibleVerse.setVerseNumber(chapterNumber);
                    bibleVerse.parseIndented(favorite);
                    bibleVerse.setText(annotation);
                    bibleVerse.setBookNumber(bookId);
                    bibleVerse.setPosition(verseNumber);
                    bibleVerse.setChapterNumber(parseBookId);
                    bibleVerse.setCrossReference(verseNumber + ". " + cursor.getString(cursor.getColumnIndex("texto")));
                    verses.add(bibleVerse);
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Returns the highest chapter number of a book in the attached file. It stays 1 when the verse
     * path is null or the query fails. When the file has no verses for the book, MAX yields one
     * NULL row, which getInt reads as 0, replacing the 1.
     */
    public int getLastChapter(int bookNumber) {
        int lastChapter = 1;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                String query = ("SELECT MAX(capitulo) as Last_Chapter from ?verseTable where id_livro = " + bookNumber)
                        .replace("?verseTable", getVerseTable()).replace("?verseTable", getVerseTable());
                cursor = database.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    lastChapter = cursor.getInt(cursor.getColumnIndex("Last_Chapter"));
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return lastChapter;
    }

    /**
     * Returns history entries newest first, each joined with its verse text and book title.
     * Entries whose book, chapter and verse match no row of the attached file are left out. An
     * exception partway through ends the read, and the entries already built are still returned.
     */
    public List<ExtendedVerse> getHistory() {
        List<ExtendedVerse> history = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            // The column has to exist before the join below, which reads h.id_versiculo.
            if (!SqliteHelper.hasColumn(database, "historico", "id_versiculo")) {
                database = getWritableDatabase();
                SqliteHelper.addColumn(database, "historico", "id_versiculo", "INTEGER", "1");
            }
            database = getWritableDatabase();
            StringBuilder queryBuilder = new StringBuilder();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                queryBuilder.append("SELECT h.id as historicId, h.timelong, v.capitulo, l.titulo, v.numero, v.texto, v.id_livro from ?verseTable v, livro  l, historico h where l.id = h.id_livro and v.id_livro = l.id and v.capitulo = h.id_capitulo and v.numero = h.id_versiculo and v.id_livro = h.id_livro order by timelong desc");
                String finalQuery = queryBuilder.toString().replace("?verseTable", getVerseTable());
                cursor = database.rawQuery(finalQuery, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ExtendedVerse extendedVerse = new ExtendedVerse();
                        // bookNumber carries the historico id, which recordHistory passes to
                        // deleteHistory; translationCode carries the formatted time, and timestamp
                        // the raw milliseconds.
                        int historicId = cursor.getInt(cursor.getColumnIndex("historicId"));
                        long timestamp = cursor.getLong(cursor.getColumnIndex("timelong"));
                        String formattedTime = DateUtils.formatLocalizedDateTime(timestamp);
                        int chapterNumber = cursor.getInt(cursor.getColumnIndex("capitulo"));
                        String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                        int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
                        int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                        extendedVerse.setBookNumber(historicId);
                        extendedVerse.setTimestamp(timestamp);
                        extendedVerse.setTranslationCode(formattedTime);
                        // The title's language comes from LocaleUtils.getLanguageCode, not from
                        // getLocaleCode as in the other lists.
                        extendedVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, LocaleUtils.getLanguageCode(context)));
                        extendedVerse.setVerseNumber(chapterNumber);
                        extendedVerse.setPosition(verseNumber);
                        extendedVerse.setChapterNumber(bookId);
                        extendedVerse.setCrossReference(verseNumber + ". " + cursor.getString(cursor.getColumnIndex("texto")));
                        history.add(extendedVerse);
                    }
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (IllegalStateException ignored) {
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return history;
    }

    /**
     * Fills one testament's half of the statistics. The first loop calls loadReadCount, which puts
     * each book's read-chapter count into verseNumber. The second loop calls computeProgress on
     * the same objects; it reads that verseNumber for the percent snippet and stores the last
     * chapter in startIndex. The loops must run in this order, and each book costs two
     * connections.
     */
    private void fillTestamentStats(Chapter statsChapter, String testamentKey) {
        List<SearchResult> bookStats = getBooks(testamentKey);
        if (testamentKey.equals(BibleExtras.oldTestamentKey)) {
            // The book lists are kept in the Chapter, so each entry's snippet and startIndex set
            // below are visible to the caller.
            statsChapter.setVerses(bookStats);
        } else {
            statsChapter.setNotes(bookStats);
        }
        int readChapters = 0;
        for (SearchResult bookStat : bookStats) {
            readChapters += loadReadCount(bookStat).getVerseNumber();
        }
        if (testamentKey.equals(BibleExtras.oldTestamentKey)) {
            statsChapter.setBookNumber(readChapters);
        } else {
            statsChapter.setChapterNumber(readChapters);
        }
        int totalChapters = 0;
        for (SearchResult bookStat : bookStats) {
            totalChapters += computeProgress(bookStat).getStartIndex();
        }
        if (testamentKey.equals(BibleExtras.oldTestamentKey)) {
            statsChapter.setVerseCount(totalChapters);
        } else {
            statsChapter.setTotalWords(totalChapters);
        }
    }

    /**
     * Sets startIndex to the book's last chapter and snippet to the truncated percentage of
     * verseNumber over it; verseNumber must already hold the read count. Example: 25 read of 50
     * gives 50%, and 1 of 3 gives 33%. With a last chapter of 0, the double division gives NaN or
     * Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    public SearchResult computeProgress(SearchResult searchResult) {
        int lastChapter = getLastChapter(searchResult.getChapter());
        searchResult.setStartIndex(lastChapter);
        double progress = ((double) searchResult.getVerseNumber() / (double) lastChapter) * 100;
        searchResult.setSnippet(((int) progress) + "%");
        return searchResult;
    }

    /**
     * Looks up the attached file's id for the verse and also requires its book to exist in Livro.
     * The result is 0 when nothing matches, the path is null, or the query fails. With duplicates,
     * the last row read wins.
     */
    public int findVerseId(int bookNumber, int chapterNumber, int verseNumber) {
        int foundVerseId = 0;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                String query = "SELECT v.id from ?verseTable v, livro  l where l.id = v.id_livro and  v.id_livro = " + bookNumber
                        + " and Capitulo = " + chapterNumber + " and numero = " + verseNumber;
                query = query.replace("?verseTable", getVerseTable());
                cursor = database.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    foundVerseId = cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return foundVerseId;
    }

    /**
     * Lists Livro books as BibleVerse entries: the book id goes in chapterNumber, the localized
     * title in bookName and the localized sigla in footnote, all in the language of the
     * userlanguage preference.
     */
    public List<BibleVerse> getBooksForLanguage() {
        List<BibleVerse> verses = new ArrayList<>();
        String languageCode = getPreferences().getString("userlanguage", getLocaleCode());
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            boolean onlyOt = getPreferences().getBoolean("TRANSLATION_ONLY_OT", false);
            boolean onlyNt = getPreferences().getBoolean("TRANSLATION_ONLY_NT", false);
            String query = null;
            // The three branches cover every flag pair, so query is never null. Both flags false
            // list all books. TRANSLATION_ONLY_OT true lists 'AT' even when the NT flag is also
            // true. Only the NT flag lists 'NT'.
            if (!onlyOt && !onlyNt) {
                query = "SELECT l.id, l.sigla, l.titulo from Livro l;";
            } else if (onlyOt) {
                query = "SELECT l.id, l.sigla, l.titulo from Livro l where testamento = 'AT';";
            } else if (onlyNt) {
                query = "SELECT l.id, l.sigla, l.titulo from Livro l where testamento = 'NT';";
            }
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                BibleVerse bibleVerse = new BibleVerse();
                bibleVerse.setChapterNumber(cursor.getInt(cursor.getColumnIndex("id")));
                String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, languageCode));
                String bookAbbrev = cursor.getString(cursor.getColumnIndex("sigla"));
                bibleVerse.setFootnote(LocaleResourceUtils.getStringInLocale(context, bookAbbrev, languageCode));
                verses.add(bibleVerse);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, languageCode);
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Same selection and mapping as getBooksForLanguage, over livro_catolico instead of Livro.
     */
    public List<BibleVerse> getCatholicBooks() {
        List<BibleVerse> verses = new ArrayList<>();
        String languageCode = getPreferences().getString("userlanguage", getLocaleCode());
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            boolean onlyOt = getPreferences().getBoolean("TRANSLATION_ONLY_OT", false);
            boolean onlyNt = getPreferences().getBoolean("TRANSLATION_ONLY_NT", false);
            String query = null;
            if (!onlyOt && !onlyNt) {
                query = "SELECT l.id, l.sigla, l.titulo from livro_catolico l;";
            } else if (onlyOt) {
                query = "SELECT l.id, l.sigla, l.titulo from livro_catolico l where testamento = 'AT';";
            } else if (onlyNt) {
                query = "SELECT l.id, l.sigla, l.titulo from livro_catolico l where testamento = 'NT';";
            }
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                BibleVerse bibleVerse = new BibleVerse();
                bibleVerse.setChapterNumber(cursor.getInt(cursor.getColumnIndex("id")));
                String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, languageCode));
                String bookAbbrev = cursor.getString(cursor.getColumnIndex("sigla"));
                bibleVerse.setFootnote(LocaleResourceUtils.getStringInLocale(context, bookAbbrev, languageCode));
                verses.add(bibleVerse);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, languageCode);
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Finds verses whose text contains every one of searchTerms, within the scope that
     * testamentPosition sets as in the other lists. Each term adds one V.texto like ? AND plus one
     * bound argument, so terms never enter the SQL text. Example: terms luz and trevas give two
     * LIKE clauses bound to %luz% and %trevas%, and only verses containing both match.
     */
    public List<BibleVerse> searchVerses(String[] searchTerms, int testamentPosition, int bookPosition) {
        List<BibleVerse> verses = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                StringBuilder queryBuilder = new StringBuilder();
                List<String> likeArgs = new ArrayList<>();
                queryBuilder.append("SELECT V.id_livro, L.titulo, V.id, V.capitulo, V.numero, V.texto FROM ?verseTable V, Livro L where ");
                // An empty array adds no LIKE clause, so every verse in the scope is returned. A
                // null array throws, and the generic catch returns the empty list.
                for (int i = 0; i < searchTerms.length; i++) {
                    queryBuilder.append(" V.texto like ? AND ");
                    likeArgs.add("%" + searchTerms[i] + "%");
                }

                // Every case starts with the join condition L.id = V.id_livro, which also
                // completes the trailing AND left by the loop. Case 3 adds no ORDER BY.
                switch (testamentPosition) {
                    case 0:
                        queryBuilder.append(" L.id = V.id_livro ORDER BY V.id, V.capitulo, V.numero;");
                        break;
                    case 1:
                        queryBuilder.append(" L.id = V.id_livro AND L.testamento = 'AT' ORDER BY V.id, V.capitulo, V.numero;");
                        break;
                    case 2:
                        queryBuilder.append(" L.id = V.id_livro AND L.testamento = 'NT' ORDER BY V.id, V.capitulo, V.numero;");
                        break;
                    case 3:
                        queryBuilder.append(" L.id = V.id_livro AND V.id_livro = ");
                        queryBuilder.append(bookPosition);
                        queryBuilder.append(";");
                        break;
                }
                String query = queryBuilder.toString().replace("?verseTable", getVerseTable());
                // The arguments bind in the order their placeholders were appended, one per term.
                cursor = database.rawQuery(query, likeArgs.toArray(new String[0]));

                while (cursor.moveToNext()) {
                    BibleVerse bibleVerse = new BibleVerse();
                    int bookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                    int bookNumber = cursor.getInt(cursor.getColumnIndex("id"));
                    int chapterNumber = cursor.getInt(cursor.getColumnIndex("capitulo"));
                    int verseNumber = cursor.getInt(cursor.getColumnIndex("numero"));
                    String crossReference = cursor.getString(cursor.getColumnIndex("texto"));
                    bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, getLocaleCode()));
                    bibleVerse.setBookNumber(bookNumber);
                    bibleVerse.setChapterNumber(bookId);
                    bibleVerse.setVerseNumber(chapterNumber);
                    bibleVerse.setPosition(verseNumber);
                    // The verse text is stored without the number prefix that the other lists add.
                    bibleVerse.setCrossReference(crossReference);
                    verses.add(bibleVerse);
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return verses;
    }

    /**
     * Returns one verse with its text and localized book name. The result is an empty BibleVerse
     * when the verse path is null, nothing matches, or a failure occurs before a row is read. If
     * several rows match, the last one replaces the others.
     */
    public BibleVerse getVerse(int bookNumber, int chapterNumber, int verseNumber) {
        BibleVerse bibleVerse = new BibleVerse();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String audioPath = getPreferences().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioPath(context));
            if (audioPath != null) {
                attachVerseFile(database, "versiculo", audioPath);
                String query = "SELECT v.id, v.capitulo, l.titulo, v.numero, v.texto, v.id_livro from ?verseTable v, livro l where l.id = v.id_livro and v.id_livro = ?1 and v.capitulo = ?2 and v.numero = ?3;"
                        .replace("?verseTable", getVerseTable().trim())
                        .replace("?1", Integer.toString(bookNumber).trim())
                        .replace("?2", Integer.toString(chapterNumber).trim())
                        .replace("?3", Integer.toString(verseNumber).trim());
                cursor = database.rawQuery(query, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        bibleVerse = new BibleVerse();
                        int bookId = cursor.getInt(cursor.getColumnIndex("id"));
                        int chapterNumberFound = cursor.getInt(cursor.getColumnIndex("capitulo"));
                        String bookTitle = cursor.getString(cursor.getColumnIndex("titulo"));
                        int verseNumberFound = cursor.getInt(cursor.getColumnIndex("numero"));
                        int parseBookId = cursor.getInt(cursor.getColumnIndex("id_livro"));
                        // Book names here use the userlanguage preference with the device language
                        // as fallback, not getLocaleCode.
                        String languageCode = Locale.getDefault().getLanguage();
                        String userLanguage = getPreferences().getString("userlanguage", languageCode);
                        bibleVerse.setBookName(LocaleResourceUtils.getStringInLocale(context, bookTitle, userLanguage));
                        bibleVerse.setVerseNumber(chapterNumberFound);
                        bibleVerse.setBookNumber(bookId);
                        bibleVerse.setPosition(verseNumberFound);
                        bibleVerse.setChapterNumber(parseBookId);
                        bibleVerse.setCrossReference(cursor.getString(cursor.getColumnIndex("texto")));
                    }
                }
            } else {
                bibleVerse = new BibleVerse();
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bibleVerse;
    }

    /**
     * A chapter is read if any of its lido rows equals "true". No rows, or NULL, means not read.
     */
    public boolean isChapterRead(int bookNumber, int chapterNumber) {
        boolean isRead = false;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            String query = "SELECT lido from versiculo_compl where id_livro = ?1 and capitulo = ?2"
                    .replace("?1", Integer.toString(bookNumber))
                    .replace("?2", Integer.toString(chapterNumber));
            cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // A later 'false' row cannot undo an earlier 'true', because the OR keeps the flag
                // once it is set; rows 'true' then 'false' still give true.
                isRead = isRead || "true".equals(cursor.getString(cursor.getColumnIndex("lido")));
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String dialogTitle = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String dialogMessage = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, dialogTitle, dialogMessage);
            } catch (Exception ignored) {
            }
        } catch (SQLiteException ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception ignored) {
                }
            }
        }
        return isRead;
    }
}
