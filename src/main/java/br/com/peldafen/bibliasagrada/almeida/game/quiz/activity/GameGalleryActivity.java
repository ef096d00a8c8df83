package br.com.peldafen.bibliasagrada.almeida.game.quiz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.DashboardActivity;
import br.com.peldafen.bibliasagrada.almeida.game.jigsaw.JigsawPuzzleActivity;
import br.com.peldafen.bibliasagrada.almeida.game.memory.MemoryMainGameActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchMainMenuActivity;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingLists;
import br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.NetworkUtils;

import game.GameEntry;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The games menu: the entries of the game-menu JSON, one section per category, each entry opening
 * its game. The quiz categories (highlights, qc, ot, nt, others) open QuizActivity on the entry's
 * quiz file; coloring_book entries are not listed, since no screen of the app opens them.
 */
public class GameGalleryActivity extends BaseActivity {
    private LinearLayout container;

    @Override
    public void onBackPressed() {
        // Back leaves the menu and opens the dashboard, with the slide-out animation.
        super.onBackPressed();
        IntentLauncher.startActivity2(this, DashboardActivity.class);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_gallery);

        TextView title = findViewById(R.id.title);
        title.setText(R.string.game_gallery_title);
        int themeColor = getThemeColor();
        if (themeColor != 0)
            findViewById(R.id.searchTitleContainer).setBackgroundColor(themeColor);

        container = findViewById(R.id.gameGalleryContainer);

        // getGameMenu files each category in its own list under another name: highlights in
        // bookmarks, qc in notes, ot in history, nt in pending, memory in archived, jigsaw in
        // starred, word_search in completed, others in highlights and coloring_book in recent.
        ReadingLists menu = new RemoteContentRepository().getGameMenu(this);
        // The sections appear in the order of these calls. The coloring_book list (getRecent) is
        // never added.
        addCategory(getString(R.string.game_category_highlights), menu.getBookmarks(), QuizActivity.class);
        addCategory(getString(R.string.bible_quiz), menu.getNotes(), QuizActivity.class);
        addCategory(getString(R.string.search_scope_old_testament), menu.getHistory(), QuizActivity.class);
        addCategory(getString(R.string.search_scope_new_testament), menu.getPending(), QuizActivity.class);
        addCategory(getString(R.string.game_category_memory), menu.getArchived(), MemoryMainGameActivity.class);
        addCategory(getString(R.string.game_category_jigsaw), menu.getStarred(), JigsawPuzzleActivity.class);
        addCategory(getString(R.string.game_category_word_search), menu.getCompleted(), WordSearchMainMenuActivity.class);
        addCategory(getString(R.string.game_category_others), menu.getHighlights(), QuizActivity.class);
    }

    /**
     * Adds a section title and one card per entry; an empty category adds nothing.
     */
    private void addCategory(String name, List<GameEntry> entries, final Class<?> gameClass) {
        // An empty category adds neither a header nor cards.
        if (entries.isEmpty())
            return;
        LayoutInflater inflater = getLayoutInflater();
        TextView header = (TextView) inflater.inflate(R.layout.game_gallery_header, container, false);
        header.setText(name);
        container.addView(header);

        for (final GameEntry entry : entries) {
            View item = inflater.inflate(R.layout.game_gallery_item, container, false);
            TextView gameName = item.findViewById(R.id.gameName);
            gameName.setText(entry.getGame());
            TextView description = item.findViewById(R.id.gameDescription);
            description.setText(entry.getDescription());

            // The card is painted with the entry's gradient, from first-color to last-color.
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(entry.getFirstColor()), Color.parseColor(entry.getLastColor())});
            // GradientDrawable takes the radius in pixels, so the corners look smaller on denser
            // screens.
            background.setCornerRadius(16);
            item.setBackground(background);

            showImage(entry, (ImageView) item.findViewById(R.id.gameImage));

            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openGame(entry, gameClass);
                }
            });
            container.addView(item);
        }
    }

    /**
     * image_resource names a bundled drawable, shown offline and while url-image loads or when it
     * fails.
     */
    private void showImage(GameEntry entry, ImageView imageView) {
        // getIdentifier returns 0 when no drawable has that name. Offline, the image view then
        // keeps what the layout gives it.
        int resource = getResources().getIdentifier(entry.getImageResource(), "drawable", getPackageName());
        if (entry.getUrlImage() != null && !entry.getUrlImage().isEmpty() && NetworkUtils.isConnectedActivity(this)) {
            Glide.with(this).load(entry.getUrlImage()).placeholder(resource).error(resource).into(imageView);
        } else if (resource != 0) {
            imageView.setImageResource(resource);
        }
    }

    private void openGame(GameEntry entry, Class<?> gameClass) {
        Intent intent = new Intent(this, gameClass);
        // Only the quiz takes its question file and count from the entry; the other games start
        // with no extras.
        if (gameClass == QuizActivity.class) {
            intent.putExtra("fileName", entry.getJson());
            intent.putExtra("number_questions", entry.getNumberQuestions());
        }
        // The intent is passed along so the quiz extras survive the interstitial step.
        startActivityWithAdAndIntent(gameClass, getInterstitialStep(), intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
