package books;

import android.content.Context;

import app.config.BibleSettings;
import app.constants.BookCounts;

/**
 * Book numbers for the book name resources ("book3_name", "catholic_book3_name").
 */
public class BookNames {

    /**
     * Where the 39 Old Testament books of the other canon stand among the 46 of the Catholic one:
     * Tobit, Judith and the two Maccabees come after Nehemiah, Wisdom and Sirach after the Song of
     * Songs, and Baruch after Lamentations.
     */
    private static final int[] CATHOLIC_OLD_TESTAMENT_NUMBERS = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
            19, 22, 23, 24, 25, 26, 29, 30, 31, 33, 34,
            35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46};

    /**
     * Returns the number of book bookId (numbered over the 66 books) in the canon of the Bible in
     * use: the same number, or its place in the Catholic canon when the app is a Catholic Bible;
     * e.g. 17 (Esther) gives 19 and 40 (Matthew) gives 47.
     */
    public static int getBookName(Context context, int bookId) {
        // Outside the Catholic Bible every book keeps its number over the 66 books.
        if (!BibleSettings.isCatholicBibleFromContext(context)) {
            return bookId;
        }
        // New Testament books move by the difference in Old Testament counts, so they keep their
        // order after the longer Catholic Old Testament.
        if (bookId > BookCounts.oldTestamentBookCount) {
            return bookId + BookCounts.catholicOldTestamentBookCount - BookCounts.oldTestamentBookCount;
        }
        // Only for 1 to the Old Testament count: 17 reads index 16 and gives 19, and 0 or less
        // throws.
        return CATHOLIC_OLD_TESTAMENT_NUMBERS[bookId - 1];
    }
}
