package br.com.peldafen.bibliasagrada.almeida.game.jigsaw;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

public class PieceTouchListener implements View.OnTouchListener {
    private JigsawPuzzleActivity activity;
    private float touchOffsetX, touchOffsetY;

    public PieceTouchListener(JigsawPuzzleActivity activity) {
        this.activity = activity;
    }

    private void playTouchSound() {
        MediaPlayer mp = MediaPlayer.create(activity, R.raw.toc2);
        mp.start();
    }

    public void moveToFront(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view); // Remove the view from the parent
            parent.addView(view, 0); // Add the view at index 0 (drawn behind the other children)
        }
    }

    /**
     * Margins are set from raw screen coordinates minus the offset captured on ACTION_DOWN, so the
     * piece keeps its grab point under the finger. Always returns true to keep receiving the
     * gesture.
     */
    @SuppressLint({"ClickableViewAccessibility", "Recycle"})
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final float x = motionEvent.getRawX();
        final float y = motionEvent.getRawY();
        // Calcula a largura e altura da peça
        double width = view.getWidth();
        double height = view.getHeight();
        double diagonalLength = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        // Exemplo: Se a peça for quadrada com lado de 100 pixels, a tolerância será de aproximadamente 14,14
        double snapTolerance = diagonalLength / 10;

// Obtém a view como uma PuzzlePieceView
        PuzzlePieceView piece = (PuzzlePieceView) view;
// Verifica se a peça pode ser movida
        if (!piece.movable) {
            // Placed pieces still consume touches, so events stop here and never reach a view
            // underneath.
            return true;
        }
// Obtém os parâmetros de layout da view
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

// Tratamento de eventos de toque
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Ao tocar na peça, captura o deslocamento do toque e traz a peça para frente
                touchOffsetX = x - lParams.leftMargin;
                touchOffsetY = y - lParams.topMargin;
                // During the drag the piece is drawn on top of the others.
                piece.bringToFront();
                break;
            case MotionEvent.ACTION_UP:
                // Ao soltar a peça, verifica se deve aplicar o ajuste
                final int xDiff = Math.abs(piece.targetX - lParams.leftMargin); // Cálculo da diferença em X em relação ao alvo
                final int yDiff = Math.abs(piece.targetY - lParams.topMargin); // Cálculo da diferença em Y em relação ao alvo
                // Both axes must be within tolerance; the check uses the margins from the last
                // move, not the release point.
                if (xDiff <= snapTolerance && yDiff <= snapTolerance) { // Se a diferença for menor que a tolerância
                    lParams.leftMargin = piece.targetX; // Ajusta a peça para a posição alvo X
                    lParams.topMargin = piece.targetY;  // Ajusta a peça para a posição alvo Y
                    piece.setLayoutParams(lParams); // Atualiza os parâmetros de layout da view
                    // Clearing movable makes every later touch on this piece return early above.
                    piece.movable = false; // Marca a peça como não movível
                    // Despite the name, this inserts at child index 0, which draws the placed
                    // piece behind loose ones.
                    moveToFront(piece); // Coloca a peça atrás das peças soltas
                    // A new MediaPlayer is created on every snap and never released here.
                    playTouchSound(); // Toca o som de encaixe
                    activity.onPiecePlaced(); // Notifica a atividade que a peça foi encaixada
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Enquanto a peça está sendo movida, atualiza sua posição de acordo com o movimento do toque
                lParams.leftMargin = (int) (x - touchOffsetX); // Atualiza a margem esquerda
                lParams.topMargin = (int) (y - touchOffsetY);  // Atualiza a margem superior
                view.setLayoutParams(lParams); // Atualiza os parâmetros de layout da view
                break;
        }


        return true;
    }
}
