/*
 * Extends BibleVerse with a translation code and a long timestamp, and keeps the book number in a
 * field of its own.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class ExtendedVerse extends BibleVerse {

    private static final long serialVersionUID = -656703060610217470L;
    private String translationCode;
    private long timestamp;
    private int bookNumber2;

    public String getTranslationCode() {
        return translationCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTranslationCode(String translationCode) {
        this.translationCode = translationCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Both book-number accessors are overridden to use bookNumber2, so for this class the
     * inherited bookNumber field stays at 0 and the inherited getter is never reached.
     */
    @Override
    public int getBookNumber() {
        return bookNumber2;
    }

    @Override
    public void setBookNumber(int mBookNumber) {

        this.bookNumber2 = mBookNumber;
    }
}
