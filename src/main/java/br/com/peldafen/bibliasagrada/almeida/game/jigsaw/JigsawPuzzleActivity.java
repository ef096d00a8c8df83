package br.com.peldafen.bibliasagrada.almeida.game.jigsaw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.game.quiz.activity.GameGalleryActivity;
import br.com.peldafen.bibliasagrada.almeida.repository.RemoteContentRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.NetworkUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Jigsaw puzzle on a picture of jigsaw.json, or on the bundled picture when offline or when the
 * download fails. The picture is cut into rows times columns PuzzlePieceViews that start loose
 * below it; PieceTouchListener drags them and snaps a piece dropped near its spot, then calls
 * onPiecePlaced. The puzzle ends when every piece is placed.
 */
public class JigsawPuzzleActivity extends BaseActivity {
    private RelativeLayout board;
    private ImageView guide;
    private TextView progressText;
    private List<PuzzlePieceView> pieces = new ArrayList<>();
    /**
     * rows times columns fixes the piece count (3 x 3 = 9). Completion is reached when placedCount
     * equals it.
     */
    private int rows = 3;
    private int columns = 3;
    /**
     * Raised once per snap by onPiecePlaced, so the listener must call that exactly once per
     * piece.
     */
    private int placedCount = 0;
    private int gameCount;

    @Override
    public void onBackPressed() {
        // Back leaves this screen and opens the games menu, with the slide-out animation.
        super.onBackPressed();
        IntentLauncher.startActivity2(this, GameGalleryActivity.class);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jigsaw_puzzle);

        TextView title = findViewById(R.id.title);
        title.setText(R.string.game_category_jigsaw);
        int themeColor = getThemeColor();
        // 0 means no theme color, and the layout's own background stays.
        if (themeColor != 0)
            findViewById(R.id.searchTitleContainer).setBackgroundColor(themeColor);

        progressText = findViewById(R.id.jigsawProgress);
        guide = findViewById(R.id.jigsawGuide);
        board = findViewById(R.id.jigsawBoard);

        // Each finished puzzle moves on to the next picture of the list.
        gameCount = getPreferences().getInt("JIGSAW_COUNT", 0);
        final String[] images = new RemoteContentRepository().getJigsawImages(this);

        // The pieces are cut to the board's size, which is known once it is laid out.
        board.post(new Runnable() {
            @Override
            public void run() {
                loadPicture(images);
            }
        });
    }

    private void loadPicture(String[] images) {
        // The stored count cycles through the list: with 3 images, count 7 gives images[7 % 3] =
        // images[1]. An empty list gives no URL and so the bundled picture.
        String url = images.length > 0 ? images[gameCount % images.length] : null;
        // Offline or with no URL, the bundled picture is used at once, without Glide.
        if (url != null && !url.isEmpty() && NetworkUtils.isConnectedActivity(this)) {
            Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    createPieces(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed download falls back to the bundled picture, so a puzzle is always
                    // built.
                    createPieces(BitmapFactory.decodeResource(getResources(), R.drawable.jigsaw_placeholder));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            createPieces(BitmapFactory.decodeResource(getResources(), R.drawable.jigsaw_placeholder));
        }
    }

    /**
     * The picture takes the width of the board over at most its upper half, shown faintly
     * as a guide; each piece's target is its cell in that picture, and it starts at a random spot
     * below the picture.
     */
    private void createPieces(Bitmap picture) {
        int boardWidth = board.getWidth();
        int boardHeight = board.getHeight();
        // The margin is a twentieth of the board width, e.g. 50 px on a 1000 px board.
        int margin = boardWidth / 20;

        int pictureWidth = boardWidth - 2 * margin;
        // Scaled to the free width, keeping the aspect ratio. On a 1000 x 1000 board a 600 x 400
        // picture becomes 900 x 600. That exceeds half the height (500), so it is cut to 500 high
        // and 600 * 500 / 400 = 750 wide.
        int pictureHeight = picture.getHeight() * pictureWidth / picture.getWidth();
        if (pictureHeight > boardHeight / 2) {
            pictureHeight = boardHeight / 2;
            pictureWidth = picture.getWidth() * pictureHeight / picture.getHeight();
        }
        // For example, 500 / 3 = 166, so the guide becomes 166 * 3 = 498 high.
        int pieceWidth = pictureWidth / columns;
        int pieceHeight = pictureHeight / rows;
        // Rounded down to whole pieces, so the placed pieces cover the guide exactly.
        pictureWidth = pieceWidth * columns;
        pictureHeight = pieceHeight * rows;
        Bitmap scaled = Bitmap.createScaledBitmap(picture, pictureWidth, pictureHeight, true);

        // Centered horizontally. top is the margin, so the guide sits a margin below the board's
        // top edge.
        int left = (boardWidth - pictureWidth) / 2;
        int top = margin;
        FrameLayout.LayoutParams guideParams = new FrameLayout.LayoutParams(pictureWidth, pictureHeight);
        guideParams.leftMargin = left;
        guideParams.topMargin = top;
        guide.setLayoutParams(guideParams);
        guide.setImageBitmap(scaled);

        // Loose pieces start a margin below the guide.
        int looseTop = top + pictureHeight + margin;
        Random random = new Random();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                PuzzlePieceView piece = new PuzzlePieceView(this);
                piece.setImageBitmap(Bitmap.createBitmap(scaled, col * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight));
                piece.setScaleType(ImageView.ScaleType.FIT_XY);
                piece.setPieceWidth(pieceWidth);
                piece.setPieceHeight(pieceHeight);
                // Targets use the same left and top as the guide, so a snapped piece lies over its
                // own cell.
                piece.targetX = left + col * pieceWidth;
                piece.targetY = top + row * pieceHeight;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pieceWidth, pieceHeight);
                // nextInt needs a bound above 0. When a piece is as wide as the board, Math.max(1,
                // ...) keeps the bound at 1 and the piece starts at 0.
                params.leftMargin = random.nextInt(Math.max(1, boardWidth - pieceWidth));
                // If the space below the guide is shorter than a piece, the bound is 1 and the
                // piece starts exactly at looseTop.
                params.topMargin = looseTop + random.nextInt(Math.max(1, boardHeight - looseTop - pieceHeight));
                piece.setLayoutParams(params);
                piece.setOnTouchListener(new PieceTouchListener(this));
                board.addView(piece);
                pieces.add(piece);
            }
        }
        // The counter starts at "0 of 9" as soon as the pieces exist.
        updateProgress();
    }

    private void updateProgress() {
        progressText.setText(getString(R.string.jigsaw_progress, placedCount, pieces.size()));
    }

    /**
     * Called by PieceTouchListener each time a piece snaps into its spot.
     */
    public void onPiecePlaced() {
        placedCount++;
        updateProgress();
        if (placedCount == pieces.size()) {
            showCompletedDialog();
        }
    }

    private void showCompletedDialog() {
        // Stored before the dialog appears, so the next start takes the next picture however the
        // dialog is left.
        gameCount++;
        getPreferences().putInt("JIGSAW_COUNT", gameCount);

        final AlertDialog completedDialog = new AlertDialog.Builder(JigsawPuzzleActivity.this)
                .create();
        completedDialog.setTitle(getString(R.string.congratulations));
        completedDialog.setMessage(getString(R.string.jigsaw_completed));
        completedDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new instance takes the next picture from the stored count.
                startActivity(new Intent(JigsawPuzzleActivity.this, JigsawPuzzleActivity.class));
                // Finished so that back does not return to the completed puzzle.
                finish();
            }
        });
        completedDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.go_to_main_menu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityWithAd(GameGalleryActivity.class, getInterstitialStep());
            }
        });
        // Showing a dialog on a finishing or destroyed activity's window throws, so it is skipped
        // then.
        if (!isFinishing() && !isDestroyed()) {
            completedDialog.show();
        }
    }
}
