/*
 * Runs the translation screens under a Portuguese locale against a local ContentServer, which a
 * test starts and tearDown always stops. setUp clears the static preferences cache of
 * TranslationSettings, runs setupTranslation again, and reports a Wi-Fi connection, so each test
 * begins with ALM selected but its file not yet in dataDir/mp3. The helpers find a tab's list by
 * fragment type, find a row by its AudioItem variant, and click or long press it; after a download
 * the test keeps idling the main looper until a result arrives. The tests check the files and the
 * TRANSLATION_* preferences after a download, after a failed one, after an offline click, and
 * after deletions.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.fragment.SelectTranslationFragment;
import br.com.peldafen.bibliasagrada.almeida.fragment.TranslationSelectFragment;
import br.com.peldafen.bibliasagrada.almeida.model.AudioItem;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/**
 * The translation screen lists the catalogue, downloads a translation from the content
 * server (the stand-in in stubs/server) into dataDir/mp3, and deletes a downloaded one. The
 * preferences start as TranslationSettings leaves them on a first start of a Portuguese device:
 * the build's translation (pt ALM), whose file is not there yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class TranslationDownloadTest {

    private Application app;
    private PreferencesHelper preferences;
    /**
     * Directory of the translation files, named language_initials.mp3 as in pt_alm.mp3 and
     * en_kjv.mp3.
     */
    private File mp3;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the static cache of TranslationSettings would still hold the previous test's preferences
        TranslationSettings.preferences = null;
        preferences = new PreferencesHelper(app);
        mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        // Leaves TRANSLATION_INITIALS at ALM and TRANSLATION_DB_VERSE_FILE_PATH at mp3/pt_alm.mp3,
        // as the failure and offline tests read back.
        TranslationSettings.setupTranslation(app);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Capabilities with a Wi-Fi transport on the active network make the code see a
        // connection; the offline test replaces them with capabilities that have no transport.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() {
        // Runs after every test, even when an assertion failed, so a server started in one test
        // cannot serve the next; tests that never started it also reach this call.
        ContentServer.stop();
    }

    @Test
    public void downloadedTranslationIsReadByTheReader() {
        // Only this test starts the server; the KJV test depends on it being down.
        ContentServer.start();
        // first start: the reader has no text yet; its translation button opens the translations
        MainActivity emptyReader = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView emptyChapter = emptyReader.findViewById(R.id.bibleContent);
        // The list has footer views, so an empty chapter means the adapter count equals the footer
        // count.
        assertEquals(0, emptyChapter.getAdapter().getCount() - emptyChapter.getFooterViewsCount());
        emptyReader.findViewById(R.id.abbreviation_translation).performClick();
        // getNextStartedActivity removes the intent from the queue; it is then used to build the
        // tab activity as if the reader had started it.
        Intent translations = shadowOf(emptyReader).getNextStartedActivity();
        assertEquals(SelectBibleTranslationTabActivity.class.getName(), translations.getComponent().getClassName());
        SelectBibleTranslationTabActivity activity = Robolectric.buildActivity(SelectBibleTranslationTabActivity.class, translations).setup().get();
        ListView list = listOf(activity, TranslationSelectFragment.class);

        // ALM is the current translation but its file is missing, so clicking its row starts the
        // download.
        clickRow(list, positionOf(list, "ALM"));
        Intent next = waitForNextActivity(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(mp3, "pt_alm.mp3").exists());
        assertFalse(new File(mp3, "pt_alm.jpg").exists());
        // The default true makes a missing key fail; the processing flag must be cleared once the
        // download succeeds.
        assertFalse(preferences.getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", true));

        // the reader opens on Genesis 1 of the downloaded translation
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView chapter = reader.findViewById(R.id.bibleContent);
        // Item 0 is the first verse; getCrossReference gives its text with a verse number prefix,
        // such as "1. No princípio…".
        BibleVerse first = (BibleVerse) chapter.getAdapter().getItem(0);
        assertEquals("1. No princípio, criou Deus os céus e a terra.", first.getCrossReference());
        assertEquals("Gênesis", first.getBookName());
        // The row is rendered as well, so the check covers the bound view and not just the model.
        View row = chapter.getAdapter().getView(0, null, chapter);
        assertTrue(((TextView) row.findViewById(R.id.historicDescription)).getText().toString()
                .contains("No princípio, criou Deus os céus e a terra."));
    }

    @Test
    public void withoutTheServerThePreviousTranslationIsRestored() {
        // The server was never started in this test, so the KJV download cannot succeed.
        SelectBibleTranslationTabActivity activity = Robolectric.buildActivity(SelectBibleTranslationTabActivity.class).setup().get();
        ListView list = listOf(activity, TranslationSelectFragment.class);

        clickRow(list, positionOf(list, "KJV"));
        // Polls for up to 20 seconds while the processing flag is still true; the default false
        // ends the loop at once if the flag was never set, and on timeout the flag assertion below
        // fails.
        long end = System.currentTimeMillis() + 20000;
        while (preferences.getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the warning is shown over the list, which stays to pick again
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(mp3, "en_kjv.mp3").exists());
        assertEquals("ALM", preferences.getString("TRANSLATION_INITIALS", null));
        // Both the initials and the file path must be back at the ALM values that setUp stored.
        assertEquals(new File(mp3, "pt_alm.mp3").getPath(), preferences.getString("TRANSLATION_DB_VERSE_FILE_PATH", null));
        assertFalse(preferences.getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.translation_not_available), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offlineTheTranslationInUseStays() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Capabilities with no transport type make the code see no connection, overriding the
        // Wi-Fi from setUp.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        SelectBibleTranslationTabActivity activity = Robolectric.buildActivity(SelectBibleTranslationTabActivity.class).setup().get();
        ListView list = listOf(activity, TranslationSelectFragment.class);

        // The assertions follow without idling the looper, so the refusal has to happen inside the
        // click.
        clickRow(list, positionOf(list, "KJV"));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("ALM", preferences.getString("TRANSLATION_INITIALS", null));
        assertEquals(new File(mp3, "pt_alm.mp3").getPath(), preferences.getString("TRANSLATION_DB_VERSE_FILE_PATH", null));
    }

    @Test
    public void longPressDeletesADownloadedTranslationButNotTheOneInUse() throws Exception {
        mp3.mkdirs();
        // Empty files are enough to be listed as downloaded; createNewFile returns true only if
        // the file did not exist before.
        assertTrue(new File(mp3, "pt_alm.mp3").createNewFile());
        assertTrue(new File(mp3, "en_kjv.mp3").createNewFile());
        SelectBibleTranslationTabActivity activity = Robolectric.buildActivity(SelectBibleTranslationTabActivity.class).setup().get();
        ListView downloaded = listOf(activity, SelectTranslationFragment.class);
        // Both files appear in the downloaded tab.
        assertEquals(2, downloaded.getAdapter().getCount());

        longPressAndConfirm(downloaded, positionOf(downloaded, "KJV"));
        assertFalse(new File(mp3, "en_kjv.mp3").exists());
        assertEquals(1, downloaded.getAdapter().getCount());

        // ALM is the translation in use, so confirming its removal must keep the file, and the
        // list stays at one row.
        longPressAndConfirm(downloaded, positionOf(downloaded, "ALM"));
        assertTrue(new File(mp3, "pt_alm.mp3").exists());
        assertEquals(1, downloaded.getAdapter().getCount());
    }

    /**
     * Searches the support fragment manager for the first fragment of the given class and returns
     * its listView; the fragment's view must exist, so the activity has to be set up first. Throws
     * AssertionError when no such fragment is attached.
     */
    private ListView listOf(SelectBibleTranslationTabActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * Matches on the AudioItem variant and also checks that the rendered row shows the same
     * initials, so a wrong binding fails here. The first match wins, and an absent variant throws
     * AssertionError.
     */
    private int positionOf(ListView list, String initials) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (initials.equals(((AudioItem) adapter.getItem(i)).getVariant())) {
                View row = adapter.getView(i, null, list);
                assertEquals(initials, ((TextView) row.findViewById(R.id.translation_initials)).getText().toString());
                return i;
            }
        }
        throw new AssertionError(initials + " not listed");
    }

    private void clickRow(ListView list, int position) {
        // A row built by the adapter is passed instead of a child of the list, so the click does
        // not depend on the list's children being laid out.
        View row = list.getAdapter().getView(position, null, list);
        // performItemClick calls the list's item click listener with the row, the position, and
        // the adapter's id for that position.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    private void longPressAndConfirm(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Calls the listener directly and passes the position as the id; this throws if no long
        // click listener is set.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        // The newest dialog is the confirmation that the long press opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wish_remove_translation), shadowOf(dialog).getMessage().toString());
        // the dialog's "yes" is its negative button
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idled so the deletion and the list refresh run before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the download task run and deliver its result on the main thread. */
    private Intent waitForNextActivity(SelectBibleTranslationTabActivity activity) {
        // Polls for up to 20 seconds: it idles the main looper, takes the next started intent, and
        // skips any with no component or that reopen the tab activity itself; every checked intent
        // is removed from the queue, so skipped ones are gone. The 20 ms sleep gives the download
        // task time to run between rounds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && !next.getComponent().getClassName().equals(SelectBibleTranslationTabActivity.class.getName())) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption during the sleep fails the test.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no screen was opened after the download");
    }
}
