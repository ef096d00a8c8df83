/*
 * Ties a memory-game grid position to its image resource, its face-up state and the ImageView that
 * shows it. Equality and hashing use only position, so collection lookups match cards by position
 * whatever their image or state.
 */
package br.com.peldafen.bibliasagrada.almeida.game.memory;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import java.util.Objects;

public class MemoryCard {
    /**
     * Null until setImageView is called; the constructor does not set it.
     */
    private ImageView imageView;
    private int position;
    private Integer image;
    private boolean faceUp;

    public MemoryCard(int position, Integer image, boolean faceUp) {
        this.position = position;
        this.image = image;
        this.faceUp = faceUp;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPosition() {
        return position;
    }

    public Integer getImage() {
        return image;
    }

    public boolean isFaceUp() {
        return faceUp;
    }




    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }



    @SuppressLint("NewApi")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MemoryCard that = (MemoryCard) o;
        return position == that.position;

    }


    public void setImageView(ImageView view) {
        this.imageView = view;
    }

    /**
     * Position feeds hashCode, so changing it while the card sits in a hash-based set or map stops
     * it being found there.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setImage(Integer imageResId) {
        this.image = imageResId;
    }





    @SuppressLint("NewApi")
    @Override
    public int hashCode() {
        return Objects.hash(position);
    }
}
