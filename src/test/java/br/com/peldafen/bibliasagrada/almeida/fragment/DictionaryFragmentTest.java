/*
 * A Robolectric test for the word list of DictionaryActivity. It writes a hinario table into
 * <dataDir>/mp3/hinario.mp3 and calls DictionaryDownloadTask.applyDictionarySettings with a
 * FeatureConfig named "hinario", as a finished download does. It then follows the started intent
 * into DictionaryActivity, filters with an upper-case accented query, opens the single match and
 * checks that DictionaryDetailActivity shows that entry's description. Each activity is built from
 * the intent its predecessor started, so the steps must run in this order.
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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import br.com.peldafen.bibliasagrada.almeida.activity.DictionaryActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.DictionaryDetailActivity;
import br.com.peldafen.bibliasagrada.almeida.async.DictionaryDownloadTask;
import br.com.peldafen.bibliasagrada.almeida.model.FeatureConfig;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The word list of DictionaryActivity. The book is a hymn book file made in <dataDir>/mp3 with
 * the table the repository reads, chosen as the download task does once a download is done.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryFragmentTest {

    /**
     * Builds a fresh row view through the adapter and reads its dictItemTitle text.
     */
    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.dictItemTitle)).getText().toString();
    }

    @Test
    public void entryFoundByAccentedFilterOpensFromTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        mp3.mkdirs();
        // The file is named after the config name "hinario" plus ".mp3". Column fav holds the text
        // 'false' in every row.
        SQLiteDatabase book = SQLiteDatabase.openOrCreateDatabase(new File(mp3, "hinario.mp3"), null);
        book.execSQL("CREATE TABLE hinario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT)");
        book.execSQL("INSERT INTO hinario VALUES (11, 'false', 'Salmo 23', 'O Senhor é o meu pastor'),"
                + " (12, 'false', 'Coração grato', 'Louvarei ao Senhor de todo o meu coração'),"
                + " (13, 'false', 'Graça e paz', 'Graça a vós e paz da parte de Deus')");
        book.close();

        FeatureConfig hymns = new FeatureConfig();
        hymns.setName("hinario");
        hymns.setDescription("Hinário");
        hymns.setIconType("icon-object");
        // Only applyDictionarySettings is called and no download runs. The two null arguments are
        // never touched on this path, and the activity is started from the application, hence
        // shadowOf(app).
        new DictionaryDownloadTask(app, null, null, "hinario.zip", hymns).applyDictionarySettings(hymns);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), started.getComponent().getClassName());

        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, started).setup().get();
        ListView list = (ListView) dictionary.findViewById(R.id.listView);
        // One row for each of the three hinario rows.
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) dictionary.findViewById(R.id.inputSearch)).setText("CORAÇÃO");
        // the filter runs on its own thread and hands its result to the main looper
        for (int i = 0; i < 200 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only row 12 contains "coração", both in its word and in its description, so the filtered
        // list must shrink to one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Coração grato", text(list, 0));

        // Opens the only remaining row, which is row 12 of the table.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(dictionary).getNextStartedActivity();
        assertEquals(DictionaryDetailActivity.class.getName(), next.getComponent().getClassName());
        DictionaryDetailActivity detail = Robolectric.buildActivity(DictionaryDetailActivity.class, next).setup().get();
        // The detail screen must show the descricao of row 12.
        String shown = ((TextView) detail.findViewById(R.id.detailContent)).getText().toString();
        assertTrue(shown, shown.contains("Louvarei ao Senhor de todo o meu coração"));
    }
}
