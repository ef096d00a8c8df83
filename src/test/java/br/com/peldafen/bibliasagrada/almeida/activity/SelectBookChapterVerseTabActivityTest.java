/*
 * Checks that the book, chapter and verse picker opens on the chapter tab of the book stored in
 * preferences. Before each test a small SQLite translation is written to the app's files
 * directory, and its path is stored where the app reads it. The test sets the stored book and the
 * static start tab before building the activity, then finds the displayed chapter fragment.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The book / chapter / verse picker as the reader opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectBookChapterVerseTabActivityTest {

    private PreferencesHelper prefs;

    /**
     * A translation with Genesis 1 and 2, three verses each.
     */
    @Before
    public void sampleTranslation() {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "sample_translation.mp3");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        // One id counter across both chapters gives the six rows ids 1 to 6, keeping the primary
        // key unique.
        int id = 1;
        for (int chapter = 1; chapter <= 2; chapter++) {
            for (int verse = 1; verse <= 3; verse++) {
                db.execSQL("INSERT INTO versiculo VALUES (?, 1, ?, ?, ?)",
                        new Object[]{id++, chapter, verse, "Gênesis " + chapter + ":" + verse});
            }
        }
        // The database is closed before any activity opens the same file.
        db.close();
        prefs = new PreferencesHelper(app);
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", file.getAbsolutePath());
    }

    /**
     * Returns the first fragment of the given type that is added and has a view, so a page that is
     * only registered is not used; if none, the test fails with the page's class name.
     */
    private static <T extends Fragment> T shown(SelectBookChapterVerseTabActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The reader's chapter button and the reading progress open the picker on the chapter tab of
     * the book stored before.
     */
    @Test
    public void startTabOpensTheChapterTabOfTheStoredBook() {
        // Book 1 is stored so the chapter tab lists Genesis, which has two chapters in the sample.
        prefs.putInt("BOOK_ID_INT", 1);
        // The static start tab must be set before buildActivity, since the activity reads it while
        // it is being built.
        SelectBookChapterVerseTabActivity.startTab = 1;
        SelectBookChapterVerseTabActivity activity =
                Robolectric.buildActivity(SelectBookChapterVerseTabActivity.class).setup().get();
        // Lets the pager and its fragments finish their posted work before the tab and buttons are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        View chapterTab = shown(activity, ChapterListFragment.class).getView();
        // The view with id 2 is expected to be a button reading "2", the sample book's second
        // chapter.
        assertEquals("2", ((android.widget.Button) chapterTab.findViewById(2)).getText().toString());
    }
}
