/*
 * setUp makes a translation database holding only an empty versiculo table and stores its path
 * under TRANSLATION_DB_VERSE_FILE_PATH. VerseDatabase then lists the books, while the test flips
 * the TRANSLATION_ONLY_NT and TRANSLATION_ONLY_OT preferences between calls on the same instance.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;

/**
 * The main database (DatabaseHelper's schema) with a translation file attached, read through the
 * reader's repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class MainDatabaseTest {

    private Application app;
    private PreferencesHelper preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = new PreferencesHelper(app);
        // The translation file sits in an mp3 folder under the app's data directory and is named
        // pt_alm.mp3. It is opened as a SQLite database all the same.
        File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        mp3.mkdirs();
        File translation = new File(mp3, "pt_alm.mp3");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(translation, null);
        // The table gets no rows, so the 66 book names checked below do not come from verse rows
        // in this file.
        db.execSQL("CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        // Closed before the repository opens the same file.
        db.close();
        preferences.putString("TRANSLATION_DB_VERSE_FILE_PATH", translation.getPath());
    }

    @Test
    public void bookListHasTheSixtySixBooksSplitByTestament() {
        VerseDatabase repository = new VerseDatabase(app);

        List<BibleVerse> all = repository.getBooksForLanguage();
        assertEquals(66, all.size());
        assertEquals("Gênesis", all.get(0).getBookName());
        assertEquals("Gn", all.get(0).getFootnote());
        assertEquals("Apocalipse", all.get(65).getBookName());
        assertEquals("Ap", all.get(65).getFootnote());

        // The same repository instance gives a different list after the flag changes, so it reads
        // the preference on each call.
        preferences.putBoolean("TRANSLATION_ONLY_NT", true);
        List<BibleVerse> newTestament = repository.getBooksForLanguage();
        assertEquals(27, newTestament.size());
        // getChapterNumber returns 40 for Mateus, its position in the full 66-book list.
        assertEquals(40, newTestament.get(0).getChapterNumber());
        assertEquals("Mateus", newTestament.get(0).getBookName());

        // NT is switched off first, so the next list is not read with both flags set.
        preferences.putBoolean("TRANSLATION_ONLY_NT", false);
        preferences.putBoolean("TRANSLATION_ONLY_OT", true);
        List<BibleVerse> oldTestament = repository.getBooksForLanguage();
        assertEquals(39, oldTestament.size());
        assertEquals("Malaquias", oldTestament.get(38).getBookName());
    }
}
