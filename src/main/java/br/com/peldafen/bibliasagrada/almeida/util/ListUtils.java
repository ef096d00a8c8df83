package br.com.peldafen.bibliasagrada.almeida.util;

import java.util.List;

public class ListUtils {

    /**
     * Takes the element out of fromPosition and inserts it at toPosition; the elements in between
     * shift by one.
     */
    public static <T> void move(List<T> list, int fromPosition, int toPosition) {
        // The insert index counts in the list after the removal. For example, moving 0 to 2 in [a,
        // b, c, d] gives [b, c, a, d].
        list.add(toPosition, list.remove(fromPosition));
    }
}
