/*
 * Tests for GameGalleryActivity against the bundled asset game-menu2-pt.json, which the setup
 * method also parses so expectations come from the same file. A card is a container child with a
 * gameName view. card(name) finds a card by its title, entry(category) finds the menu object for a
 * category, and open() clicks a card and returns the intent it started. The last test starts
 * ContentServer, reaches the gallery twice from the dashboard, and waits until each served file
 * lies whole in <dataDir>/mp3 before checking names and the games they open. stopServer runs after
 * every test.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;


import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.peldafen.bibliasagrada.almeida.game.jigsaw.JigsawPuzzleActivity;
import br.com.peldafen.bibliasagrada.almeida.game.memory.MemoryMainGameActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchMainMenuActivity;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingProgress;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import server.ContentServer;

/** The games menu from the bundled Portuguese game-menu file, offline. */
@RunWith(RobolectricTestRunner.class)
public class GameGalleryActivityTest {

    /**
     * Built in the setup method. The served-menu test replaces it with the gallery opened from the
     * dashboard.
     */
    private GameGalleryActivity gallery;
    /**
     * The bundled menu: one object per game with category, game, description and, for the quiz,
     * json and number-questions.
     */
    private JSONArray menu;

    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        InputStream in = context.getAssets().open("game-menu2-pt.json");
        // The "\\A" delimiter makes the Scanner return the whole stream as one token.
        menu = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        gallery = Robolectric.buildActivity(GameGalleryActivity.class,
                new Intent(context, GameGalleryActivity.class)).setup().get();
    }

    /**
     * Skips container children that have no gameName view.
     */
    private List<View> cards() {
        ViewGroup container = gallery.findViewById(R.id.gameGalleryContainer);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i).findViewById(R.id.gameName) != null)
                cards.add(container.getChildAt(i));
        return cards;
    }

    /**
     * Returns null when no card has that title; the coloring-book check relies on that.
     */
    private View card(String name) {
        for (View card : cards())
            if (((TextView) card.findViewById(R.id.gameName)).getText().toString().equals(name))
                return card;
        return null;
    }

    /**
     * Returns the first entry of the category and fails the test with the category name if there
     * is none.
     */
    private JSONObject entry(String category) throws Exception {
        for (int i = 0; i < menu.length(); i++)
            if (menu.getJSONObject(i).getString("category").equals(category))
                return menu.getJSONObject(i);
        throw new AssertionError(category);
    }

    /**
     * The card must exist; a missing title gives null here, and the click then throws.
     */
    private Intent open(String category) throws Exception {
        card(entry(category).getString("game")).performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void listsTheMenuGamesAndOpensTheQuizOnItsFile() throws Exception {
        // Four cards are listed.
        assertEquals(4, cards().size());
        JSONObject quiz = entry("ot");
        View quizCard = card(quiz.getString("game"));
        assertEquals(quiz.getString("description"),
                ((TextView) quizCard.findViewById(R.id.gameDescription)).getText().toString());

        Intent intent = open("ot");
        assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
        // The quiz gets its file from "json" as extra fileName and its length from
        // "number-questions" as extra number_questions.
        assertEquals(quiz.getString("json"), intent.getStringExtra("fileName"));
        assertEquals(quiz.getInt("number-questions"), intent.getIntExtra("number_questions", 0));
    }

    @Test
    public void eachCategoryOpensItsGameAndTheColoringBookIsNotListed() throws Exception {
        assertEquals(MemoryMainGameActivity.class.getName(), open("memory").getComponent().getClassName());
        assertEquals(JigsawPuzzleActivity.class.getName(), open("jigsaw").getComponent().getClassName());
        assertEquals(WordSearchMainMenuActivity.class.getName(), open("word_search").getComponent().getClassName());
        // The menu has a coloring_book entry, but the gallery shows no card for it.
        assertNull(card(entry("coloring_book").getString("game")));
    }

    @After
    public void stopServer() {
        // Runs after each test, including those that never start the server.
        ContentServer.stop();
    }

    /**
     * From the dashboard with the content server: from the second visit the served menu gives the
     * games their names, and the quiz and the word search theme it names open with their questions
     * and words, on files the server serves as well.
     */
    @Test
    public void servedMenuNamesItsGamesAndOpensThemOnServedFiles() throws Exception {
        // Started before the dashboard so the app can reach it from its first screen.
        ContentServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The first gallery is dropped. awaitDownload then blocks until the served menu file
        // parses as a JSON array.
        fromDashboard(dashboard);
        awaitDownload("game-menu2-pt.json");
        gallery = fromDashboard(dashboard);
        assertEquals(4, cards().size());

        // This title comes from the served menu; the gallery is found by it only on the second
        // visit.
        card("Quiz do Antigo Testamento").performClick();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The first question shows before the served quiz file has arrived; the wait that follows
        // lets its download finish.
        assertFalse(((TextView) quiz.findViewById(R.id.question)).getText().toString().isEmpty());
        awaitDownload("quiz-ot-pt.json");

        card("Caça-palavras").performClick();
        Intent menuIntent = shadowOf(gallery).getNextStartedActivity();
        // This first menu activity is built and dropped. A second one is built from the same
        // intent once word-search-pt.json is on disk, and only its themes are checked.
        Robolectric.buildActivity(WordSearchMainMenuActivity.class, menuIntent).setup();
        awaitDownload("word-search-pt.json");
        WordSearchMainMenuActivity menu = Robolectric.buildActivity(WordSearchMainMenuActivity.class, menuIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) menu.findViewById(R.id.wordSearchThemes)).getChildAt(0).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        // The first theme of the served file is "A criação".
        assertEquals("A criação", game.getStringExtra("THEME_NAME"));
        WordSearchActivity words = Robolectric.buildActivity(WordSearchActivity.class, game).setup().get();
        assertFalse(((TextView) words.findViewById(R.id.wordSearchWords)).getText().toString().isEmpty());
        // The THEME_DATA_WORDS extra names the words file, which is awaited the same way.
        awaitDownload(game.getStringExtra("THEME_DATA_WORDS"));
    }

    /**
     * Clicks every dashboard item whose getLastRead equals the games title, passing a null view.
     * It then runs the main looper and builds the gallery from the started intent.
     */
    private static GameGalleryActivity fromDashboard(DashboardActivity dashboard) {
        GridView grid = dashboard.findViewById(R.id.dashboardGrid);
        String title = dashboard.getString(R.string.dashboard_games);
        for (int i = 0; i < grid.getCount(); i++)
            if (title.equals(((ReadingProgress) grid.getItemAtPosition(i)).getLastRead()))
                grid.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(GameGalleryActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Waits until the app has the served file in <dataDir>/mp3, whole. */
    private static void awaitDownload(String name) throws Exception {
        // Polls at most 200 times every 50 ms, about ten seconds. A file that is missing, still
        // being written or not an array counts as not there.
        File file = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/mp3/" + name);
        for (int i = 0; i < 200 && !isJsonArray(file); i++)
            Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name, isJsonArray(file));
    }

    /**
     * Any exception, from a missing file to truncated or non-array JSON, gives false.
     */
    private static boolean isJsonArray(File file) {
        try {
            new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
