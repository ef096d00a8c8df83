/*
 * Callbacks for moving items: a movability test, the column count and a move notification.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

public interface ItemMoveListener {
    boolean isMovable(int position);

    int getColumnCount();

    void onItemMove(int oldPosition, int newPosition);
}
