/*
 * Key strings for passing totals and for book, chapter and verse ids and descriptions, plus
 * testament codes and book counts equal to those in BookCounts.
 */
package app.constants;

public class BibleExtras {
    public static String oldTestamentKey = "AT";
    public static String newTestamentKey = "NT";
    /**
     * 39 + 27 = 66 books in all; with the catholic count, 46 + 27 = 73.
     */
    public static final int oldTestamentBookCount = 39;
    public static final int newTestamentBookCount = 27;
    public static final int catholicOldTestamentBookCount = 46;
    public static final int newTestamentTotalBooks = 27;
    public static final int oldTestamentTotalBooks = 39;
    public static final int catholicOldTestamentTotalBooks = 46;
    /**
     * The INT or STRING suffix in each key value names the type stored under it.
     */
    public static String totalBooksKey = "TOTAL_BOOKS_INT";
    public static String totalChaptersKey = "TOTAL_CHAPTERS_INT";
    public static String bookDescriptionKey = "BOOK_DESCRIPTION_STRING";
    public static String bookIdKey = "BOOK_ID_INT";
    public static String chapterDescriptionKey = "CHAPTER_DESCRIPTION_STRING";
    public static String chapterIdKey = "CHAPTER_ID_INT";
    public static String verseDescriptionKey = "VERSE_DESCRIPTION_STRING";
    public static String verseIdKey = "VERSE_ID_INT";
}
