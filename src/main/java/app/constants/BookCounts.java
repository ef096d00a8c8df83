/*
 * Book totals per testament; each count appears twice under two names, e.g. 39 as both
 * oldTestamentBookCount and oldTestamentTotalBooks.
 */
package app.constants;

public class BookCounts {
    public static final int oldTestamentBookCount = 39;

    public static final int newTestamentBookCount = 27;

    public static final int catholicOldTestamentBookCount = 46;

    public static final int newTestamentTotalBooks = 27;

    public static final int oldTestamentTotalBooks = 39;

    public static final int catholicOldTestamentTotalBooks = 46;
}
