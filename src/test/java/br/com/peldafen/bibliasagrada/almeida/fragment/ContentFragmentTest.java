/*
 * Robolectric tests that build a topics database and a translation database on disk, open
 * ListOfListActivity, and check the topic list, its filter and the verse list opened by tapping a
 * topic. The setup method writes both SQLite files into <dataDir>/mp3 and points the preference
 * key TRANSLATION_DB_VERSE_FILE_PATH at the translation before any activity is built, so each test
 * depends on that order. The helpers read rows by asking the adapter for fresh row views and find
 * a topic by its shown text, so no test relies on the order of the topics. awaitCount runs the
 * main looper while it waits, because the filter's result only reaches the list through it.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.activity.ListOfList2Activity;
import br.com.peldafen.bibliasagrada.almeida.activity.ListOfListActivity;
import br.com.peldafen.bibliasagrada.almeida.model.NumberedLine;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Verses by topic: the topic list of ListOfListActivity and the verses of the tapped topic.
 * The topics file and the translation are SQLite files made in <dataDir>/mp3 with the tables the
 * repository reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    /**
     * Set in the setup method; the filter test reads preferences through it after the tap.
     */
    private Application app;

    @Before
    public void makeTopicsAndTranslation() {
        app = RuntimeEnvironment.getApplication();
        File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        mp3.mkdirs();

        // The stored descriptions are keys; the tests expect them on screen as "Amor", "Fé" and
        // "Esperança".
        SQLiteDatabase topics = SQLiteDatabase.openOrCreateDatabase(new File(mp3, "temas.mp3"), null);
        topics.execSQL("CREATE TABLE tema (id INTEGER PRIMARY KEY, descricao TEXT)");
        topics.execSQL("INSERT INTO tema VALUES (1, 'tema_amor'), (2, 'tema_fe'), (3, 'tema_esperanca')");
        topics.execSQL("CREATE TABLE versiculo_tema (id INTEGER PRIMARY KEY, id_tema INTEGER, id_livro INTEGER, capitulo INTEGER, numero TEXT)");
        // numero is TEXT so one reference can hold a range: topic 1 has book 43 chapter 3 verse
        // "16" and book 62 chapter 4 range "7-8", and topic 2 has one verse.
        topics.execSQL("INSERT INTO versiculo_tema VALUES (1, 1, 43, 3, '16'), (2, 1, 62, 4, '7-8'), (3, 2, 58, 11, '1')");
        topics.close();

        File translationFile = new File(mp3, "pt_alm.mp3");
        SQLiteDatabase translation = SQLiteDatabase.openOrCreateDatabase(translationFile, null);
        translation.execSQL("CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        // Verse 9 of book 62 chapter 4 is stored only so the test can show that the range "7-8"
        // stops at 8.
        translation.execSQL("INSERT INTO versiculo VALUES (1, 43, 3, 16, 'Porque Deus amou o mundo de tal maneira'),"
                + " (2, 62, 4, 7, 'Amados, amemo-nos uns aos outros'),"
                + " (3, 62, 4, 8, 'Aquele que não ama não conhece a Deus'),"
                + " (4, 62, 4, 9, 'Nisto se manifestou o amor de Deus'),"
                + " (5, 58, 11, 1, 'Ora, a fé é o firme fundamento')");
        translation.close();
        // Written after the file is closed, and before any activity is built, so the path points
        // at a finished database.
        new PreferencesHelper(app).putString2("TRANSLATION_DB_VERSE_FILE_PATH", translationFile.getAbsolutePath());
    }

    private static ListView topicList(ListOfListActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /**
     * Builds a new row view with getView(position, null, list) instead of reading the list's
     * children, so it works even when the ListView has laid out no rows, then reads the TextView
     * with viewId.
     */
    private static String text(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    /**
     * Scans the adapter items as NumberedLine and compares their shown text; a missing topic fails
     * the test with its name instead of returning a position.
     */
    private static int positionOf(ListAdapter adapter, String topic) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (topic.equals(((NumberedLine) adapter.getItem(i)).getText())) {
                return i;
            }
        }
        throw new AssertionError("no topic " + topic);
    }

    /** The filter runs on its own thread and hands its result to the main looper. */
    private static void awaitCount(ListView list, int count) throws InterruptedException {
        // Polls at most 200 times, sleeping 10 ms and then running queued main-looper work, so
        // about two seconds; the final assert makes a timeout fail with the expected and actual
        // counts.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void tappedTopicListsItsVersesWithTheirText() {
        ListOfListActivity topics = Robolectric.buildActivity(ListOfListActivity.class).setup().get();
        ListView list = topicList(topics);
        // Three rows, one for each row of tema.
        assertEquals(3, list.getAdapter().getCount());

        int love = positionOf(list.getAdapter(), "Amor");
        // The position is passed as both position and id of the click.
        list.performItemClick(list.getAdapter().getView(love, null, list), love, love);

        // The intent the tap started is reused to build the next activity, so its extras carry the
        // chosen topic.
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(ListOfList2Activity.class.getName(), next.getComponent().getClassName());
        ListOfList2Activity verses = Robolectric.buildActivity(ListOfList2Activity.class, next).setup().get();
        ListView verseList = (ListView) verses.findViewById(R.id.SCHEDULE);
        // Two rows for the two references of topic 1. The range "7-8" has a single row, so its two
        // verses must share it.
        assertEquals(2, verseList.getAdapter().getCount());
        String texts = text(verseList, 0, R.id.verse_text) + " | " + text(verseList, 1, R.id.verse_text);
        assertTrue(texts, texts.contains("Porque Deus amou o mundo de tal maneira"));
        // a range gives every verse of it, each with its number
        assertTrue(texts, texts.contains("7. Amados, amemo-nos uns aos outros"));
        assertTrue(texts, texts.contains("8. Aquele que não ama não conhece a Deus"));
        // Verse 9 lies in the same chapter, but outside "7-8".
        assertTrue(texts, !texts.contains("Nisto se manifestou"));
    }

    @Test
    public void filterFindsTopicWithOrWithoutAccentsAndOpensIt() throws Exception {
        ListOfListActivity topics = Robolectric.buildActivity(ListOfListActivity.class).setup().get();
        ListView list = topicList(topics);
        EditText search = (EditText) topics.findViewById(R.id.inputSearch);

        // "esperanca" has no cedilla and still matches "Esperança"; "FÉ" below is upper case and
        // matches "Fé", so the filter ignores accents and case.
        search.setText("esperanca");
        awaitCount(list, 1);
        assertEquals("Esperança", text(list, 0, R.id.dictItemTitle));

        search.setText("FÉ");
        awaitCount(list, 1);
        assertEquals("Fé", text(list, 0, R.id.dictItemTitle));

        // Tapping filtered row 0 must store the topic's database id 2 and its shown description,
        // not the row's position.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PreferencesHelper prefs = new PreferencesHelper(app);
        assertEquals(2, prefs.getInt("selectedTopicIdInt", 0));
        assertEquals("Fé", prefs.getString("topicDescriptionString", ""));

        // An empty filter brings back all three topics.
        search.setText("");
        awaitCount(list, 3);
    }
}
