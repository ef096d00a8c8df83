package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.peldafen.bibliasagrada.almeida.game.jigsaw.JigsawPuzzleActivity;
import br.com.peldafen.bibliasagrada.almeida.game.memory.MemoryMainGameActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchMainMenuActivity;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/** The games menu from the bundled Portuguese game-menu file, offline. */
@RunWith(RobolectricTestRunner.class)
public class GameGalleryActivityTest {

    private GameGalleryActivity gallery;
    private JSONArray menu;

    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        InputStream in = context.getAssets().open("game-menu2-pt.json");
        menu = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        gallery = Robolectric.buildActivity(GameGalleryActivity.class,
                new Intent(context, GameGalleryActivity.class)).setup().get();
    }

    private List<View> cards() {
        ViewGroup container = gallery.findViewById(R.id.gameGalleryContainer);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i).findViewById(R.id.gameName) != null)
                cards.add(container.getChildAt(i));
        return cards;
    }

    private View card(String name) {
        for (View card : cards())
            if (((TextView) card.findViewById(R.id.gameName)).getText().toString().equals(name))
                return card;
        return null;
    }

    private JSONObject entry(String category) throws Exception {
        for (int i = 0; i < menu.length(); i++)
            if (menu.getJSONObject(i).getString("category").equals(category))
                return menu.getJSONObject(i);
        throw new AssertionError(category);
    }

    private Intent open(String category) throws Exception {
        card(entry(category).getString("game")).performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void listsTheMenuGamesAndOpensTheQuizOnItsFile() throws Exception {
        assertEquals(4, cards().size());
        JSONObject quiz = entry("ot");
        View quizCard = card(quiz.getString("game"));
        assertEquals(quiz.getString("description"),
                ((TextView) quizCard.findViewById(R.id.gameDescription)).getText().toString());

        Intent intent = open("ot");
        assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(quiz.getString("json"), intent.getStringExtra("fileName"));
        assertEquals(quiz.getInt("number-questions"), intent.getIntExtra("number_questions", 0));
    }

    @Test
    public void eachCategoryOpensItsGameAndTheColoringBookIsNotListed() throws Exception {
        assertEquals(MemoryMainGameActivity.class.getName(), open("memory").getComponent().getClassName());
        assertEquals(JigsawPuzzleActivity.class.getName(), open("jigsaw").getComponent().getClassName());
        assertEquals(WordSearchMainMenuActivity.class.getName(), open("word_search").getComponent().getClassName());
        assertNull(card(entry("coloring_book").getString("game")));
    }
}
