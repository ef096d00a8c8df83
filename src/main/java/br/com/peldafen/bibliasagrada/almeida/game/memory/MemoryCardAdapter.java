package br.com.peldafen.bibliasagrada.almeida.game.memory;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.util.List;

/**
 * Grid adapter for the memory game. It assumes the activity is a MemoryMainGameActivity and a
 * BaseActivity; other activities fail with a cast exception.
 */
public class MemoryCardAdapter extends BaseAdapter {
    int cardBackground;
    int rows;
    int columns = 1;

    boolean enabled = true;

    private List<Integer> images;
    private Activity activity;

    public MemoryCardAdapter(Activity activity, List<Integer> memoryPices) {
        this.images = memoryPices;
        this.activity = activity;
    }

    private void showCard(int position) {
        if (activity != null) {

            // Only cards in the matched list are redrawn; a position with no matched card is left
            // as it is.
            List<MemoryCard> cards = ((MemoryMainGameActivity) activity).getMatchedCards();
            for (MemoryCard card : cards) {
                if (card.getPosition() == position) {
                    Glide.with(activity).load(card.getImage()).into(card.getImageView());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On restart a view is inflated only when no convertView is given to reuse.
        if (((MemoryMainGameActivity) activity).isRestarted()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.grid_element, null);
            }
            showCard(position);
        } else {
            if (convertView == null) {
                // Infla o layout do elemento da grade
                convertView = LayoutInflater.from(activity).inflate(R.layout.grid_element, null);
            }
            // Obtém a referência do ImageView e associa o cartão de memória
            final ImageView imageView = convertView.findViewById(R.id.gridImageview);
            // A new face-up card is tagged on every bind, replacing any earlier tag on a recycled
            // view.
            imageView.setTag(new MemoryCard(position, images.get(position), true));
            imageView.setBackgroundColor(Color.WHITE);
            // Obtém as preferências de quantidade de linhas e colunas
            rows = ((BaseActivity) activity).getPreferences().getInt("MEMORY_ROWS", 3);
            columns = ((BaseActivity) activity).getPreferences().getInt("MEMORY_COLUMNS", 2);
            // Define o drawable de fundo do cartão de acordo com a quantidade de colunas
            cardBackground = R.drawable.card_background;
            // Column counts outside 2 to 6 keep the default background.
            if (columns == 2) cardBackground = R.drawable.card_background;
            else if (columns == 3) cardBackground = R.drawable.card_background2;
            else if (columns == 4) cardBackground = R.drawable.card_background3;
            else if (columns == 5) cardBackground = R.drawable.card_background4;
            else if (columns == 6) cardBackground = R.drawable.card_background5;

            // Calcula o tempo de exibição do cartão antes de ser ocultado
            int timeToShow = (((rows * columns) / 2) - 2);
            if (timeToShow > 12) timeToShow = 12;
            // Exibe a imagem do cartão de memória
            Glide.with(activity).load(images.get(position)).into(imageView);
            // Oculta o cartão após um determinado tempo
            // One delayed hide is posted per bound view, and each one re-enables input, so the
            // first to fire lets play start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MemoryMainGameActivity) activity).hideCard(imageView, position);
                    ((MemoryMainGameActivity) activity).setInputEnabled(true);

                }
            }, (timeToShow * 1000));
            // Cast to ConstraintLayout assumes the grid_element layout wraps the image in one.
            View parentView = (ConstraintLayout) imageView.getParent();
            try {
                int cornerRadius = 30;
                // Grids wider than four columns use a 10 pixel corner radius instead of 30.
                if (columns > 4) cornerRadius = 10;
                final int finalCornerRadius = cornerRadius;
                // Parent and image both clip to the same rounded outline so the corners match.
                parentView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), finalCornerRadius);
                    }
                });
                parentView.setClipToOutline(true);
                imageView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), finalCornerRadius);
                    }
                });
                imageView.setClipToOutline(true);
            } catch (Exception ignored) {
            }
        }
        return convertView;
    }

}
