/*
 * Walks from the launcher to four dashboard entries in Portuguese, checking that each downloads
 * its file into dataDir/mp3 and shows its content. Every test gets a started ContentServer and a
 * cleared TranslationSettings cache. Each reaches the dashboard through startApp, which stores the
 * accepted policy, follows launcher, splash and dashboard, and drops the translation-list intent
 * the dashboard opens on a first start. Entries are found by title with clickEntry. Screens opened
 * after a download are awaited with awaitNextStarted, which polls. Screens opened at once are read
 * straight from the shadow. Both kinds are then built with follow.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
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

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/**
 * The daily bread, the dictionaries, the topics and the reading plans as a user reaches them on a
 * first start on a phone in Portuguese: from the launcher to the dashboard, their files downloaded
 * from the content server (the stand-in in stubs/server) into <dataDir>/mp3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt")
public class DashboardContentTest {

    private Application app;
    private File mp3;

    @Before
    public void setUp() {
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        // Downloads land here, for example pao_diario_en.mp3 and dicionario_pt.mp3; the topics
        // test also writes its own translation database into this folder.
        mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        // the static cache of TranslationSettings would still hold the previous test's preferences
        TranslationSettings.preferences = null;
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void devotionalOfTheChosenDayShows() {
        DashboardActivity dashboard = startApp();
        // The day list is awaited on the dashboard rather than read at once, because it opens only
        // after its download.
        clickEntry(dashboard, R.string.daily_bread);

        DailyBreadDictionaryActivity days = follow(awaitNextStarted(dashboard), DailyBreadDictionaryActivity.class);
        ListView list = (ListView) days.findViewById(R.id.SCHEDULE);
        // a day for every day of the year, as the reminder opens today's
        assertEquals(366, list.getAdapter().getCount());
        // Row 2 is the day that the English test shows as The good shepherd; here its Portuguese
        // text O bom pastor is expected.
        click(list, 2);

        // The day list opens the devotional at once, so its intent is read directly without
        // waiting.
        DailyBreadActivity devotional = follow(shadowOf(days).getNextStartedActivity(), DailyBreadActivity.class);
        String shown = text(devotional, R.id.detailContent);
        assertTrue(shown, shown.contains("O bom pastor"));
        assertTrue(shown, shown.contains("O SENHOR é o meu pastor; nada me faltará (Salmos 23.1)."));
    }

    @Test
    @Config(qualifiers = "en")
    public void devotionalListAndTextAreInTheUsersLanguage() {
        // English chosen in the settings
        new PreferencesHelper(app).putString2("userlanguage", "en");
        // The userlanguage preference is written before startApp, and the method's en qualifier
        // replaces the class's pt, so both the downloaded file name and the texts are English.
        DashboardActivity dashboard = startApp();
        clickEntry(dashboard, R.string.daily_bread);

        DailyBreadDictionaryActivity days = follow(awaitNextStarted(dashboard), DailyBreadDictionaryActivity.class);
        // The language code en is part of the downloaded file's name.
        assertTrue(new File(mp3, "pao_diario_en.mp3").exists());
        ListView list = (ListView) days.findViewById(R.id.SCHEDULE);
        assertEquals("The good shepherd", rowText(list, 2, R.id.dictItemTitle));
        click(list, 2);

        DailyBreadActivity devotional = follow(shadowOf(days).getNextStartedActivity(), DailyBreadActivity.class);
        assertTrue(text(devotional, R.id.detailContent).contains("The LORD is my shepherd; I shall not want"));
    }

    @Test
    public void dictionaryChosenInTheCatalogueIsDownloadedBrowsedAndKeepsFavourites() {
        DashboardActivity dashboard = startApp();
        // The dictionary entry shows a dialog listing the books instead of starting a screen;
        // openCatalogue returns that dialog's list.
        ListView books = openCatalogue(dashboard);
        assertEquals(2, books.getAdapter().getCount());
        assertEquals("Dicionário Bíblico", rowText(books, 0, R.id.translation_name));
        assertEquals("Hinário dos Salmos", rowText(books, 1, R.id.translation_name));
        // Choosing the first book starts its download, and the dictionary screen is then started
        // by the dashboard, hence awaitNextStarted on dashboard.
        click(books, 0);

        DictionaryActivity dictionary = follow(awaitNextStarted(dashboard), DictionaryActivity.class);
        assertTrue(new File(mp3, "dicionario_pt.mp3").exists());
        ListView words = (ListView) dictionary.findViewById(R.id.listView);
        // Six words, with Arca at position 2.
        assertEquals(6, words.getAdapter().getCount());
        assertEquals("Arca", rowText(words, 2, R.id.dictItemTitle));
        click(words, 2);

        DictionaryDetailActivity detail = follow(shadowOf(dictionary).getNextStartedActivity(), DictionaryDetailActivity.class);
        assertTrue(text(detail, R.id.detailContent).contains("Grande embarcação construída por Noé"));
        // the entry has a picture on the server
        assertEquals(View.VISIBLE, detail.findViewById(R.id.picture).getVisibility());
        detail.findViewById(R.id.arrow_right).performClick();
        assertTrue(text(detail, R.id.detailContent).contains("Cidade de Judá onde nasceu o rei Davi"));
        // this one has none: Arca's is not left above it
        assertEquals(View.GONE, detail.findViewById(R.id.picture).getVisibility());
        // Belém is marked as favourite, then arrow_left goes back to Arca, whose picture must show
        // again in the same detail screen.
        detail.findViewById(R.id.favorite).performClick();
        detail.findViewById(R.id.arrow_left).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.picture).getVisibility());

        // the drawer's second entry lists the favourites
        click((ListView) dictionary.findViewById(R.id.list_slidermenu), 1);
        // The drawer opens the favourites at once, and only Belém was marked, so the list holds
        // one row.
        DictionaryFavoritesActivity favorites = follow(shadowOf(dictionary).getNextStartedActivity(), DictionaryFavoritesActivity.class);
        ListView favoriteList = (ListView) favorites.findViewById(R.id.list);
        assertEquals(1, favoriteList.getAdapter().getCount());
        assertEquals("4 - Belém", rowText(favoriteList, 0, R.id.name));

        // once downloaded, the dictionary opens at once from the catalogue
        DashboardActivity again = startApp();
        // This is the second startApp on the same application data: dicionario_pt.mp3 already
        // exists, so the next intent is read without waiting.
        click(openCatalogue(again), 0);
        assertEquals(DictionaryActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicsAreDownloadedAndATopicListsItsVerses() {
        // the translation the launcher sets up on a first start (pt_alm.mp3), with a few verses
        mp3.mkdirs();
        // A translation database is written by hand under the name pt_alm.mp3, with four verses of
        // book 19, chapter 23. The Paz topic is expected to list only verses 1 and 3, so verse 4's
        // text must be absent.
        SQLiteDatabase translation = SQLiteDatabase.openOrCreateDatabase(new File(mp3, "pt_alm.mp3"), null);
        translation.execSQL("CREATE TABLE versiculo (id INTEGER PRIMARY KEY, id_livro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT)");
        translation.execSQL("INSERT INTO versiculo VALUES (1, 19, 23, 1, 'O SENHOR é o meu pastor; nada me faltará.'),"
                + " (2, 19, 23, 2, 'Deitar-me faz em verdes pastos.'), (3, 19, 23, 3, 'Refrigera a minha alma.'),"
                + " (4, 19, 23, 4, 'Ainda que eu andasse pelo vale da sombra da morte.')");
        translation.close();

        DashboardActivity dashboard = startApp();
        clickEntry(dashboard, R.string.dashboard_topics);

        ListOfListActivity topics = follow(awaitNextStarted(dashboard), ListOfListActivity.class);
        ListView list = (ListView) topics.findViewById(R.id.listView);
        assertEquals(6, list.getAdapter().getCount());
        // The loop has no bound of its own; it relies on Paz being among the rows.
        int peace = 0;
        while (!"Paz".equals(rowText(list, peace, R.id.dictItemTitle))) {
            peace++;
        }
        click(list, peace);

        ListOfList2Activity verses = follow(shadowOf(topics).getNextStartedActivity(), ListOfList2Activity.class);
        ListView verseList = (ListView) verses.findViewById(R.id.SCHEDULE);
        // A single row holds all of the topic's verses, each shown as the number, a dot and its
        // text.
        assertEquals(1, verseList.getAdapter().getCount());
        String shown = rowText(verseList, 0, R.id.verse_text);
        assertTrue(shown, shown.contains("1. O SENHOR é o meu pastor; nada me faltará."));
        assertTrue(shown, shown.contains("3. Refrigera a minha alma."));
        assertTrue(shown, !shown.contains("vale da sombra"));
    }

    @Test
    public void readingPlansAreDownloadedAndAPlanIsStarted() {
        DashboardActivity dashboard = startApp();
        clickEntry(dashboard, R.string.reading_plan);

        SelectReadingPlanActivity select = follow(awaitNextStarted(dashboard), SelectReadingPlanActivity.class);
        // The screen opens with an offer dialog whose title sits in a view with id dialogTitle
        // rather than the dialog's own title.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(select.getString(R.string.offer_reading_plan), shadowOf(offer).getMessage().toString());
        assertEquals(select.getString(R.string.attention), ((TextView) offer.findViewById(R.id.dialogTitle)).getText().toString());
        ListView plans = null;
        // The loop keeps the list of the last ReadingPlanFragment. If there is none, plans stays
        // null and the count assertion throws.
        for (Fragment fragment : select.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReadingPlanFragment) {
                plans = (ListView) fragment.getView().findViewById(R.id.selectReadingPlanlistView);
            }
        }
        assertEquals(2, plans.getAdapter().getCount());
        assertEquals("Primeiros passos", rowText(plans, 1, R.id.readingPlanTitle));
        // Row 1 is Primeiros passos.
        click(plans, 1);

        ReadingPlanActivity plan = follow(shadowOf(select).getNextStartedActivity(), ReadingPlanActivity.class);
        // Starting the plan selects day 1 as today and leaves exactly one active plan in the
        // repository.
        assertEquals("Dia 1 (hoje)", ((Spinner) plan.findViewById(R.id.spDays)).getSelectedItem().toString());
        assertEquals(1, new ReadingPlanRepository(app).getActivePlans().size());
    }

    /** The launcher with the terms already accepted, the ad splash, then the dashboard. */
    private DashboardActivity startApp() {
        // Version 1 is stored so PrivacyPolicyActivity moves on at once.
        new PreferencesHelper(app).putString2("CURRENT_PRIVACY_POLICY_VERSION", "1");
        Activity launcher = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        idle();
        Activity splash = follow(shadowOf(launcher).getNextStartedActivity(), OpenAdSplashActivity.class);
        DashboardActivity dashboard = follow(shadowOf(splash).getNextStartedActivity(), DashboardActivity.class);
        // without a translation file the dashboard offers the translations first (AppStartTest)
        shadowOf(dashboard).getNextStartedActivity();
        return dashboard;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws when no grid item has the title, and does not idle, so the caller chooses whether to
     * await a download or read the intent directly.
     */
    private static void clickEntry(DashboardActivity dashboard, int titleId) {
        GridView grid = (GridView) dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(titleId);
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no dashboard entry " + title);
    }

    /**
     * Checks by its title that the latest dialog is the catalogue, then returns its list of books.
     */
    private static ListView openCatalogue(DashboardActivity dashboard) {
        clickEntry(dashboard, R.string.dashboard_dictionary);
        AlertDialog catalogue = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dashboard.getString(R.string.dashboard_dictionary), shadowOf(catalogue).getTitle().toString());
        return catalogue.getListView();
    }

    /**
     * Builds the row through the adapter and clicks it with the adapter's own item id, so the
     * listener gets the same position and id as a real tap.
     */
    private static void click(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /**
     * Inflates a fresh row with no convertView and reads one TextView, whether or not the list has
     * laid out children.
     */
    private static String rowText(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Lets the download run and deliver its result on the main thread, then gives the screen it opened. */
    private static Intent awaitNextStarted(Activity from) {
        // Up to 200 rounds of idle, read and a 50 ms sleep, about 10 seconds in all. The sleep
        // gives the download time to progress, and the idle delivers what it posts to the main
        // looper.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("no screen opened", next);
        return next;
    }

    /** Starts the screen the intent names, as the system would, and checks it is the expected one. */
    private static <T extends Activity> T follow(Intent next, Class<T> expected) {
        // Checked before building, so a wrong screen fails with both class names shown.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }
}
