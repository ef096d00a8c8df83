/*
 * Builds a small SQLite translation file, points TRANSLATION_DB_VERSE_FILE_PATH at it, and follows
 * the verse of the day from the receiver to the reader. The receiver posts notification 101, whose
 * content intent opens VerseOfTheDayActivity; that screen shows the reference and text, and its
 * read button stores the verse position and opens MainActivity. The expected chapter is worked out
 * from DateUtils on the same day, so the test passes on any date. A second test points the path at
 * a missing file and expects an empty verse and a hidden read button.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.broadcast_receiver.VerseOfDayNotificationReceiver;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The verse of the day notification opens its screen, which shows a verse of the translation and
 * opens the reader at it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerseOfTheDayActivityTest {

    @Test
    public void notificationOpensTheVerseOfTheDayAndTheReaderAtIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A translation that holds only Romans 1 to 3, one verse each: the books it lacks are passed
        // over, and the day of the year picks the chapter.
        File file = new File(app.getFilesDir(), "sample_translation.mp3");
        // Translation files are SQLite databases despite their .mp3 name; openOrCreateDatabase
        // creates this one in the files directory.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        for (int chapter = 1; chapter <= 3; chapter++) {
            // Each row uses book id 45 and verse 1; its id and chapter both equal the loop
            // counter, and its text is "Romanos n", so the text shows which chapter was picked.
            db.execSQL("INSERT INTO versiculo VALUES (?, 45, ?, 1, ?)", new Object[]{chapter, chapter, "Romanos " + chapter});
        }
        db.close();
        // Maps any day of the year onto chapters 1 to 3; for example, day 100 gives 100 % 3 = 1,
        // so chapter 2.
        int chapter = DateUtils.getCurrentDayOfYear() % 3 + 1;
        PreferencesHelper prefs = new PreferencesHelper(app);
        prefs.putString("TRANSLATION_DB_VERSE_FILE_PATH", file.getAbsolutePath());

        // onReceive is called directly with an empty intent, and the notification is read right
        // afterwards without idling the looper.
        new VerseOfDayNotificationReceiver().onReceive(app, new Intent());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VerseOfTheDayActivity.class.getName(), opens.getComponent().getClassName());

        VerseOfTheDayActivity activity = Robolectric.buildActivity(VerseOfTheDayActivity.class, opens).setup().get();
        String reference = ((TextView) activity.findViewById(R.id.verseOfDayReference)).getText().toString();
        // Only the chapter:verse ending is checked, not the book name before it; the reference
        // itself is the failure message.
        assertTrue(reference, reference.endsWith(" " + chapter + ":1"));
        // The text is expected with its verse number prefix, "1. ".
        assertEquals("1. Romanos " + chapter,
                ((TextView) activity.findViewById(R.id.verseOfDayText)).getText().toString());

        View read = activity.findViewById(R.id.verseOfDayOpen);
        assertEquals(View.VISIBLE, read.getVisibility());
        read.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The click must store book 45, the chosen chapter and verse 1; the defaults of 0 make a
        // missing key fail.
        assertEquals(45, prefs.getInt("BOOK_ID", 0));
        assertEquals(chapter, prefs.getInt("CHAPTER_NUMBER", 0));
        assertEquals(1, prefs.getInt("VERSE_NUMBER", 0));
    }

    @Test
    public void withoutATranslationNoVerseAndNoReaderButton() {
        Application app = RuntimeEnvironment.getApplication();
        // Points at a file that is never created.
        new PreferencesHelper(app).putString("TRANSLATION_DB_VERSE_FILE_PATH", new File(app.getFilesDir(), "none.mp3").getAbsolutePath());

        VerseOfTheDayActivity activity = Robolectric.buildActivity(VerseOfTheDayActivity.class).setup().get();

        assertEquals("", ((TextView) activity.findViewById(R.id.verseOfDayText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.verseOfDayOpen).getVisibility());
    }
}
