package br.com.peldafen.bibliasagrada.almeida.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import br.com.peldafen.bibliasagrada.almeida.model.ExtendedVerse;

/**
 * The main database (DatabaseHelper's schema) with a sample translation file attached, read and
 * written through the reader's repository.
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
        File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        mp3.mkdirs();
        File translation = new File(mp3, "pt_alm.mp3");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(translation, null);
        db.execSQL("CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        Object[][] rows = {
                {1, 1, 1, 1, "No princípio criou Deus os céus e a terra."},
                {2, 1, 1, 2, "E a terra era sem forma e vazia."},
                {3, 1, 1, 3, "E disse Deus: Haja luz; e houve luz."},
                {4, 1, 2, 1, "Assim os céus, a terra e todo o seu exército foram acabados."},
                {5, 43, 3, 16, "Porque Deus amou o mundo de tal maneira."}};
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO versiculo VALUES (?, ?, ?, ?, ?)", row);
        }
        db.close();
        preferences.putString("TRANSLATION_DB_VERSE_FILE_PATH", translation.getPath());
    }

    @Test
    public void chapterQueryReadsTheTranslationWithTheBookName() {
        VerseDatabase repository = new VerseDatabase(app);

        List<BibleVerse> verses = repository.getVersesForChapter(1, 1);

        assertEquals(3, verses.size());
        assertEquals("1. No princípio criou Deus os céus e a terra.", verses.get(0).getCrossReference());
        assertEquals("3. E disse Deus: Haja luz; e houve luz.", verses.get(2).getCrossReference());
        assertEquals("Gênesis", verses.get(0).getBookName());
        assertEquals(2, repository.getLastChapter(1));
        assertEquals("joao", repository.getBookTitle(43));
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

        preferences.putBoolean("TRANSLATION_ONLY_NT", true);
        List<BibleVerse> newTestament = repository.getBooksForLanguage();
        assertEquals(27, newTestament.size());
        assertEquals(40, newTestament.get(0).getChapterNumber());
        assertEquals("Mateus", newTestament.get(0).getBookName());

        preferences.putBoolean("TRANSLATION_ONLY_NT", false);
        preferences.putBoolean("TRANSLATION_ONLY_OT", true);
        List<BibleVerse> oldTestament = repository.getBooksForLanguage();
        assertEquals(39, oldTestament.size());
        assertEquals("Malaquias", oldTestament.get(38).getBookName());
    }

    @Test
    public void whatTheReaderStoresReadsBack() {
        VerseDatabase repository = new VerseDatabase(app);

        repository.setFavorite(1, 1, 2, true);
        repository.updateMark(1, 1, 3, true, 5);
        repository.updateAnnotation(1, 1, 3, "luz");
        repository.setChapterRead(1, 1, true);
        repository.recordHistory(43, 3, 16);

        List<BibleVerse> verses = repository.getVersesForChapter(1, 1);
        assertFalse(verses.get(0).isIndented());
        assertTrue(verses.get(1).isIndented());
        assertTrue(verses.get(2).isHighlighted());
        assertEquals(5, verses.get(2).getLength());
        assertEquals("luz", verses.get(2).getText());
        assertTrue(repository.isChapterRead(1, 1));
        assertFalse(repository.isChapterRead(1, 2));

        List<ExtendedVerse> history = repository.getHistory();
        assertEquals(1, history.size());
        assertEquals("16. Porque Deus amou o mundo de tal maneira.", history.get(0).getCrossReference());

        FavoriteRepository favorites = new FavoriteRepository(app, "dicionario");
        favorites.saveFavoriteIds("dicionario", "(1,5,9) ");
        assertEquals("(1,5,9) ", favorites.getStoredIds("dicionario"));
    }
}
