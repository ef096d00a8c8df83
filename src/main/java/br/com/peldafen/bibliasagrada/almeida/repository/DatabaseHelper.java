package br.com.peldafen.bibliasagrada.almeida.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.lanlelin.utils.LocaleUtils;

/**
 * The app's own database: the list of books and what the user adds to the text (marks, favorites,
 * notes, chapters read, history). The verses themselves are in the translation files under
 * <dataDir>/mp3, which the repositories attach to this database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name callers pass to the constructor.
     */
    public static final String DATABASE_NAME = "biblia.db";

    /**
     * The 66 books in order; the position gives the id, ids up to 39 are the old testament. The
     * titulo is the name of the book-name string, the sigla the name of the abbreviation string
     * "<titulo>_sigla"; both are resolved with LocaleResourceUtils.getStringInLocale.
     */
    private static final String[] BOOKS = {
            "genesis", "exodo", "levitico", "numeros", "deuteronomio", "josue", "juizes", "rute",
            "samuel_1", "samuel_2", "reis_1", "reis_2", "cronicas_1", "cronicas_2", "esdras",
            "neemias", "ester", "jo", "salmos", "proverbios", "eclesiastes", "cantares", "isaias",
            "jeremias", "lamentacoes", "ezequiel", "daniel", "oseias", "joel", "amos", "obadias",
            "jonas", "miqueias", "naum", "habacuque", "sofonias", "ageu", "zacarias", "malaquias",
            "mateus", "marcos", "lucas", "joao", "atos", "romanos", "corintios_1", "corintios_2",
            "galatas", "efesios", "filipenses", "colossenses", "tessalonicenses_1",
            "tessalonicenses_2", "timoteo_1", "timoteo_2", "tito", "filemom", "hebreus", "tiago",
            "pedro_1", "pedro_2", "joao_1", "joao_2", "joao_3", "judas", "apocalipse"};

    private Context context;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Kept for getLocaleCode.
        this.context = context;
    }

    /**
     * SQLiteOpenHelper runs this only when the database file does not exist yet, inside a
     * transaction. A failure here leaves no partial tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is set explicitly from the position in BOOKS, not generated, so it always equals
        // the book number.
        db.execSQL("CREATE TABLE Livro (id INTEGER PRIMARY KEY, titulo TEXT, sigla TEXT, testamento TEXT);");
        for (int i = 0; i < BOOKS.length; i++) {
            ContentValues values = new ContentValues();
            // Ids start at 1. BOOKS[0], genesis, is id 1, and BOOKS[39], mateus, is id 40, the
            // first book marked NT.
            values.put("id", i + 1);
            values.put("titulo", BOOKS[i]);
            values.put("sigla", BOOKS[i] + "_sigla");
            // i from 0 to 38 gives ids 1 to 39, the 39 old testament books. Reordering BOOKS
            // changes both ids and testaments.
            values.put("testamento", i < 39 ? "AT" : "NT");
            db.insert("Livro", null, values);
        }
        // marcado, favorito and lido hold the text 'true' or 'false'; cor_marcacao is 1 to 20.
        db.execSQL("CREATE TABLE versiculo_compl (id INTEGER PRIMARY KEY AUTOINCREMENT, id_livro INTEGER, capitulo INTEGER, numero INTEGER, marcado TEXT, cor_marcacao INTEGER, favorito TEXT, anotacao TEXT, lido boolean DEFAULT false);");
        // timelong is the time of the reading in milliseconds.
        db.execSQL("CREATE TABLE historico (id INTEGER PRIMARY KEY AUTOINCREMENT, timelong INTEGER, id_livro INTEGER, id_capitulo INTEGER, id_versiculo INTEGER DEFAULT 1);");
        db.execSQL("CREATE TABLE favorite_id (id integer primary key, table_name text, ids text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The columns the first version lacked (versiculo_compl.lido, historico.id_versiculo) are
        // added by the code that uses them, through SqliteHelper.hasColumn and addColumn.
    }

    /**
     * The language of the app, used for the texts of error dialogs; the repositories that follow
     * the translation override it.
     */
    public String getLocaleCode() {
        return LocaleUtils.getLanguageCode(context);
    }
}
