/*
 * Shows the score of a finished quiz and offers two exits: reviewing the same session in
 * QuizActivity, or going to the game gallery. onCreate reads the session once from the launching
 * intent and keeps it in a field, so the review listener can send that same object back under the
 * same "quiz" key. A non-zero theme color colors the header, and both buttons are tinted with
 * getThemeColor as it is returned.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.QuizSession;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.IntentLauncher;

/**
 * Score of a finished quiz. The "quiz" extra is the session QuizActivity played; reviewing sends
 * it back to QuizActivity, which then shows each question with the chosen and the right answer.
 */
public class QuizResultsActivity extends BaseActivity {
    /**
     * Set in onCreate from the "quiz" extra, before any click can happen; the review listener
     * passes this exact object on.
     */
    private QuizSession quiz;

    /**
     * Back goes through super, which finishes this screen, and then opens the game gallery
     * directly with a right-side slide.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentLauncher.startActivity2(this, GameGalleryActivity.class);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_results);

        // The launcher must put a QuizSession under "quiz"; any other type fails this cast, and
        // every line below reads from the session.
        quiz = (QuizSession) getIntent().getSerializableExtra("quiz");

        TextView title = findViewById(R.id.title);
        title.setText(R.string.quiz_results_title);
        // A theme color of 0 leaves the header with its layout background.
        int themeColor = getThemeColor();
        if (themeColor != 0)
            findViewById(R.id.searchTitleContainer).setBackgroundColor(themeColor);

        // QuizActivity stores the number of right answers as the session's answered count.
        int correct = quiz.getAnsweredCount();
        int total = quiz.getQuestions().size();

        TextView points = findViewById(R.id.quizResultsPoints);
        points.setText(getString(R.string.points) + " " + Integer.toString(correct));
        TextView score = findViewById(R.id.quizResultsScore);
        // The format resource gets two ints; for example, 7 right answers out of 10 questions
        // fills in 7 and then 10.
        score.setText(getString(R.string.quiz_results_score, correct, total));
        TextView percent = findViewById(R.id.quizResultsPercent);
        // The percent text is whatever the session produces; it is not computed here from correct
        // and total.
        percent.setText(quiz.getProgressPercent());

        Button reviewButton = findViewById(R.id.quizResultsReview);
        reviewButton.setText(R.string.quiz_results_review);
        ButtonTintUtils.tintBackground(reviewButton, getThemeColor());
        reviewButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Review starts QuizActivity with the finished session; this screen is not
                // finished, so it stays on the back stack.
                Intent intent = new Intent(QuizResultsActivity.this, QuizActivity.class);
                intent.putExtra("quiz", quiz);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        Button menuButton = findViewById(R.id.quizResultsMenu);
        menuButton.setText(R.string.go_to_main_menu);
        ButtonTintUtils.tintBackground(menuButton, getThemeColor());
        menuButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike back, the menu button opens the gallery through BaseActivity's
                // startActivityWithAd, passing it the current interstitial step.
                startActivityWithAd(GameGalleryActivity.class, getInterstitialStep());
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }
}
