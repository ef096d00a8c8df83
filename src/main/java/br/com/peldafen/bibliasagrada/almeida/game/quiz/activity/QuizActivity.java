/*
 * Runs a multiple-choice quiz screen with up to six options per question, either playing a fresh
 * quiz parsed from JSON or replaying a finished session passed in the launching intent. onCreate
 * reads the intent extras and picks the mode. onResume builds the question list from the
 * repository result, a saved preference or a bundled asset, shuffles and trims it, wraps it in a
 * QuizSession and calls displayQuestion. displayQuestion renders the question at index and wires
 * the buttons: option taps record the choice in response, and the next button first scores the
 * choice and then advances, opening the results screen after the last question. The fields index,
 * points, response, correctAnswer and answered carry state between these callbacks.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.Question;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizSession;
import br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository;
import br.com.peldafen.bibliasagrada.almeida.util.AssetReader;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.NetworkUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends BaseActivity {
    /**
     * Holds the questions being played or reviewed. A session passed in the intent switches the
     * screen to review mode; otherwise onResume creates it once, so later resumes reuse it.
     */
    private QuizSession quiz;
    /**
     * Name taken from the "fileName" extra. It serves as the repository file name, the preference
     * key and the asset path, and at the end it becomes the session reference.
     */
    private String datasource;
    private boolean flagged = false;
    /**
     * Number of extra shuffles applied to the trimmed list before the session is built.
     */
    private int shuffleRounds = 3;
    /**
     * Zero-based position of the displayed question; updateQuestionNumber shows it plus one.
     */
    private int index = 0;
    /**
     * Count of correct answers scored by the next button, copied into the session before the
     * results screen opens.
     */
    private int points = 0;
    private Button selectedButton;
    /**
     * Reset at the start of each displayQuestion, so the next button starts with the answer label;
     * review mode sets it again at the end.
     */
    private boolean revealed = false;
    /**
     * Becomes true once the next button has scored the current question; from then on the next
     * press advances and option taps no longer change the choice.
     */
    private boolean answered = false;
    /**
     * Zero-based index of the right option for the displayed question, or -1 until displayQuestion
     * reads it.
     */
    private int correctAnswer = 0;
    /**
     * Zero-based index of the chosen option, taken from the tapped button's tag; -1 means nothing
     * has been chosen yet.
     */
    private int response = 0;
    private QuizMode mode = QuizMode.NORMAL;
    private Button nextButton;
    private Timer timer;
    private Button commentsButton;
    private TextView scoreText;
    private Button previousButton;
    /**
     * Cap on how many questions are kept, read from the "number_questions" extra with a default of
     * 10.
     */
    private int maxQuestions = 10;

    /**
     * Turns a zero-based option index into a letter. The capitalized form is padded, for example "
     * C " for 2, and is used in right-answer messages; the other form, "c) ", prefixes the option
     * text. Indices outside 0 to 5 return null.
     */
    public String getOptionLabel(int option, boolean capitalize) {
        switch (option) {
            case 0:
                return capitalize ? " A " : "a) ";
            case 1:
                return capitalize ? " B " : "b) ";
            case 2:
                return capitalize ? " C " : "c) ";
            case 3:
                return capitalize ? " D " : "d) ";
            case 4:
                return capitalize ? " E " : "e) ";
            case 5:
                return capitalize ? " F " : "f) ";
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentLauncher.startActivity2(this, GameGalleryActivity.class);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);

        nextButton = findViewById(R.id.next);
        nextButton.setText(R.string.next);

        if (getIntent().getExtras() != null) {
            datasource = getIntent().getStringExtra("fileName");
            maxQuestions = getIntent().getIntExtra("number_questions", 10);
            this.quiz = (QuizSession) getIntent().getSerializableExtra("quiz");
            if (this.quiz != null)
                this.mode = QuizMode.REVIEW_GAME_QUESTIONS;
        }

        // Both the native ad and the in-app messaging event "quiz" fire on every creation of the
        // screen.
        new AdManager(this).showNativeAd();
        FirebaseInAppMessaging.getInstance().triggerEvent("quiz");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout header = findViewById(R.id.searchTitleContainer);
        updateQuestionNumber();
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.bible_quiz));
        int themeColor = getThemeColor();
        if (themeColor != 0)
            header.setBackgroundColor(themeColor);

        scoreText = findViewById(R.id.score);

        List<Question> questions = new ArrayList<>();
        // Loads only while no session exists. The check keeps a resume from reshuffling and
        // resetting a quiz that is in progress.
        if (this.mode == QuizMode.NORMAL && this.quiz == null) {
            String quizJson = null;
            RemoteContentRepository repository = new RemoteContentRepository();
            quizJson = repository.loadRemoteFile(this, datasource);
            // A preference saved under the datasource key takes precedence; the repository result
            // is used only when no such preference exists.
            quizJson = getDefaultPrefs().getString(datasource, quizJson);

            // A null or empty string falls back to the bundled asset with the same name.
            if (quizJson == null || quizJson.equals("")) {
                quizJson = AssetReader.readAsset(this, datasource);
            }

            JSONArray terms = null;
            if (quizJson != null) {
                try {
                    terms = new JSONArray(quizJson);

                    if (terms != null) {
                        questions = new ArrayList<>();
                        for (int i = 0; i < terms.length(); i++) {
                            List<String> alternatives = new ArrayList<>();
                            if (i < terms.length() && i < terms.length()) {
                                JSONObject item = terms.getJSONObject(i);
                                // "i-url" becomes the image address and "a-url" the hint; each
                                // defaults to an empty string when absent.
                                String url = item.optString("i-url", "");
                                String ref = item.optString("a-url", "");
                                // "alt" is optional. Without it the option list stays empty and
                                // displayQuestion shows no option buttons.
                                JSONArray alt = item.optJSONArray("alt");
                                if (alt != null) {
                                    for (int j = 0; j < alt.length(); j++) {
                                        if (j < alt.length()) {
                                            alternatives.add(alt.getString(j));
                                        }
                                    }
                                }

                                // "q" and "c" are required. A missing one throws JSONException,
                                // which ends the parse; the catch keeps the questions added so far
                                // and skips the trim below.
                                String quest = item.getString("q");
                                String info = item.getString("c");
                                String a = item.optString("a", "0");
                                // The answer letter becomes a numeric string, for example "c" to
                                // "2", then is parsed into the zero-based correct index; a missing
                                // "a" defaults to "0".
                                a = mapAnswerToIndex(a);
                                Question q = new Question();
                                q.setImageUrl(url);
                                q.setHint(ref);
                                q.setQuestionText(quest);
                                int correctIndex = Integer.parseInt(a.trim());
                                q.setCorrectIndex(correctIndex);
                                q.setOptions(alternatives);
                                q.setDetail(info);
                                questions.add(q);
                            }
                        }
                        Collections.shuffle(questions);
                        Collections.reverse(questions);
                        Collections.shuffle(questions);
                        Collections.reverse(questions);
                        List<Question> array = new ArrayList<>();
                        int r = 0;
                        // At 10 or more questions, up to maxQuestions are kept, because the loop
                        // below also stops at the list size. Below 10, all are kept. For example,
                        // 25 questions with maxQuestions 5 give 5, while 8 questions with
                        // maxQuestions 5 give all 8.
                        if (questions.size() >= 10) {
                            r = maxQuestions;
                        } else {
                            r = questions.size();
                        }
                        for (int f = 0; f < r; f++)
                            if (f < questions.size())
                                array.add(questions.get(f));
                        questions = array;
                    }
                } catch (JSONException e1) {
                }
            }

            // Shows the running score, which is 0 for a fresh session.
            scoreText.setText(getString(R.string.points) + " " + Integer.toString(points));

            // Runs only on the first onResume in NORMAL mode; returning to the activity keeps the
            // existing session so it matches index and points.
            for (int i = 0; i < shuffleRounds; i++) {
                Collections.shuffle(questions);
            }
            this.quiz = new QuizSession(this, questions);
        }

        // Redraws the question at the current index on every resume, in both modes.
        if (this.quiz != null && this.quiz.getQuestions() != null)
            this.displayQuestion(this.quiz.getQuestions());
    }

    /**
     * Resets the per-question flags, then draws the question at index and replaces every listener.
     * Each navigation goes through here, so each listener captures the question and list of the
     * moment. An empty or null list returns before any view is touched.
     */
    private void displayQuestion(final List<Question> questions) {
        if (questions == null || questions.isEmpty())
            return;
        revealed = false;
        answered = false;
        correctAnswer = -1;
        response = -1;

        final TextView questionText = findViewById(R.id.question);

        // Callers keep index in range: previous stops at 0, and next stops before the last
        // position.
        final Question question = questions.get(index);
        correctAnswer = question.getCorrectIndex();

        final ImageView imageView = findViewById(R.id.quizImage);

        // The image stays hidden unless the question has a non-empty URL and the device is
        // connected.
        imageView.setVisibility(View.GONE);

        if (question.getImageUrl() != null && !question.getImageUrl().isEmpty() && NetworkUtils.isConnectedActivity(this)) {
            imageView.setVisibility(View.VISIBLE);
            try {
                Glide.with(this)
                        .load(question.getImageUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageView.setImageDrawable(null);
                                imageView.setBackground(null);
                                imageView.setVisibility(View.VISIBLE);
                                if (imageView != null)
                                    imageView.setImageDrawable(drawable);

                                return true;
                            }
                        }).into(imageView);

            } catch (Exception e) {
            }
        }


        questionText.setText(question.getQuestionText());
        List<String> alternatives = question.getOptions();
        final Button alt1 = findViewById(R.id.alt1);
        final Button alt2 = findViewById(R.id.alt2);
        final Button alt3 = findViewById(R.id.alt3);
        final Button alt4 = findViewById(R.id.alt4);
        final Button alt5 = findViewById(R.id.alt5);
        final Button alt6 = findViewById(R.id.alt6);

        if (this.mode == QuizMode.REVIEW_GAME_QUESTIONS) {
            // In review, the previous button is made visible from the second question on and steps
            // index back by one.
            previousButton = findViewById(R.id.previous);
            if (this.mode == QuizMode.REVIEW_GAME_QUESTIONS)
                if (index > 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
            previousButton.setText(R.string.previous);
            ButtonTintUtils.tintBackground(previousButton, getThemeColor());
            previousButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (index > 0) {
                        --index;
                        if (questions != null) {
                            displayQuestion(questions);
                        }
                        updateQuestionNumber();
                    }
                }
            });
        }

        if (this.mode == QuizMode.REVIEW_GAME_QUESTIONS) {
            commentsButton = findViewById(R.id.comments);
            commentsButton.setText(R.string.comment);

            // The comments button appears only when the question has detail text to show.
            if (commentsButton != null && question.getDetail() != null && !question.getDetail().isEmpty()) {
                commentsButton.setVisibility(View.VISIBLE);
            } else {
                commentsButton.setVisibility(View.GONE);
            }
            ButtonTintUtils.tintBackground(commentsButton, getThemeColor());
            commentsButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (question != null && question.getDetail() != null && !question.getDetail().isEmpty()) {
                        // The dialog shows the detail together with the padded correct letter, for
                        // example " B " for index 1.
                        DialogHelper.showQuizAnswerDialog(QuizActivity.this, getString(R.string.comment) + ":", getString(R.string.right_answer) + ":" + getOptionLabel(question.getCorrectIndex(), true),
                                question.getDetail());
                        commentsButton.setVisibility(View.VISIBLE);
                        commentsButton.setScroller(new Scroller(QuizActivity.this));
                        commentsButton.setMaxLines(10);
                        commentsButton.setVerticalScrollBarEnabled(true);
                        commentsButton.setMovementMethod(new ScrollingMovementMethod());
                    }
                }
            });
        }
        ButtonTintUtils.tintBackground(nextButton, getThemeColor());
        // Because revealed was just reset, this always chooses the answer label; the review block
        // at the end switches it to next.
        if (revealed) {
            nextButton.setText(R.string.next);
        } else {
            nextButton.setText(R.string.answer);
        }
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Review mode only navigates. The last question opens the results with the same
                // session, and any other question advances.
                if ((mode == QuizMode.REVIEW_GAME_QUESTIONS)) {
                    if (index == questions.size() - 1) {
                        Intent intent = new Intent(getApplicationContext(), QuizResultsActivity.class);
                        intent.putExtra("quiz", quiz);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        ++index;
                        if (questions != null) {
                            displayQuestion(questions);
                        }
                        updateQuestionNumber();
                    }
                } else if (index == questions.size() - 1 && answered) {
                    if (mode == QuizMode.NORMAL) {
                        quiz.setReference(datasource);
                        quiz.setAnsweredCount(points);
                    }
                    Intent intent = new Intent(getApplicationContext(), QuizResultsActivity.class);
                    intent.putExtra("quiz", quiz);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    if (answered) {
                        ++index;
                        if (questions != null) {
                            displayQuestion(questions);
                        }
                        updateQuestionNumber();
                    } else {
                        // Scoring needs a chosen option; with none, the user is asked to pick one
                        // and the question stays unscored.
                        if (response >= 0) {
                            // theme46 marks the correct option. A right choice also adds a point,
                            // updates the score and, in NORMAL mode, shows the congratulations
                            // dialog.
                            if (response == correctAnswer) {
                                switch (correctAnswer) {
                                    case 0:
                                        alt1.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 1:
                                        alt2.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 2:
                                        alt3.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 3:
                                        alt4.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 4:
                                        alt5.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 5:
                                        alt6.setBackgroundResource(R.color.theme46);
                                        break;
                                }
                                points++;
                                String text = "";
                                scoreText.setText(getString(R.string.points) + " " + Integer.toString(points));
                                text = "\n";
                                text += "\n" + getString(R.string.congratulations);
                                if (mode == QuizMode.NORMAL) {
                                    DialogHelper.showInfoDialog(QuizActivity.this, getString(R.string.right_answer), text);
                                }
                            } else {
                                // For a wrong choice, the chosen option is marked with theme17 and
                                // the correct one with theme46.
                                switch (response) {
                                    case 0:
                                        alt1.setBackgroundResource(R.color.theme17);
                                        break;
                                    case 1:
                                        alt2.setBackgroundResource(R.color.theme17);
                                        break;
                                    case 2:
                                        alt3.setBackgroundResource(R.color.theme17);
                                        break;
                                    case 3:
                                        alt4.setBackgroundResource(R.color.theme17);
                                        break;
                                    case 4:
                                        alt5.setBackgroundResource(R.color.theme17);
                                        break;
                                    case 5:
                                        alt6.setBackgroundResource(R.color.theme17);
                                        break;
                                }

                                switch (correctAnswer) {
                                    case 0:
                                        alt1.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 1:
                                        alt2.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 2:
                                        alt3.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 3:
                                        alt4.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 4:
                                        alt5.setBackgroundResource(R.color.theme46);
                                        break;
                                    case 5:
                                        alt6.setBackgroundResource(R.color.theme46);
                                        break;
                                }

                                if (mode == QuizMode.NORMAL) {
                                    String text = "";
                                    text = getString(R.string.right_answer) + ":";
                                    String correctLabel = getOptionLabel(question.getCorrectIndex(), true);
                                    // The message ends with the padded correct letter, for example
                                    // " D " when the correct index is 3.
                                    DialogHelper.showInfoDialog(QuizActivity.this, getString(R.string.wrong_answer), "\n\n" + text + correctLabel);
                                }
                            }
                            // Once this is set, the next press takes the advance or results
                            // branch, and option taps no longer record a choice.
                            answered = true;
                            if (answered && index == questions.size() - 1) {
                                if (mode == QuizMode.NORMAL) {
                                }
                            }
                            nextButton.setText(R.string.next);
                        } else {
                            DialogHelper.showInfoDialog(QuizActivity.this, getString(R.string.attention), getString(R.string.choose_the_answer));
                        }
                    }
                }
            }
        });

        // Only as many buttons as options are shown and wired; buttons beyond the list are hidden.
        // Options past the sixth are ignored.
        for (Button alt : new Button[] {alt1, alt2, alt3, alt4, alt5, alt6}) alt.setVisibility(View.GONE);
        // Each shown button gets its index as its tag, which the answer listener reads back as the
        // choice. The white background clears the marks left by the previous question.
        for (int i = 0; i < alternatives.size(); i++) {
            switch (i) {
                case 0:
                    alt1.setVisibility(View.VISIBLE);
                    alt1.setTag(Integer.valueOf(i));
                    alt1.setBackgroundColor(Color.WHITE);
                    alt1.setText(getOptionLabel(i, false) + alternatives.get(i));
                    alt1.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 1:
                    alt2.setVisibility(View.VISIBLE);
                    alt2.setTag(Integer.valueOf(i));
                    alt2.setBackgroundColor(Color.WHITE);
                    alt2.setText(getOptionLabel(i, false) + alternatives.get(i));
                    alt2.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 2:
                    alt3.setVisibility(View.VISIBLE);
                    alt3.setTag(Integer.valueOf(i));
                    alt3.setBackgroundColor(Color.WHITE);
                    alt3.setText(getOptionLabel(i, false) + alternatives.get(i));
                    alt3.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 3:
                    alt4.setVisibility(View.VISIBLE);
                    alt4.setTag(Integer.valueOf(i));
                    alt4.setBackgroundColor(Color.WHITE);
                    alt4.setText(getOptionLabel(i, false) + alternatives.get(i));
                    alt4.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 4:
                    alt5.setVisibility(View.VISIBLE);
                    alt5.setTag(Integer.valueOf(i));
                    alt5.setBackgroundColor(Color.WHITE);
                    alt5.setText(getOptionLabel(i, false) + alternatives.get(i));
                    alt5.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
                case 5:
                    alt6.setVisibility(View.VISIBLE);
                    alt6.setTag(Integer.valueOf(i));
                    alt6.setBackgroundColor(Color.WHITE);
                    alt6.setText(getOptionLabel(i, false) + alternatives.get(i));
                    alt6.setOnClickListener(createAnswerListener(question, alt1, alt2, alt3, alt4, alt5, alt6));
                    break;
            }
        }

        if (this.mode == QuizMode.REVIEW_GAME_QUESTIONS) {
            // Review restores the old outcome. The score shows the session's progress count, and
            // the choice recorded earlier in the question's points field is marked wrong when it
            // differs from the correct index.
            scoreText.setText(getString(R.string.points) + " " + Integer.toString(quiz.getProgressCount()));

            revealed = true;
            Question q = quiz.getQuestions().get(index);
            correctAnswer = q.getCorrectIndex();
            int rp = q.getPoints();
            response = rp;
            // When the stored choice equals the correct index, only the correct mark below is
            // applied.
            if (correctAnswer != rp) {
                if (rp == 0) {
                    alt1.setBackgroundResource(R.color.theme17);
                } else if (rp == 1) {
                    alt2.setBackgroundResource(R.color.theme17);
                } else if (rp == 2) {
                    alt3.setBackgroundResource(R.color.theme17);
                } else if (rp == 3) {
                    alt4.setBackgroundResource(R.color.theme17);
                } else if (rp == 4) {
                    alt5.setBackgroundResource(R.color.theme17);
                } else if (rp == 5) {
                    alt6.setBackgroundResource(R.color.theme17);
                }
            }

            switch (correctAnswer) {
                case 0:
                    alt1.setBackgroundResource(R.color.theme46);
                    break;
                case 1:
                    alt2.setBackgroundResource(R.color.theme46);
                    break;
                case 2:
                    alt3.setBackgroundResource(R.color.theme46);
                    break;
                case 3:
                    alt4.setBackgroundResource(R.color.theme46);
                    break;
                case 4:
                    alt5.setBackgroundResource(R.color.theme46);
                    break;
                case 5:
                    alt6.setBackgroundResource(R.color.theme46);
                    break;
            }
            nextButton.setText(R.string.next);
        }
    }

    /**
     * Only NORMAL mode reacts to taps. Any earlier selection returns to white and the tapped
     * button becomes the selection; after scoring the method stops there, so response is no longer
     * changed.
     */
    private OnClickListener createAnswerListener(final Question q, final Button a1, final Button a2, final Button a3,
                                                 final Button a4, final Button a5, final Button a6) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode == QuizMode.NORMAL) {
                    if (selectedButton != null && selectedButton != v)
                        selectedButton.setBackgroundColor(Color.WHITE);
                    selectedButton = (Button) v;
                    if (answered)
                        return;
                    // Options are tagged with their zero-based index, so the tag gives the choice
                    // directly.
                    response = (int) v.getTag();

                    revealed = true;

                    selectedButton.setBackgroundColor(android.graphics.Color.GRAY);


                    // The choice is stored in the question so that a later review can show which
                    // option was picked.
                    q.setPoints(response);
                }
            }
        };
    }

    /**
     * Replaces the "@" placeholder in the question label with the one-based number, for example
     * index 2 gives "3".
     */
    private void updateQuestionNumber() {
        final String questionString = getString(R.string.question).replace("@", Integer.toString(index + 1));
        TextView questionNumber = findViewById(R.id.question_number);
        questionNumber.setText(questionString);
    }

    /**
     * Case-sensitive: only lowercase "b" to "f" map to "1" to "5", and anything else, including
     * "a" and "B", gives "0".
     */
    public String mapAnswerToIndex(final String letter) {

        switch (letter) {
            case "b":
                return "1";
            case "c":
                return "2";
            case "d":
                return "3";
            case "e":
                return "4";
            case "f":
                return "5";
            case "a":
            default:
                return "0";
        }
    }

    /**
     * NORMAL plays and scores questions, REVIEW_GAME_QUESTIONS replays a session passed in the
     * intent. Option taps are recorded only in NORMAL mode.
     */
    public enum QuizMode {
        CHALLENGE, NORMAL, REVIEW_GAME_QUESTIONS;

        private QuizMode() {
        }

    }
}
