/*
 * Reads theme lists and themed Bible verses from SQLite files kept under the app data directory's
 * mp3 folder. Each public query opens the helper's writable database and attaches the theme file
 * as schema temas and the verse file as schema versiculo. It then runs its SQL and closes the
 * cursor and database in a finally block, so each call attaches again from scratch. getThemes
 * lists themes, getVersesByTheme turns one theme's rows into BibleReference objects, and
 * loadVerseTexts takes those references afterwards to fill in their HTML text and book titles.
 * Database errors end in an empty or partial list, and a corrupt file also shows a localized
 * dialog on the activity.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import androidx.core.content.ContextCompat;

import books.BookUtils;
import br.com.peldafen.bibliasagrada.almeida.model.BibleReference;
import br.com.peldafen.bibliasagrada.almeida.model.NumberedLine;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import comparators.ThemeNameComparator;
import app.config.BibleSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends DatabaseHelper, whose database named by the inherited DATABASE_NAME is the main schema
 * that the other files are attached to.
 */
public class ThemeVerseRepository extends DatabaseHelper {

    /**
     * Name of the file under dataDir/mp3 that attachDatabases attaches as temas on every query;
     * fixed at construction.
     */
    private String audioFileName;
    /**
     * Created on first use by getSettings; read for the verse file path and the locale code.
     */
    private PreferencesHelper settings;
    /**
     * Supplies the data directory, resources and preferences, and hosts error dialogs.
     */
    private Activity activity;

    public ThemeVerseRepository(Activity activity, String audioFileName) {
        // Passes schema version 2 with no cursor factory to the helper; nothing is opened until a
        // query method runs.
        super(activity, DATABASE_NAME, null, 2);
        this.audioFileName = audioFileName;
        this.activity = activity;
    }

    /**
     * Default location of the verse file when no path is stored in preferences; gives null for a
     * null context or when reading the application info throws, and the versiculo attach is then
     * skipped.
     */
    private String getAudioFilePath(Context p_oContext) {
        if(p_oContext != null) {
            try {
                return p_oContext.getApplicationInfo().dataDir + "/mp3/"+ "/en_kjv.mp3";
            } catch(Exception e) {
                return null;
            }
        } else
            return null;
    }

    /**
     * Built lazily, so the preferences wrapper is created at most once per repository and only
     * when a lookup needs it.
     */
    private PreferencesHelper getSettings() {
        if(this.settings == null)
            this.settings = new PreferencesHelper(this.activity);
        return this.settings;
    }

    /**
     * Attaches the theme file first, then the verse file, where a path stored in preferences takes
     * precedence over the default location.
     */
    private void attachDatabases(SQLiteDatabase p_oDatabase, String p_sAudioFileName) {
        try {
            String localPath = activity.getApplicationInfo().dataDir;
            attachDatabase(p_oDatabase, "temas", localPath+"/mp3/"+p_sAudioFileName);
            String filePath = getSettings().getString("TRANSLATION_DB_VERSE_FILE_PATH", getAudioFilePath(activity));
            if(filePath != null)
                attachDatabase(p_oDatabase, "versiculo", filePath);
        } catch(Exception p_oEx) {
            if(p_oDatabase != null)
                try{p_oDatabase.close();}catch(Exception ignored){}
        }
    }

    /**
     * Runs ATTACH only when the path is non-null and names an existing regular file, and the alias
     * is non-empty; otherwise it returns silently, and any later query naming that schema raises
     * an SQLiteException in the caller. Path and alias are spliced into the SQL text, so alias
     * temas and path /data/x/mp3/t.db give attach database '/data/x/mp3/t.db' as temas.
     */
    private void attachDatabase(SQLiteDatabase p_oDatabase, String p_sDBAlias, String p_sDBPath) {
        if(p_sDBPath != null) {
            try {
                File databaseFile = new File(p_sDBPath);
                boolean fileExists = databaseFile.exists();
                boolean isFile = databaseFile.isFile();
                if(fileExists && isFile)
                    if(p_sDBAlias != null && !"".equals(p_sDBAlias))
                        p_oDatabase.
                                execSQL("attach database '?path' as ?dbAlias".
                                        replace("?path",p_sDBPath).replace("?dbAlias",p_sDBAlias));
            } catch(android.database.sqlite.SQLiteDatabaseCorruptException e) {
                // Corrupt file: warns the user in the repository's locale, then closes the
                // database whether or not the dialog could be shown.
                String attention = LocaleResourceUtils.getStringResource(activity,R.string.attention, getLocaleCode());
                String message = LocaleResourceUtils.getStringResource(activity,R.string.exception_database_error, getLocaleCode());
                try {
                    DialogHelper.showInfoDialog(activity, attention, message);
                } catch (Exception ignored) {
                    if(p_oDatabase != null)
                        try{p_oDatabase.close();}catch(Exception closeError){}
                }
                if(p_oDatabase != null)
                    try{p_oDatabase.close();}catch(Exception ignored){}
            } catch(Exception e) {
                if(p_oDatabase != null)
                    try{p_oDatabase.close();}catch(Exception ignored){}
            }
        }
    }


    /**
     * Schema-qualified name: table versiculo inside the database attached under alias versiculo,
     * substituted for ?table in loadVerseTexts.
     */
    public String getVerseTableName() {
        return "versiculo"+"."+"versiculo";
    }


    /**
     * Lists the verse references stored for one theme in temas.versiculo_tema. numero stays a
     * string because loadVerseTexts treats it as a single verse, a dash range, or an empty value
     * meaning the whole chapter.
     */
    public List<BibleReference> getVersesByTheme(int p_oThemeID) {
        List<BibleReference> verses = new ArrayList<>();
        Cursor verseCursor = null;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            attachDatabases(writableDatabase, this.audioFileName);
            String sql = "select vt.id, vt.id_tema, vt.id_livro, vt.capitulo, vt.numero from " +
                    "temas.versiculo_tema vt where vt.id_tema = ?1;";
            // The theme id is an int, so the text put in place of ?1 is only digits; for id 7 the
            // clause becomes vt.id_tema = 7.
            sql = sql.replace("?1",Integer.toString(p_oThemeID));
            verseCursor = writableDatabase.rawQuery(sql, null);
            while(verseCursor.moveToNext()) {
                int id = verseCursor.getInt(verseCursor.getColumnIndex("id"));
                int id_tema = verseCursor.getInt(verseCursor.getColumnIndex("id_tema"));
                int id_livro = verseCursor.getInt(verseCursor.getColumnIndex("id_livro"));
                int capitulo = verseCursor.getInt(verseCursor.getColumnIndex("capitulo"));
                String numero = verseCursor.getString(verseCursor.getColumnIndex("numero"));
                // Text is left null here; loadVerseTexts fills in the note and title later.
                BibleReference verseData = new BibleReference(id, id_tema, id_livro, capitulo, numero, null);
                if(BibleSettings.isCatholicBible(activity))
                    BookUtils.loadBookName(activity, id_livro);
                verses.add(verseData);
            }
            // The finally block still runs after this return, closing the cursor and database.
            return verses;
        } catch(SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(activity,R.string.attention, getLocaleCode());
            String message = LocaleResourceUtils.getStringResource(activity,R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showInfoDialog(activity, attention, message);
            } catch (Exception ignored) {

            }
        } catch(IllegalStateException e) {
            /*
                Quando alguma coisa não puder ser feita certos tipos de operações de banco de
                dados lançarão uma exceção IllegalStateException.
                Por exemplo, uma chamada a SQLiteDatabase.enableWriteAheadLogging() lançará
                uma IllegalStateException se já houver uma conexão com o banco de dados
                estabelecida.
            */
        } catch(SQLiteException e) {
            /*
            	Todas as exceções lançadas por classes nesta categoria são derivadas desta classe
                ou de uma subclasse.
            */
        } finally {
            if(verseCursor != null)
                try {
                    verseCursor.close();
                } catch (Exception ignored) {

                }
            if(writableDatabase != null)
                try {
                    writableDatabase.close();
                } catch (Exception ignored) {

                }
        }
        // Reached only after a caught exception, so any rows read before the failure are dropped.
        return new ArrayList<>();
    }


    /**
     * Fills each reference with HTML text and a localized book title, then returns those same
     * instances that got non-empty text, in input order. A null input returns an empty list
     * without opening the database, and null entries are skipped.
     */
    public List<BibleReference> loadVerseTexts(List<BibleReference> p_oVerses) {
        List<BibleReference> verses = new ArrayList<>();
        if(p_oVerses != null) {
            Cursor verseCursor = null;
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = getWritableDatabase();
                attachDatabases(writableDatabase, this.audioFileName);
                // The highlight colour for verse numbers follows the male or female theme setting.
                int highlightColor = ContextCompat.getColor(activity, BibleSettings.isMaleTheme(activity)?R.color.theme:R.color.theme_female);
                // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six digits, so a
                // blended colour 0xFF1A2B3C becomes #1A2B3C for the font tag.
                String hexadecimalColor = String.format("#%06X", 0xFFFFFF & ColorUtils.blend(highlightColor, 0.8f));
                int versesCount;
                StringBuilder htmlText;
                for(BibleReference verseData : p_oVerses) {
                    if(verseData!=null) {
                        String sql = "";
                        // Picks one of three queries from the verse spec: a plain value is matched
                        // exactly, a dash range uses BETWEEN, and a null or empty spec loads the
                        // whole chapter.
                        if(verseData.getVerseSpec()!=null && !"".equals(verseData.getVerseSpec()) && !verseData.getVerseSpec().contains("-"))
                            sql = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.id_livro=?id_livro and v.capitulo = ?capitulo and l.id = v.id_livro and v.numero = ?1;";
                        else if(verseData.getVerseSpec()!=null && verseData.getVerseSpec().contains("-")) {
                            // Turns a range such as 3-5 into 3 and 5, so the clause reads v.numero
                            // between 3 and 5, with both bounds included.
                            String between = verseData.getVerseSpec().replace("-"," and ");
                            sql = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.numero between ?between and v.id_livro=?id_livro and l.id = v.id_livro and v.capitulo = ?capitulo;";
                            sql = sql.replace("?between", between);
                        } else if(verseData.getVerseSpec()==null || "".equals(verseData.getVerseSpec()))
                            sql = "select l.titulo, v.numero, v.texto from ?table v, livro l where v.id_livro=?id_livro and l.id = v.id_livro and v.capitulo = ?capitulo;";
                        // Placeholders are filled by text replacement: getParagraph() supplies the
                        // book id and getPage() the chapter. The unqualified livro table is
                        // resolved by SQLite by searching temp, main and then the attached schemas
                        // in attach order.
                        sql = sql.replace("?table",getVerseTableName());
                        sql = sql.replace("?id_livro", Integer.toString(verseData.getParagraph()));
                        sql = sql.replace("?capitulo", Integer.toString(verseData.getPage()));
                        // Only the single-verse query contains ?1; the spec is trimmed first, so '
                        // 16 ' gives v.numero = 16.
                        if(verseData.getVerseSpec()!=null)
                            sql = sql.replace("?1", verseData.getVerseSpec().trim());
                        // The cursor from the previous reference is closed before the next query;
                        // the last one is closed in finally.
                        if(verseCursor != null)
                            try {
                                verseCursor.close();
                            } catch (Exception ignored) {

                            }
                        verseCursor = writableDatabase.rawQuery(sql, null);
                        htmlText = new StringBuilder();
                        // Counted before blank texts are filtered out, so blank rows still make a
                        // multi-row result use numbered formatting.
                        versesCount = verseCursor.getCount();
                        String lv_sBookTitle = null;
                        while(verseCursor.moveToNext()) {
                            int numero = verseCursor.getInt(verseCursor.getColumnIndex("numero"));
                            String texto = verseCursor.getString(verseCursor.getColumnIndex("texto"));
                            String titulo = verseCursor.getString(verseCursor.getColumnIndex("titulo"));
                            // Each row overwrites the title, so the last row's localized book
                            // title is kept.
                            lv_sBookTitle = LocaleResourceUtils.getStringInLocale(this.activity, titulo, getLocaleCode());
                            if(texto != null && !texto.trim().equals("")) {
                                // With more than one row, each verse gets its coloured bold number
                                // in front and <p/> after it. For example, rows 3 and 4 give
                                // <b><font color="#...">3. </font></b> followed by the text and
                                // <p/>, then the same for 4. A single row is appended as plain
                                // text.
                                if(versesCount>1) {
                                    htmlText.append("<b><font color=\"");
                                    htmlText.append(hexadecimalColor);
                                    htmlText.append("\">");
                                    htmlText.append(numero);
                                    htmlText.append(". </font></b>");
                                }
                                htmlText.append(texto);
                                if(versesCount>1)
                                    htmlText.append("<p/>");
                            }
                        }
                        verseData.setNote(htmlText.toString());
                        verseData.setTitle(lv_sBookTitle);
                        // A reference whose query found no non-blank text still has its note and
                        // title set, but it is left out of the result.
                        if(verseData.getNote() != null && !verseData.getNote().equals(""))
                            verses.add(verseData);
                    }
                }
            } catch(SQLiteDatabaseCorruptException e) {
                String attention = LocaleResourceUtils.getStringResource(activity,R.string.attention, getLocaleCode());
                String message = LocaleResourceUtils.getStringResource(activity,R.string.exception_database_error, getLocaleCode());
                try {
                    DialogHelper.showInfoDialog(activity, attention, message);
                } catch (Exception ignored) {

                }
            } catch(SQLiteException e) {
                /*
                    Todas as exceções lançadas por classes nesta categoria são derivadas desta classe
                	ou de uma subclasse.
                */
            } finally {
                if(verseCursor != null)
                    try {
                        verseCursor.close();
                    } catch (Exception ignored) {

                    }
                if(writableDatabase != null)
                    try {
                        writableDatabase.close();
                    } catch (Exception ignored) {

                    }
            }
        }
        // Also reached after a caught error, since the catch blocks do not return, so references
        // completed before the failure are still returned.
        return verses;
    }

    /**
     * Translation locale from preferences, defaulting to BibleSettings.getLocationCode; used for
     * dialog text and book titles but not for theme names.
     */
    @Override
    public String getLocaleCode() {
        return getSettings().getString("TRANSLATION_LOCALE_CODE", BibleSettings.getLocationCode(activity));
    }


    /**
     * Returns every theme except id 41, with descriptions localized to the language code from
     * LocaleUtils. Sorting with ThemeNameComparator happens after localization, so the order
     * follows the names as shown.
     */
    public List<NumberedLine> getThemes() {
        List<NumberedLine> lines = new ArrayList<>();
        Cursor linesCursor = null;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            attachDatabases(writableDatabase, this.audioFileName);
            String sql = "select id, descricao from temas.tema where id <> 41;";
            linesCursor = writableDatabase.rawQuery(sql, null);
            while(linesCursor.moveToNext()) {
                int id = linesCursor.getInt(linesCursor.getColumnIndex("id"));
                String lv_sDescription = linesCursor.getString(linesCursor.getColumnIndex("descricao"));
                lv_sDescription = LocaleResourceUtils.getStringInLocale(this.activity, lv_sDescription, LocaleUtils.getLanguageCode(this.activity));
                NumberedLine line = new NumberedLine(id,lv_sDescription);
                lines.add(line);
            }
            Collections.sort(lines, new ThemeNameComparator());
            return lines;
        } catch(SQLiteDatabaseCorruptException e) {
            String attention = LocaleResourceUtils.getStringResource(activity,R.string.attention, getLocaleCode());
            String message = LocaleResourceUtils.getStringResource(activity,R.string.exception_database_error, getLocaleCode());
            try {
                DialogHelper.showInfoDialog(activity, attention, message);
            } catch (Exception ignored) {

            }
        } catch(IllegalStateException e) {
            /*
                Quando alguma coisa não puder ser feita certos tipos de operações de banco de
                dados lançarão uma exceção IllegalStateException.
                Por exemplo, uma chamada a SQLiteDatabase.enableWriteAheadLogging() lançará
                uma IllegalStateException se já houver uma conexão com o banco de dados
                estabelecida.
            */
        } catch(SQLiteException e) {
            /*
                Todas as exceções lançadas por classes nesta categoria são derivadas desta classe
            	ou de uma subclasse.
            */
        } finally {
            if(linesCursor != null)
                try {
                    linesCursor.close();
                } catch (Exception ignored) {

                }
            if(writableDatabase != null)
                try {
                    writableDatabase.close();
                } catch (Exception ignored) {

                }
        }
        // Any caught exception returns an empty list; rows read before the failure are discarded.
        return new ArrayList<>();
    }
}
