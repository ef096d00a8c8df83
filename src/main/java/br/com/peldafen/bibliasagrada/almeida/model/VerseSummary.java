/*
 * Holds a title and text for one chapter, with the book and chapter identified by number and all
 * four values set in the constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class VerseSummary {

    private int bookNumber;
    private int chapterNumber;
    private String title;
    private String text;

    public VerseSummary(int bookNumber, int chapterNumber, String title, String text) {
        this.bookNumber = bookNumber;
        this.chapterNumber = chapterNumber;
        this.title = title;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns title, a newline, then text, and a null part appears as the word null. For example,
     * a null title and text "abc" give "null\nabc".
     */
    @Override
    public String toString() {
        return title + "\n" + text;
    }
}
