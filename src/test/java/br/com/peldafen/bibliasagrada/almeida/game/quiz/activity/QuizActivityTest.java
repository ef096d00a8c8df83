/*
 * Plays QuizActivity on quiz-ot-pt.json for four questions, then checks the score and percent in
 * QuizResultsActivity and the review reopened from the results. The setup method takes the bundled
 * asset, drops the fourth option of the last question and writes the result into <dataDir>/mp3. It
 * then records each question's right option index and option count, keyed by question text, so the
 * test can answer and check whatever question is on screen. Each screen is built from the intent
 * its predecessor started, which carries the session along.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizSession;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/** A quiz from the bundled file, played as the games menu starts it, to its results and their review. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private static final String QUIZ_FILE = "quiz-ot-pt.json";
    /**
     * Maps an option index, 0 to 5, to its button, so a question can show at most six options.
     */
    private static final int[] ALTERNATIVES = {R.id.alt1, R.id.alt2, R.id.alt3, R.id.alt4, R.id.alt5, R.id.alt6};

    /** Right option index and number of options of each question, by question text, read from the file itself. */
    private final Map<String, Integer> rightOption = new HashMap<>();
    /**
     * Number of options of each question, by question text, as written to the file.
     */
    private final Map<String, Integer> optionCount = new HashMap<>();

    @Before
    public void readQuizFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        InputStream in = context.getAssets().open(QUIZ_FILE);
        JSONArray questions = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        // the copy the app downloaded earlier into <dataDir>/mp3, whose last question has three options
        questions.getJSONObject(questions.length() - 1).getJSONArray("alt").remove(3);
        File mp3 = new File(context.getApplicationInfo().dataDir, "mp3");
        mp3.mkdirs();
        Files.write(new File(mp3, QUIZ_FILE).toPath(), questions.toString().getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            // "a" holds a letter, and subtracting 'a' gives the button index: "c" becomes 2, the
            // third button.
            rightOption.put(question.getString("q"), question.getString("a").charAt(0) - 'a');
            optionCount.put(question.getString("q"), question.getJSONArray("alt").length());
        }
    }

    /** Only the options of the question shown have a button on screen. */
    private void assertOptionButtons(QuizActivity quiz) {
        // Counts the visible buttons among the six and compares the count with the file's option
        // count, using the question text as the failure message.
        int shown = 0;
        for (int id : ALTERNATIVES) {
            shown += quiz.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(text(quiz, R.id.question), (int) optionCount.get(text(quiz, R.id.question)), shown);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rightAndWrongAnswersGiveTheScoreAndTheReviewShowsThem() {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, QuizActivity.class);
        start.putExtra("fileName", QUIZ_FILE);
        // Asks for ten questions; the test answers four before it reads the started results
        // intent.
        start.putExtra("number_questions", 10);
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, start).setup();
        QuizActivity quiz = controller.get();

        // Four questions: the second is answered wrong, the others right; leaving the quiz for a
        // moment before the third keeps the session and its question.
        String wronglyAnswered = null;
        int wrongChoice = -1;
        for (int n = 0; n < 4; n++) {
            String question = text(quiz, R.id.question);
            if (n == 2) {
                // A full pause, stop, restart, start and resume cycle on the same activity must
                // keep the question on screen.
                controller.pause().stop().restart().start().resume();
                assertEquals(question, text(quiz, R.id.question));
            }
            int right = rightOption.get(question);
            int choice = right;
            if (n == 1) {
                // Picks the option after the right one, wrapping at four: right 1 gives 2, right 3
                // gives 0, so the choice never equals the right one.
                choice = (right + 1) % 4;
                wronglyAnswered = question;
                wrongChoice = choice;
            }
            quiz.findViewById(ALTERNATIVES[choice]).performClick();
            quiz.findViewById(R.id.next).performClick();
            quiz.findViewById(R.id.next).performClick();
            // Runs the work posted by the clicks before the next question is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three right answers out of four give 3 points.
        assertEquals(quiz.getString(R.string.points) + " 3", text(quiz, R.id.score));

        Intent resultsIntent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizResultsActivity.class.getName(), resultsIntent.getComponent().getClassName());
        QuizResultsActivity results = Robolectric.buildActivity(QuizResultsActivity.class, resultsIntent).setup().get();
        // 3 of 4 as text, and 3/4 shown as "75%".
        assertEquals(results.getString(R.string.quiz_results_score, 3, 4), text(results, R.id.quizResultsScore));
        assertEquals("75%", text(results, R.id.quizResultsPercent));

        // The review walks the same session and marks the wrong choice next to the right option.
        results.findViewById(R.id.quizResultsReview).performClick();
        Intent reviewIntent = shadowOf(results).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), reviewIntent.getComponent().getClassName());
        // The review gets the session as serializable extra "quiz".
        QuizSession session = (QuizSession) reviewIntent.getSerializableExtra("quiz");
        assertEquals(3, session.getAnsweredCount());
        QuizActivity review = Robolectric.buildActivity(QuizActivity.class, reviewIntent).setup().get();
        // Moves forward until the wrongly answered question is on screen.
        while (!text(review, R.id.question).equals(wronglyAnswered)) {
            review.findViewById(R.id.next).performClick();
        }
        // The wrong choice must show color theme17 and the right option theme46.
        int red = review.getColor(R.color.theme17);
        int green = review.getColor(R.color.theme46);
        Button chosen = review.findViewById(ALTERNATIVES[wrongChoice]);
        Button right = review.findViewById(ALTERNATIVES[rightOption.get(wronglyAnswered)]);
        assertEquals(red, ((ColorDrawable) chosen.getBackground()).getColor());
        assertEquals(green, ((ColorDrawable) right.getBackground()).getColor());

        // forward to the last question and back to the first: each shows only its own options
        for (int step = 0; step < 5; step++) {
            // Steps 0 and 1 press next, and steps 2 to 4 press previous. From the second question
            // that reaches the fourth, then the first, checking the visible buttons after each
            // press.
            review.findViewById(step < 2 ? R.id.next : R.id.previous).performClick();
            assertOptionButtons(review);
        }
    }
}
