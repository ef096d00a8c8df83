package br.com.lanlelin.utils;

import android.view.View;
import android.widget.ListView;

/**
 * This class helps to load an item in the list view.
 */
public class ListViewHelper {
    /**
     * Gets a particular view specified by item position for list view.
     *
     * @param pos      The index of the item on the list
     * @param listView List view
     */
    public static View getItemView(int pos, ListView listView) {
        try {
            final int firstListItemPosition = listView.getFirstVisiblePosition();
            final int lastListItemPosition = firstListItemPosition
                    + listView.getChildCount() - 1;

            // Items outside the visible range have no child view, so a fresh view is built by the
            // adapter without a recycled view.
            if (pos < firstListItemPosition || pos > lastListItemPosition) {
                return listView.getAdapter().getView(pos, null, listView);
            } else {
                final int childIndex = pos - firstListItemPosition;
                return listView.getChildAt(childIndex);
            }
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }
}
