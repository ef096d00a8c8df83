/*
 * Reads and updates reading plans stored in a separate SQLite file that is attached, under the
 * alias held in planTable, to the database this helper opens. Each query method gets a connection
 * with getWritableDatabase, attaches the plan file to it, runs one statement built by plain text
 * replacement, and closes cursor and connection in finally. Plan rows come back as VerseNote
 * objects and a plan's chapter rows as DisplaySettings objects, with each column kept in a field
 * of another name. A corrupt database shows a localized dialog; other SQLite errors are caught,
 * and the method returns its default (an empty list, a blank entry, an empty string or false).
 * stopPlan and restartPlan chain two updates: first the plan row, then the read flags in that
 * plan's own table.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import books.BookNames;
import br.com.peldafen.bibliasagrada.almeida.model.DisplaySettings;
import br.com.peldafen.bibliasagrada.almeida.model.VerseNote;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import app.config.BibleSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on DatabaseHelper for getWritableDatabase, DATABASE_NAME and the getLocaleCode method
 * that is overridden below.
 */
public class ReadingPlanRepository extends DatabaseHelper {

    /**
     * Serves both as the ATTACH alias and as the base name of the attached file, so the file is
     * looked for at dataDir/mp3/planos_estudos.mp3, and plan tables are addressed as
     * planos_estudos.plano_leitura and the like.
     */
    private final String planTable = "planos_estudos";

    /**
     * Used for file paths, strings, dialogs and settings; getActivePlans and getVisiblePlans skip
     * their query when it is null, while the other methods use it without a check.
     */
    private Context context;

    /**
     * Stays null until the first getLocaleCode call goes through getPreferences.
     */
    private PreferencesHelper preferences;

    public ReadingPlanRepository(Context context) {
        // Only the main database is named here; the plan file is not opened now but attached again
        // on every call.
        super(context, DATABASE_NAME, null, 2);
        this.context = context;
    }

    /**
     * Used by every query method except getActivePlans and getVisiblePlans, which build the same
     * path inline.
     */
    private void attachPlanDatabase(SQLiteDatabase db) {
        attachDatabase(db, planTable, context.getApplicationInfo().dataDir + "/mp3/" + planTable + ".mp3");
    }

    /**
     * Creates the helper on first use and hands back the same instance afterwards.
     */
    private PreferencesHelper getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHelper(context);
        }
        return preferences;
    }

    /**
     * Runs ATTACH for dbPath under dbAlias on the given connection. Nothing happens when the path
     * is null, the file is missing or is not a regular file, or the alias is null or empty. In
     * those cases later queries on the alias fail with SQLiteException, and callers catch that.
     * An attach that fails closes the connection and hands a SQLiteException on to the caller's
     * catch, so the caller runs no query on the closed connection; a corrupt file's dialog is
     * shown here only.
     */
    private void attachDatabase(SQLiteDatabase db, String dbAlias, String dbPath) {
        // A null path returns before the try block, so no connection is closed and no dialog is
        // shown.
        if (dbPath == null) return;
        try {
            File file = new File(dbPath);
            final boolean exists = file.exists();
            final boolean isFile = file.isFile();
            // Attaching a path that does not exist makes SQLite create a new empty database there,
            // so the file is checked first; a directory with that name is also skipped because
            // isFile is false.
            if (exists && isFile && dbAlias != null && !"".equals(dbAlias)) {
                // The placeholders are plain text markers, not bind parameters: with path P and
                // alias planos_estudos the statement becomes attach database 'P' as
                // planos_estudos.
                db.execSQL("attach database '?path' as ?dbAlias".replace("?path", dbPath).replace("?dbAlias", dbAlias));
            }
        } catch (SQLiteDatabaseCorruptException e) {
            // This branch comes before the SQLiteException one because the corrupt exception is
            // its subtype; with the order swapped, a corrupt file would never reach the dialog.
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ex) { }
            }
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
            // The original exception is kept as the cause, and its message is carried over.
            throw new SQLiteException(e.getMessage(), e);
        } catch (SQLiteException e) {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
            // The same exception object goes on unchanged after the close attempt.
            throw e;
        } catch (Exception e) {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception ex) { }
            }
        }
    }

    /**
     * Builds the schema-qualified name "versiculo.versiculo", which means table versiculo inside a
     * database attached as versiculo; the other methods shown here do not call it.
     */
    public String getVerseTableName() {
        StringBuilder table = new StringBuilder();
        table.append("versiculo");
        table.append(".");
        table.append("versiculo");
        return table.toString();
    }

    /**
     * Lista os planos de leitura ativos
     */
    public List<VerseNote> getActivePlans(){
        // Stays empty when context is null, when no plan is active, or when an error hits before
        // the first row is read.
        List<VerseNote> list = new ArrayList<VerseNote>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The attach is repeated on each call because an ATTACH applies only to the connection
            // it ran on, and that connection is closed in finally.
            db = getWritableDatabase();
            if (context != null) {
                attachDatabase(db, planTable, context.getApplicationInfo().dataDir + "/mp3/" + planTable + ".mp3");
                // The ativo column holds the text 'true' or 'false', so the filter compares with a
                // quoted string and not with 1.
                String sqlQuery = "SELECT id, titulo, subtitulo, duracao_dias, duracao_dias_customizado, total_capitulos, capitulos_por_dia, data_inicio, ultimo_livro_lido, ultimo_capitulo_lido, nome_tabela, ativo, imagem_fundo from ?db.plano_leitura where ativo = 'true'";
                sqlQuery = sqlQuery.replace("?db", planTable);
                cursor = db.rawQuery(sqlQuery, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()){
                        VerseNote entry = new VerseNote();
                        // Each column goes into a VerseNote field: id to bookNumber, titulo to
                        // bookName, subtitulo to abbrev, duracao_dias to chapter,
                        // duracao_dias_customizado to verse, total_capitulos to wordCount,
                        // capitulos_por_dia to length, data_inicio to timestamp, ultimo_livro_lido
                        // to position, ultimo_capitulo_lido to pageIndex, nome_tabela to text,
                        // ativo to favorite, imagem_fundo to note.
                        entry.bookNumber = cursor.getInt(cursor.getColumnIndex("id"));
                        entry.bookName = cursor.getString(cursor.getColumnIndex("titulo"));
                        entry.abbrev = cursor.getString(cursor.getColumnIndex("subtitulo"));
                        entry.chapter = cursor.getInt(cursor.getColumnIndex("duracao_dias"));
                        entry.verse = cursor.getInt(cursor.getColumnIndex("duracao_dias_customizado"));
                        entry.wordCount = cursor.getInt(cursor.getColumnIndex("total_capitulos"));
                        entry.length = cursor.getInt(cursor.getColumnIndex("capitulos_por_dia"));
                        entry.timestamp = cursor.getLong(cursor.getColumnIndex("data_inicio"));
                        entry.position = cursor.getInt(cursor.getColumnIndex("ultimo_livro_lido"));
                        entry.pageIndex = cursor.getInt(cursor.getColumnIndex("ultimo_capitulo_lido"));
                        entry.text = cursor.getString(cursor.getColumnIndex("nome_tabela"));
                        // A null ativo, or any text other than 'true', gives false.
                        entry.favorite = "true".equals(cursor.getString(cursor.getColumnIndex("ativo")));
                        entry.note = cursor.getString(cursor.getColumnIndex("imagem_fundo"));
                        list.add(entry);
                    }
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            // The dialog call is wrapped so that a failure while showing it is ignored and the
            // method still returns whatever list it has built.
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            // The cursor is closed before the connection, each in its own try, so a failure
            // closing the cursor does not stop the connection from closing.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) { }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
        // Entries read before an error stay in the returned list.
        return list;
    }

    /**
     * Lista todos os planos de leitura
     */
    public List<VerseNote> getVisiblePlans(){
        // Runs the same query as getActivePlans without the ativo filter, so inactive plans come
        // back too.
        List<VerseNote> list = new ArrayList<VerseNote>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            if (context != null) {
                attachDatabase(db, planTable, context.getApplicationInfo().dataDir + "/mp3/" + planTable + ".mp3");
                String sqlQuery = "SELECT id, titulo, subtitulo, duracao_dias, duracao_dias_customizado, total_capitulos, capitulos_por_dia, data_inicio, ultimo_livro_lido, ultimo_capitulo_lido, nome_tabela, ativo, imagem_fundo from ?db.plano_leitura";
                sqlQuery = sqlQuery.replace("?db", planTable);
                cursor = db.rawQuery(sqlQuery, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        VerseNote entry = new VerseNote();
                        entry.bookNumber = cursor.getInt(cursor.getColumnIndex("id"));
                        entry.bookName = cursor.getString(cursor.getColumnIndex("titulo"));
                        entry.abbrev = cursor.getString(cursor.getColumnIndex("subtitulo"));
                        entry.chapter = cursor.getInt(cursor.getColumnIndex("duracao_dias"));
                        entry.verse = cursor.getInt(cursor.getColumnIndex("duracao_dias_customizado"));
                        entry.wordCount = cursor.getInt(cursor.getColumnIndex("total_capitulos"));
                        entry.length = cursor.getInt(cursor.getColumnIndex("capitulos_por_dia"));
                        entry.timestamp = cursor.getLong(cursor.getColumnIndex("data_inicio"));
                        entry.position = cursor.getInt(cursor.getColumnIndex("ultimo_livro_lido"));
                        entry.pageIndex = cursor.getInt(cursor.getColumnIndex("ultimo_capitulo_lido"));
                        entry.text = cursor.getString(cursor.getColumnIndex("nome_tabela"));
                        entry.favorite = "true".equals(cursor.getString(cursor.getColumnIndex("ativo")));
                        entry.note = cursor.getString(cursor.getColumnIndex("imagem_fundo"));
                        // the Catholic bible skips plan 2
                        if(!BibleSettings.isCatholicBible(context) || (entry.bookNumber != 2)) {
                            // When isCatholicBible is false the first test passes and every row is
                            // kept; otherwise only rows whose id is not 2 are added, and the
                            // setting is checked again for each row.
                            list.add(entry);
                        }
                    }
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) { }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
        return list;
    }

    /**
     * Obter informação sobre um plano de leitura específico
     */
    public VerseNote getPlan(int id){
        // Returned even when no row matches, so the caller gets a VerseNote with default field
        // values and not null.
        VerseNote entry = new VerseNote();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            // Unlike the list queries this one leaves out imagem_fundo, so note is not filled; the
            // id goes in as text, so id 3 gives "where id = 3".
            String sqlQuery = "SELECT id, titulo, subtitulo, duracao_dias, duracao_dias_customizado, total_capitulos, capitulos_por_dia, data_inicio, ultimo_livro_lido, ultimo_capitulo_lido, nome_tabela, ativo from ?db.plano_leitura where id = ?1";
            sqlQuery = sqlQuery.replace("?db", planTable).replace("?1", Integer.toString(id));
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                // Every row writes into the same entry, so if more than one row matched, the last
                // one read would win.
                while (cursor.moveToNext()){
                    entry.bookNumber = cursor.getInt(cursor.getColumnIndex("id"));
                    entry.bookName = cursor.getString(cursor.getColumnIndex("titulo"));
                    entry.abbrev = cursor.getString(cursor.getColumnIndex("subtitulo"));
                    entry.chapter = cursor.getInt(cursor.getColumnIndex("duracao_dias"));
                    entry.verse = cursor.getInt(cursor.getColumnIndex("duracao_dias_customizado"));
                    entry.wordCount = cursor.getInt(cursor.getColumnIndex("total_capitulos"));
                    entry.length = cursor.getInt(cursor.getColumnIndex("capitulos_por_dia"));
                    entry.timestamp = cursor.getLong(cursor.getColumnIndex("data_inicio"));
                    entry.position = cursor.getInt(cursor.getColumnIndex("ultimo_livro_lido"));
                    entry.pageIndex = cursor.getInt(cursor.getColumnIndex("ultimo_capitulo_lido"));
                    entry.text = cursor.getString(cursor.getColumnIndex("nome_tabela"));
                    entry.favorite = "true".equals(cursor.getString(cursor.getColumnIndex("ativo")));
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) { }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
        return entry;
    }

    /**
     * Lista os capítulos de um plano de estudo específico
     */
    public List<DisplaySettings> getPlanDays(int idPlano){
        // getPlanTableName gives "" when no row matches, which passes this check; loadStudyEntries
        // then runs with an empty table name, its query fails inside its own catch, and an empty
        // list comes back.
        String nomeTabela = getPlanTableName(idPlano);
        if(nomeTabela != null){
            return loadStudyEntries(idPlano, nomeTabela);
        }
        return new ArrayList<DisplaySettings>();
    }

    /**
     * Starts as "", so a missing row or an error returns an empty string; null comes back only
     * when the stored nome_tabela is SQL NULL.
     */
    public String getPlanTableName(int idPlano){
        String nomeTabela = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            // With idPlano 5 the statement reads "SELECT pl.nome_tabela from
            // planos_estudos.plano_leitura pl where pl.id = 5".
            String sqlQuery = "SELECT pl.nome_tabela from ?db.plano_leitura pl where pl.id = ?1";
            sqlQuery = sqlQuery.replace("?db", planTable).replace("?1", Integer.toString(idPlano));
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()){
                    nomeTabela = cursor.getString(cursor.getColumnIndex("nome_tabela"));
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) { }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
        return nomeTabela;
    }

    /**
     * Reached only through restartPlan. It sets ativo to 'true', stamps data_inicio with the
     * current time in milliseconds since the epoch, and clears the custom duration and the last
     * book and chapter read.
     */
    private void activatePlan(int idPlano){
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            StringBuilder sqlQuery = new StringBuilder();
            sqlQuery.append("update ?db.plano_leitura").append(" ");
            sqlQuery.append("set ativo = 'true', data_inicio = ?1, duracao_dias_customizado = null, ultimo_livro_lido = null , ultimo_capitulo_lido = null").append(" ");
            sqlQuery.append("where id = ?2;");
            String query = sqlQuery.toString();
            // None of the inserted values contains a question mark, so a later replace cannot
            // change text that an earlier one inserted.
            query = query.replace("?db", planTable).replace("?1", Long.toString(System.currentTimeMillis())).replace("?2", Integer.toString(idPlano));
            db.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
    }

    /**
     * Counterpart of activatePlan: sets ativo to 'false' and nulls the start date along with the
     * same progress columns.
     */
    private void deactivatePlan(int idPlano){
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            StringBuilder sqlQuery = new StringBuilder();
            sqlQuery.append("update ?db.plano_leitura").append(" ");
            sqlQuery.append("set ativo = 'false', data_inicio = null, duracao_dias_customizado = null, ultimo_livro_lido = null , ultimo_capitulo_lido = null").append(" ");
            sqlQuery.append("where id = ?1;");
            String query = sqlQuery.toString();
            query = query.replace("?db", planTable).replace("?1", Integer.toString(idPlano));
            db.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
    }

    /**
     * The plan row is reset first, then every lido flag in the plan's table becomes 'false'; each
     * step opens and closes its own connection, so if the second step fails the row stays
     * deactivated.
     */
    public void stopPlan(int idPlano){
        try {
            String nomeTabela = null;
            nomeTabela = getPlanTableName(idPlano);
            if(nomeTabela != null){
                deactivatePlan(idPlano);
                setTableRead(nomeTabela, false);
            }
        } catch (Exception ex) { }
    }

    /**
     * Same two-step order as stopPlan, but the row is reactivated with a fresh start time, and the
     * read flags are cleared after that.
     */
    public void restartPlan(int idPlano){
        try {
            String nomeTabela = null;
            nomeTabela = getPlanTableName(idPlano);
            if(nomeTabela != null){
                activatePlan(idPlano);
                setTableRead(nomeTabela, false);
            }
        } catch (Exception ex) { }
    }

    /**
     * Moves only data_inicio to the current time and leaves ativo and the progress columns as they
     * are.
     */
    public void setStartDate(int idPlano){
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            StringBuilder sqlQuery = new StringBuilder();
            sqlQuery.append("update ?db.plano_leitura").append(" ");
            sqlQuery.append("set data_inicio = ?1").append(" ");
            sqlQuery.append("where id = ?2;");
            String query = sqlQuery.toString();
            query = query.replace("?db", planTable).replace("?1", Long.toString(System.currentTimeMillis())).replace("?2", Integer.toString(idPlano));
            db.execSQL(query);
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
    }

    /**
     * Returns false when no row matches, on any caught error, or when ativo holds anything other
     * than 'true'.
     */
    public boolean isPlanActive(int idPlano){
        boolean active = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            String sqlQuery = "SELECT ativo from ?db.plano_leitura where id = ?1";
            sqlQuery = sqlQuery.replace("?db", planTable).replace("?1", Integer.toString(idPlano));
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()){
                    active = "true".equals(cursor.getString(cursor.getColumnIndex("ativo")));
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) { }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
        return active;
    }

    /**
     * The table name is not prefixed with the alias here, so SQLite resolves it by searching temp,
     * then main, then the attached databases; the attach above is what makes plan tables reachable
     * that way. A value of true is written as the text 'true'.
     */
    public void setTableRead(String tableName, boolean value){
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            //atualiza os versículos da tabela
            if (tableName != null) {
                String sqlQuery;
                sqlQuery = "update ?tableName set lido = '?1';";
                sqlQuery = sqlQuery.replace("?tableName", tableName).replace("?1", Boolean.toString(value));
                db.execSQL(sqlQuery);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
    }

    /**
     * The table name is looked up before this method opens its own connection, so getPlanTableName
     * has finished and closed its connection by then.
     */
    public void setChapterRead(int idPlano, int book, int chapter, boolean value){
        SQLiteDatabase db = null;
        try {
            String tableName = getPlanTableName(idPlano);
            if (tableName != null) {
                db = getWritableDatabase();
                attachPlanDatabase(db);
                String sqlQuery;
                sqlQuery = "update ?db.?tableName set lido = '?1' where id_livro = ?2 and capitulo = ?3";
                // For plan table T, book 40, chapter 5 and value true the statement becomes
                // "update planos_estudos.T set lido = 'true' where id_livro = 40 and capitulo =
                // 5".
                sqlQuery = sqlQuery.replace("?db", planTable).replace("?tableName", tableName).replace("?1", Boolean.toString(value)).replace("?2", Integer.toString(book)).replace("?3", Integer.toString(chapter));
                db.execSQL(sqlQuery);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
            // This is the only method here that prints a caught SQLiteException; the rest drop it
            // without a trace.
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
    }

    @Override
    public String getLocaleCode() {
        // A saved TRANSLATION_LOCALE_CODE preference takes priority, with
        // BibleSettings.getLocationCode as the fallback; every error dialog string and localized
        // book name in this class uses the result.
        return getPreferences().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(context));
    }

    /**
     * Lista os capitulos no plano de leitura
     */
    private List<DisplaySettings> loadStudyEntries(int idPlano, String nomeTabela){
        // Stays empty when the table has no rows or the query fails.
        List<DisplaySettings> list = new ArrayList<DisplaySettings>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            attachPlanDatabase(db);
            // The table name is used without the alias, so it resolves the same way as in
            // setTableRead; with no ORDER BY, rows come back in whatever order SQLite returns
            // them.
            String sqlQuery = "SELECT id, id_livro, livro, capitulo, lido, dia, id_plano from ?1";
            sqlQuery = sqlQuery.replace("?1", nomeTabela).replace("?2", Integer.toString(idPlano));
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                StringBuilder sbBookName = new StringBuilder();
                while (cursor.moveToNext()){
                    // One builder serves every row and is emptied first so the previous row's key
                    // does not carry over.
                    sbBookName.setLength(0);
                    DisplaySettings entry = new DisplaySettings();
                    // Columns go into DisplaySettings fields: id to textSize, the book name from
                    // BookNames to paddingTop, the localized name to fontName, capitulo to
                    // paddingBottom, lido to nightMode, dia to colorIndex, id_plano to
                    // lineSpacing; id_livro itself is not kept.
                    entry.textSize = cursor.getInt(cursor.getColumnIndex("id"));
                    int idLivro = cursor.getInt(cursor.getColumnIndex("id_livro"));
                    entry.paddingTop = BookNames.getBookName(context, idLivro);
                    //Update book name locale resource
                    if (BibleSettings.isCatholicBible(context)) {
                        // The resource key is prefix plus book name plus "_name": a name N gives
                        // "catholic_bookN_name" under the Catholic setting and "bookN_name"
                        // otherwise.
                        sbBookName.append("catholic_book");
                    } else {
                        sbBookName.append("book");
                    }
                    sbBookName.append(entry.paddingTop);
                    sbBookName.append("_name");
                    // The key is resolved in the locale from getLocaleCode, not the device locale.
                    entry.fontName = LocaleResourceUtils.getStringInLocale(context, sbBookName.toString(), getLocaleCode());
                    entry.paddingBottom = cursor.getInt(cursor.getColumnIndex("capitulo"));
                    // lido is stored as text, and only 'true' counts as read.
                    entry.nightMode = "true".equals(cursor.getString(cursor.getColumnIndex("lido")));
                    entry.colorIndex = cursor.getInt(cursor.getColumnIndex("dia"));
                    entry.lineSpacing = cursor.getInt(cursor.getColumnIndex("id_plano"));
                    list.add(entry);
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) { }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
        return list;
    }

    /**
     * Returns false when no row matches or on any caught error. With book 1 and chapter 3 the
     * filter reads "es.id_livro=1 and es.capitulo = 3", and if several rows matched, the last one
     * read decides the result.
     */
    public boolean isChapterRead(int idPlano, int bookNumber, int chapterNumber){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean chapterRead = false;
        try {
            // The lookup finishes and closes its own connection before this method opens one.
            String tableName = getPlanTableName(idPlano);
            db = getWritableDatabase();
            attachPlanDatabase(db);
            String sqlQuery;
            sqlQuery = "SELECT es.lido from ?db.?tableName es where es.id_livro=?1 and es.capitulo = ?2";
            sqlQuery = sqlQuery.replace("?db", planTable).replace("?tableName", tableName).replace("?1", Integer.toString(bookNumber)).replace("?2", Integer.toString(chapterNumber));
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    chapterRead = "true".equals(cursor.getString(cursor.getColumnIndex("lido")));
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(context, R.string.attention, getLocaleCode());
            String databaseError = LocaleResourceUtils.getStringResource(context, R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showConfirmDialog(context, attention, databaseError);
            } catch (Exception ex) {
            }
        } catch (SQLiteException e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) { }
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex) { }
        }
        return chapterRead;
    }
}
