/*
 * Image view for one jigsaw piece holding its size, its target margins and a movable flag, all
 * public so the touch listener reads and writes them directly.
 */
package br.com.peldafen.bibliasagrada.almeida.game.jigsaw;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PuzzlePieceView extends AppCompatImageView {
    public int pieceWidth;
    public int pieceHeight;
    public int targetX;
    public int targetY;
    /**
     * Cleared when the piece snaps onto its target, after which the touch listener ignores touches
     * on it.
     */
    public boolean movable = true;


    public PuzzlePieceView(Context context) {
        super(context);
    }

    public int getPieceHeight() {
        return pieceHeight;
    }

    public int getPieceWidth() {
        return pieceWidth;
    }

    public void setPieceHeight(int pieceHeight) {
        this.pieceHeight = pieceHeight;
    }

    public void setPieceWidth(int pieceWidth) {
        this.pieceWidth = pieceWidth;
    }
}
