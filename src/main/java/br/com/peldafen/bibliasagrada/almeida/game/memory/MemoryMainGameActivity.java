/*
 * Runs a card-matching memory game whose grid grows as the player keeps winning. onCreate reads
 * the stored win count and level, sizes the grid from levelSizes, deals a shuffled pair of each
 * chosen image, and wires taps so each revealed card goes into a FIFO queue that checkFlippedPair
 * empties two at a time. A match adds both cards to matchedCards and, once every card is there,
 * onAllPairsMatched runs a timed win sequence: ads, grid shrink, sound, confetti, then the win
 * dialog. The win dialog updates the stored progress that the next instance reads. Sound players
 * are static, so one player per sound is shared across instances.
 */
package br.com.peldafen.bibliasagrada.almeida.game.memory;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager2;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.activity.GameGalleryActivity;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppInfo;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.TestDeviceIds;

import app.config.AdIds;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;
import nl.dionsegijn.konfetti.xml.KonfettiView;

public class MemoryMainGameActivity extends BaseActivity {
    /**
     * Drawable resource for the card back, chosen in onCreate from the column count and reloaded
     * by hideCard.
     */
    int cardBackground;
    GridView grid;
    /**
     * Stops a second win dialog from appearing. It is set once a dialog is requested and cleared
     * by the dialog buttons and onBackPressed.
     */
    private boolean dialogShown = false;
    private boolean restarted = false;
    private KonfettiView konfettiView = null;
    private Shape.DrawableShape particleConfig = null;
    /**
     * Static, so a player outlives the activity instance that started it. Each play method can
     * release the previous player before a new instance of the game creates another.
     */
    private static MediaPlayer bgMusicPlayer;
    private static MediaPlayer matchPlayer;
    private static MediaPlayer wrongPlayer;
    private static MediaPlayer winPlayer;
    private static MediaPlayer pickPlayer;
    private MemoryCardAdapter adapter;
    private int rows = 1;
    private int columns = 1;
    private int level;
    /**
     * Overwritten in onCreate with half the card count. For example, a 4x3 grid has 12 cards,
     * which gives 6 pairs.
     */
    private int pairCount = 3;
    private List<Integer> cards;

    private boolean inputEnabled = false;
    /**
     * Grows by two cards per found pair. onAllPairsMatched treats the game as won when its size
     * equals pairCount * 2.
     */
    private List<MemoryCard> matchedCards = new ArrayList<>();
    /**
     * Holds revealed cards in tap order. checkFlippedPair removes them two at a time, so a third
     * tap during a mismatch delay starts the next pair.
     */
    private Queue<ImageView> flippedViews = new LinkedList<>();

    /**
     * Indexed by level. Entry [0] becomes rows and entry [1] becomes the GridView column count.
     * The largest entry gives 48 cards, or 24 pairs, which the 38 usable images can cover.
     */
    private int[][] levelSizes = {
            {3, 2},  // 6 cards
            {4, 3},  // 12 cards
            {4, 4},  // 16 cards
            {5, 4},  // 20 cards
            {6, 5},  // 30 cards
            {6, 6},  // 36 cards
            {7, 6},  // 42 cards
            {8, 6}   // 48 cards
    };

    /**
     * Trial division up to the square root. For n = 9, i = 3 divides it and the result is false.
     * For n = 7, i only reaches 2 and the result is true. Zero, one and negative numbers return
     * false.
     */
    public static boolean isPrime(int n) {
        if (n <= 1) return false;
        for (int i = 2; i <= Math.sqrt(n); i++) {
            if (n % i == 0) return false;
        }
        return true;
    }

    private void showWinDialog() {
        // Counts this win before the level is derived. Every 8 wins raise the level by one. For
        // example, the 16th win gives 16 / 8 = 2, which is the 4x4 grid.
        gameCount++;
        level = gameCount / 8;

        // Clamps at the last levelSizes row. A count of 70 gives 8, which becomes 7 (the 8x6
        // grid).
        if (level > levelSizes.length - 1) {
            level = levelSizes.length - 1;  // Prevent index-out-of-bounds
        }

        // Progress is saved here, before any button is pressed. The next onCreate picks up the new
        // level whichever way the player leaves.
        getPreferences().putInt("MEMORY_COUNT", gameCount);
        getPreferences().putInt("MEMORY_LEVEL", level);

        // The ad layout has to be set as the dialog's view before show() is called, which is why
        // attachDialogAd runs ahead of the show check below.
        final AlertDialog winDialog = new AlertDialog.Builder(MemoryMainGameActivity.this)
                .create();
        winDialog.setTitle(getString(R.string.congratulations));
        try {
            getString(R.string.congratulations).toString();
        } catch (Exception ex) {
        }

        attachDialogAd(winDialog);

        winDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialogShown = false;
                    if (winDialog != null && winDialog.isShowing()) {
                        winDialog.dismiss();
                    }
                    // Starts a fresh instance of this activity and finishes the current one. The
                    // new onCreate reads the level saved above, so "next" may bring a larger grid.
                    Intent intv = new Intent(MemoryMainGameActivity.this, MemoryMainGameActivity.class);
                    startActivity(intv);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        winDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.go_to_main_menu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialogShown = false;
                    if (winDialog != null && winDialog.isShowing()) {
                        winDialog.dismiss();
                    }
                    Intent intent = new Intent(MemoryMainGameActivity.this, GameGalleryActivity.class);
                    // Goes back to the game gallery through the base activity's ad-aware launcher
                    // instead of a plain startActivity.
                    startActivityWithAdAndIntent(MemoryMainGameActivity.class, 3, intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Back key closes the dialog and leaves the game
        winDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and runs the activity's own back handling, which
                // releases sounds and opens the gallery.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    winDialog.dismiss();
                    onBackPressed();
                }
                // Returning true for every key means the dialog consumes all key events, not just
                // Back.
                return true;
            }
        });

        // The dialog is shown only while the activity is alive and no dialog has been requested
        // yet. The flag is set afterwards either way, so a later call during finishing also stays
        // silent.
        if (!isFinishing() && !isDestroyed() && !dialogShown) {
            winDialog.show();
        }

        dialogShown = true;
    }

    /**
     * Emits for 3 seconds at 30 particles per second, about 90 pieces, spread across the whole top
     * edge (x from 0.0 to 1.0 at y 0.0). Used after a non-prime odd win count.
     */
    private void showConfettiStream() {
        KonfettiView konfettiView = new KonfettiView(this);

        EmitterConfig emitter =
                new Emitter(3L, TimeUnit.SECONDS)
                        .perSecond(30);

        Party stream = new PartyFactory(emitter)
                .angle(270)
                .spread(90)
                .setSpeedBetween(1f, 5f)
                .timeToLive(2000L)
                .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE))
                .sizes(new Size(18, 5f, 0.2f))
                .position(0.0, 0.0, 1.0, 0.0) // Emit from top of the screen
                .build();

        // Each celebration adds its own KonfettiView on top of the window content root, so it
        // draws over the game grid.
        konfettiView.start(stream);
        ViewGroup root = findViewById(android.R.id.content);
        root.addView(konfettiView);
    }

    /**
     * Emits a single burst of at most 50 particles within 100 ms, in all directions (spread 360)
     * from 30% down the screen at the horizontal centre. Used after a non-prime even win count.
     */
    private void showConfettiBurst() {
        KonfettiView konfettiView = new KonfettiView(this);

        EmitterConfig emitter =
                new Emitter(100L, TimeUnit.MILLISECONDS)
                        .max(50);

        Party stream = new PartyFactory(emitter)
                .spread(360)
                .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE))
                .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                .setSpeedBetween(1f, 40f)
                .timeToLive(3000L)
                .sizes(new Size(24, 2f, 0.2f))
                .position(new Position.Relative(0.5, 0.3))
                .build();

        konfettiView.start(stream);
        ViewGroup root = findViewById(android.R.id.content);
        root.addView(konfettiView);
    }

    /**
     * Collects device IDs for the Mobile Ads test configuration: one fixed ID here, plus whatever
     * TestDeviceIds.addTestDeviceIds appends to the same list.
     */
    @NonNull
    public static List<String> buildTestDeviceIds() {
        List<String> list = new ArrayList<>();
        list.add("B3EEABB8EE11C2BE770B684D95219ECB");
        TestDeviceIds.addTestDeviceIds(list);
        return list;
    }

    /**
     * Returns the on-screen child for a visible adapter position. Otherwise it asks the adapter
     * for a new, unattached view.
     */
    public static View getViewAtPosition(int position, GridView gridView) {
        try {
            final int firstListItemPosition = gridView.getFirstVisiblePosition();
            final int lastListItemPosition = firstListItemPosition + gridView.getChildCount() - 1;

            // For example, with first visible position 4 and 6 children, the visible range is 4 to
            // 9. Position 7 maps to child index 3, while position 12 is built fresh by the
            // adapter.
            if (position < firstListItemPosition || position > lastListItemPosition) {
                return gridView.getAdapter().getView(position, null, gridView);
            } else {
                final int childIndex = position - firstListItemPosition;
                return gridView.getChildAt(childIndex);
            }
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }

    private void hideAdView() {
        try {
            LinearLayout bannerAdViewCustom = findViewById(R.id.adView);
            if (bannerAdViewCustom != null) {
                // INVISIBLE keeps the banner's space in the layout, so the grid does not shift
                // when the ad disappears.
                bannerAdViewCustom.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    private void onAllPairsMatched() {
        // Runs only when every card is matched. For a 3x2 grid that is 6 matched cards for 3
        // pairs.
        if (matchedCards.size() == pairCount * 2) {
            hideAdView();
            stopBackgroundMusic();
            AdManager adm = new AdManager(this);
            adm.showAds();
            // The win sequence is timed: 1 second after this point the grid shrinks, the win sound
            // plays and confetti starts, and 5 seconds after that the win dialog opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    animateGridShrink();

                    playWinSound(MemoryMainGameActivity.this);

                    // gameCount has not been incremented yet, so the effect depends on the number
                    // of earlier wins. Two or seven wins give the two-sided celebration. Zero or
                    // four give the burst. Nine gives the top stream.
                    if (isPrime(gameCount)) {
                        showConfettiCelebration();
                    } else {
                        if (gameCount % 2 == 0) {
                            showConfettiBurst();
                        } else {
                            showConfettiStream();
                        }
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemoryMainGameActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showWinDialog();
                                }
                            });
                        }
                    }, 5000); // 5 seconds delay for confetti/message
                }
            }, 1000); // 1 second delay for sound

        }
    }

    /**
     * Stops any existing loop first, so only one background track plays. MediaPlayer.create
     * returns null if the resource cannot be prepared, and the null check covers that case.
     */
    public static void startBackgroundMusic(Context context) {
        try {
            stopBackgroundMusic(); // Stop any previously playing music
            bgMusicPlayer = MediaPlayer.create(context, R.raw.bg_music);
            if (bgMusicPlayer != null) {
                bgMusicPlayer.setLooping(true); // Loop background music
                bgMusicPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases the previous match player before creating a new one, so quick repeats restart the
     * sound instead of piling up players. The win, pick and wrong methods below follow the same
     * pattern.
     */
    public static void playMatchSound(Context context) {
        try {
            if (matchPlayer != null) {
                matchPlayer.release();
                matchPlayer = null;
            }
            matchPlayer = MediaPlayer.create(context, R.raw.match);
            if (matchPlayer != null) {
                matchPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    private void playFinishSound() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.finish);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        mp.start();
    }

    public static void playWinSound(Context context) {
        try {
            if (winPlayer != null) {
                winPlayer.release();
                winPlayer = null;
            }
            winPlayer = MediaPlayer.create(context, R.raw.win_sound);
            if (winPlayer != null) {
                winPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    public static void playPickSound(Context context) {
        try {
            if (pickPlayer != null) {
                pickPlayer.release();
                pickPlayer = null;
            }
            pickPlayer = MediaPlayer.create(context, R.raw.pick2);
            if (pickPlayer != null) {
                pickPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    public static void playWrongSound(Context context) {
        try {
            if (wrongPlayer != null) {
                wrongPlayer.release();
                wrongPlayer = null;
            }
            wrongPlayer = MediaPlayer.create(context, R.raw.wrong2);
            if (wrongPlayer != null) {
                wrongPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * stop() comes before release(), and nulling the field lets startBackgroundMusic and onRestart
     * tell that no music player exists.
     */
    public static void stopBackgroundMusic() {
        try {
            if (bgMusicPlayer != null) {
                bgMusicPlayer.stop();
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The release methods only free the shared players and clear their fields. onBackPressed calls
     * all of them when the player leaves the game.
     */
    public static void releaseMatchSound() {
        try {
            if (matchPlayer != null) {
                matchPlayer.release();
                matchPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    public static void releaseWinSound() {
        try {
            if (winPlayer != null) {
                winPlayer.release();
                winPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    public static void releasePickSound() {
        try {
            if (pickPlayer != null) {
                pickPlayer.release();
                pickPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    public static void releaseWrongSound() {
        try {
            if (wrongPlayer != null) {
                wrongPlayer.release();
                wrongPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void revealCard(final View theView, final int position) {
        final ImageView iv = ((ImageView) theView);
        final MemoryCard mc = (MemoryCard) iv.getTag();
        // A false flag marks the card as revealed. The tap handler only accepts cards whose
        // isFaceUp() is true, so the same card cannot be queued twice while it is showing.
        mc.setFaceUp(false);
        // Half-turns the card over 200 ms after a 100 ms delay. The face image is loaded only when
        // the rotation ends.
        iv.animate()
                .rotationYBy(180)
                .setDuration(200)
                .setStartDelay(100)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(MemoryMainGameActivity.this).load(mc.getImage()).into(iv);
                    }
                });
    }

    public void hideCard(final ImageView theImageView, final int position) {
        MemoryCard mc = (MemoryCard) theImageView.getTag();
        // Setting the flag back to true makes the card tappable again.
        mc.setFaceUp(true);
        // Undoes revealCard's half-turn instantly after a 300 ms delay, then swaps in the card
        // back. Together with checkFlippedPair's 1000 ms wait, a mismatched pair stays visible for
        // about 1.3 seconds.
        theImageView.animate()
                .rotationYBy(-180)
                .setDuration(0)
                .setStartDelay(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(getApplicationContext()).load(cardBackground).into(theImageView);
                    }
                });
    }

    /**
     * inputEnabled starts false in onCreate and taps are ignored until this setter turns it on.
     */
    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public List<MemoryCard> getMatchedCards() {
        return matchedCards;
    }

    public void setMatchedCards(List<MemoryCard> matchedCards) {
        this.matchedCards = matchedCards;
    }

    public boolean isRestarted() {
        return restarted;
    }

    public void setRestarted(boolean theRestarted) {
        this.restarted = theRestarted;
    }

    /**
     * Exposes the live queue used by the tap handler and checkFlippedPair, not a copy.
     */
    public Queue<ImageView> getFlippedQueue() {
        return flippedViews;
    }

    public void setFlippedQueue(Queue<ImageView> flippedQueue) {
        this.flippedViews = flippedQueue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity before the gallery is launched and all
        // static sound players are released.
        super.onBackPressed();
        IntentLauncher.startActivity2(MemoryMainGameActivity.this, GameGalleryActivity.class);
        stopBackgroundMusic();
        releaseWinSound();
        releasePickSound();
        releaseWrongSound();
        releaseMatchSound();
        dialogShown = false;
    }

    /**
     * Number of games won, loaded from MEMORY_COUNT. It drives the level and the confetti choice.
     */
    private int gameCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory);

        inputEnabled = false;

        // On the first run both values default to 0, which gives the 3x2 grid with 3 pairs.
        gameCount = getPreferences().getInt("MEMORY_COUNT", 0);
        level = getPreferences().getInt("MEMORY_LEVEL", 0);

        // Initialize AppInfo
        AppInfo.init(MemoryMainGameActivity.this);

        rows = levelSizes[level][0];
        columns = levelSizes[level][1];

        cardBackground = R.drawable.card_background;
        // Column counts in levelSizes range from 2 to 6, so one of these branches always applies.
        // For example, 4 columns selects card_background3.
        if (columns == 2) {
            cardBackground = R.drawable.card_background;
        } else if (columns == 3) {
            cardBackground = R.drawable.card_background2;
        } else if (columns == 4) {
            cardBackground = R.drawable.card_background3;
        } else if (columns == 5) {
            cardBackground = R.drawable.card_background4;
        } else if (columns == 6) {
            cardBackground = R.drawable.card_background5;
        }

        getPreferences().putInt("MEMORY_ROWS", rows);
        getPreferences().putInt("MEMORY_COLUMNS", columns);

        // rows * columns is always even in levelSizes, so this halving leaves no card without a
        // partner.
        pairCount = (rows * columns) / 2;

        FirebaseInAppMessaging.getInstance().triggerEvent("memory");

        // Calls stopBackgroundMusic first, so a loop left by a previous instance is ended before
        // this one starts.
        startBackgroundMusic(this);

        try {

            // The 39 image resources that card faces are drawn from.
            final List<Integer> tempTemplates = Arrays.asList(R.drawable.memory_g1,
                    R.drawable.memory_g2, R.drawable.memory_g3, R.drawable.memory_g4,
                    R.drawable.memory_g5, R.drawable.memory_g6, R.drawable.memory_g7,
                    R.drawable.memory_g7b, R.drawable.memory_g8, R.drawable.memory_guy1,
                    R.drawable.memory_guy2, R.drawable.memory_guy3, R.drawable.memory_guy4,
                    R.drawable.memory_nt1, R.drawable.memory_nt2, R.drawable.memory_nt3,
                    R.drawable.memory_nt4, R.drawable.memory_nt5, R.drawable.memory_nt6,
                    R.drawable.memory_nt7, R.drawable.memory_nt8, R.drawable.memory_nt9,
                    R.drawable.memory_nt10, R.drawable.memory_nt11, R.drawable.memory_nt12,
                    R.drawable.memory_nt13, R.drawable.memory_nt14, R.drawable.memory_nt15,
                    R.drawable.memory_nt16, R.drawable.memory_nt17, R.drawable.memory_nt18,
                    R.drawable.memory_nt19, R.drawable.memory_nt20, R.drawable.memory_nt21,
                    R.drawable.memory_nt22, R.drawable.memory_nt23, R.drawable.memory_nt24,
                    R.drawable.memory_nt25, R.drawable.memory_nt26);

            // Preload images
            for (int x = 0; x < 39; x++) {
                ImageView img = new ImageView(getApplicationContext());
                Glide.with(getApplicationContext()).load(tempTemplates.get(x)).into(img);
            }

            final List<Integer> templates = new ArrayList<Integer>();
            cards = new ArrayList<Integer>();
            // Only the first 38 templates can be dealt. After the double shuffle, the first
            // pairCount entries become this game's distinct images.
            templates.addAll(tempTemplates.subList(0, 38));
            Collections.shuffle(templates);
            Collections.shuffle(templates);
            // Each picked id is then appended once more with addAll, so every image appears
            // exactly twice. For example, pairCount 3 gives 3 ids, which become 6 cards before the
            // final shuffles.
            for (int x = 0; x < pairCount; x++) {
                cards.add(templates.get(x));
            }

            // Add two of each for matching pairs
            cards.addAll(cards);

            // Shuffle like crazy
            Collections.shuffle(cards);
            Collections.shuffle(cards);

            grid = findViewById(R.id.grid);
            // Only the column count is set. GridView derives the number of rows from the adapter's
            // item count.
            grid.setNumColumns(columns);

            adapter = new MemoryCardAdapter(this, cards);
            grid.setAdapter(adapter);

            grid.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The tapped grid cell contains the card image, and that ImageView carries the
                    // MemoryCard as its tag.
                    ImageView iv = (ImageView) view.findViewById(R.id.gridImageview);
                    MemoryCard card = (MemoryCard) iv.getTag();

                    // Taps are ignored on matched cards, on cards that are already revealed
                    // (isFaceUp() false) and while input is disabled.
                    if (!matchedCards.contains(card) && card.isFaceUp()) {
                        if (inputEnabled) {
                            iv.setTag(card);
                            if (card.isFaceUp()) {
                                playPickSound(MemoryMainGameActivity.this);
                                revealCard(iv, position);
                            }
                            // The card is queued after its reveal animation has started.
                            // checkFlippedPair acts only once two cards are waiting.
                            flippedViews.offer(iv);
                            checkFlippedPair();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Ignored
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than releases the looping music, so onRestart can resume the same player.
        try {
            if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes music paused in onPause. If the player was released, for example after a win,
        // the field is null and nothing restarts.
        if (bgMusicPlayer != null && !bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.start();
        }
        // Records that the activity came back from the stopped state. isRestarted reports this
        // flag.
        restarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private boolean showingFront = true;

    /**
     * Scales the grid to 60% around its centre over 3 seconds. setFillAfter keeps it shrunk after
     * the animation ends, while the win dialog is shown.
     */
    public void animateGridShrink() {
        ScaleAnimation scale = new ScaleAnimation(
                1f, 0.6f, // From X to
                1f, 0.6f, // From Y to
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(3000);
        scale.setFillAfter(true);

        GridView grid = findViewById(R.id.grid);
        grid.startAnimation(scale);
    }

    /**
     * Rotates from 0 to 180 degrees or from 180 to 360, depending on showingFront, over one
     * second. When the rotation ends it flips showingFront and sets the image's visibility from
     * the new value.
     */
    private void animateFlip(final ImageView imageView, int position) {
        final float from = showingFront ? 0f : 180f;
        final float to = showingFront ? 180f : 360f;

        final ImageView back = new ImageView(this);

        ObjectAnimator flip = ObjectAnimator.ofFloat(imageView, "rotationY", from, to);
        flip.setDuration(1000);

        flip.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
            @Override public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                showingFront = !showingFront;

                imageView.setVisibility(showingFront ? View.VISIBLE : View.INVISIBLE);
                back.setVisibility(showingFront ? View.INVISIBLE : View.VISIBLE);
            }

        });

        flip.start();
    }

    public void attachDialogAd(AlertDialog winDialog) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the exit-screen layout with a medium-rectangle slot and uses it as the dialog's
        // body. Its message text is made invisible so only the ad shows.
        View dialogLayout = inflater.inflate(R.layout.exit_screen_with_medium_rectangle, null);

        LinearLayout adContainer = dialogLayout.findViewById(R.id.exit_screen_medium_rectangle);
        TextView exit_screen_message = dialogLayout.findViewById(R.id.exit_screen_message);
        if (exit_screen_message != null) {
            exit_screen_message.setVisibility(View.INVISIBLE);
        }
        if (adContainer != null) {
            AdManager2 adm2 = new AdManager2(MemoryMainGameActivity.this);
            long t1 = System.currentTimeMillis();

            // Uses a ready ad view from AdManager2 if one is available. Android views can have
            // only one parent, so the view is detached from any previous container before it is
            // added here.
            View view = adm2.takeMrectView();
            if (view != null) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                adContainer.addView(view);
            } else {
                // Otherwise builds a medium-rectangle AdView on the spot and loads it directly.
                final AdView adView = new AdView(MemoryMainGameActivity.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(AdIds.getMrectBannerAdId(MemoryMainGameActivity.this));
                adContainer.addView(adView);
                getPreferences().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                Bundle extras = new Bundle();
                // setRequestConfiguration is global to Mobile Ads, so these test device IDs apply
                // to every later ad request in the app, not just this one.
                List<String> testDeviceIds = buildTestDeviceIds();

                // Create a new RequestConfiguration.Builder with the current test device IDs
                RequestConfiguration requestConfiguration
                        = new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();

                // Set the RequestConfiguration for Mobile Ads
                MobileAds.setRequestConfiguration(requestConfiguration);
                getPreferences().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                // The request carries an empty AdMob extras bundle, so it is a plain request.
                adView.loadAd(adRequest);
            }
        }

        // Set custom view
        winDialog.setView(dialogLayout);
    }

    /**
     * Fires two mirrored streams for 4 seconds at 20 particles per second each, from the left and
     * right edges at mid-height. Used when the earlier win count is prime.
     */
    public void showConfettiCelebration() {
        // Create the KonfettiView; it is added to the layout once started
        KonfettiView konfettiView = new KonfettiView(this);

        // Emission configuration
        EmitterConfig emitter = new Emitter(4L, TimeUnit.SECONDS)
                .perSecond(20); // Particles per second

        // -70 degrees equals 290, which is 270 + 20. The right-edge party's 250 is 270 - 20, so
        // the two sides aim symmetrically about the same axis.
        Party party = new PartyFactory(emitter)
                .angle(-70)
                .spread(100)
                .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE))
                .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                .setSpeedBetween(10f, 50f)
                .sizes(new Size(24, 2f, 0.2f))
                .position(new Position.Relative(0.0, 0.5)) // left edge
                .build();

        Party party2 = new PartyFactory(emitter)
                .angle(250)
                .spread(100)
                .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE))
                .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                .setSpeedBetween(10f, 50f)
                .sizes(new Size(24, 2f, 0.2f))
                .position(new Position.Relative(1.0, 0.5)) // right edge
                .build();

        // Start both emitters
        konfettiView.start(party, party2);
        // As with the other effects, the view is added to the content root so the confetti draws
        // over the game.
        ViewGroup root = findViewById(android.R.id.content);
        root.addView(konfettiView);
    }

    /**
     * Pairs cards strictly in the order they were tapped. With fewer than two cards queued it does
     * nothing and waits for the next tap.
     */
    public void checkFlippedPair() {
        if (flippedViews.size() >= 2) {
            final ImageView iv1 = flippedViews.poll();
            final ImageView iv2 = flippedViews.poll();
            final MemoryCard card1 = (MemoryCard) iv1.getTag();
            final MemoryCard card2 = (MemoryCard) iv2.getTag();
            // Each card records the ImageView it is currently shown in. Grid cells can be
            // recycled, so the view that was tapped is the one stored.
            card1.setImageView(iv1);
            card2.setImageView(iv2);

            if (card1.getImage().equals(card2.getImage())) {
                // Guards against adding a pair twice, which would push matchedCards past pairCount
                // * 2 so the win check would never see an exact match.
                if (!getMatchedCards().contains(card1) && !getMatchedCards().contains(card2)) {
                    getMatchedCards().add(card1);
                    getMatchedCards().add(card2);
                    // A half-second pause lets the second card finish turning before the match
                    // sound plays and the win check runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playMatchSound(MemoryMainGameActivity.this);
                            onAllPairsMatched();
                        }
                    }, 500);
                }
            } else {
                // Mismatched cards stay face up for a second so the player can see them, then both
                // turn back and the wrong sound plays.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCard(iv1, card1.getPosition());
                        hideCard(iv2, card2.getPosition());
                        playWrongSound(MemoryMainGameActivity.this);
                    }
                }, 1000);
            }
        }
    }

}
