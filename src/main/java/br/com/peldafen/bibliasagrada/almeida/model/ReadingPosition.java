/*
 * Records where reading stopped: a book name, a chapter number, an auto-scroll flag and the last
 * verse, with the verse kept as a string.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class ReadingPosition {

    private String bookName;
    private int chapter;
    private boolean autoScroll = false;
    /**
     * lastVerse defaults to "0" and autoScroll to false. The no-argument and two-argument
     * constructors keep both defaults.
     */
    private String lastVerse = "0";

    public ReadingPosition() {
    }

    public ReadingPosition(String bookName, int chapter) {
        this.bookName = bookName;
        this.chapter = chapter;
    }

    /**
     * Passing null for verse replaces the "0" default with null.
     */
    public ReadingPosition(String bookName, int chapter, boolean autoScroll, String verse) {
        this.bookName = bookName;
        this.chapter = chapter;
        this.autoScroll = autoScroll;
        this.lastVerse = verse;
    }

    public String getLastVerse() {
        return lastVerse;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public int getChapter() {
        return chapter;
    }

    public String getBookName() {
        return bookName;
    }


    public void setLastVerse(String lastVerse) {
        this.lastVerse = lastVerse;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
