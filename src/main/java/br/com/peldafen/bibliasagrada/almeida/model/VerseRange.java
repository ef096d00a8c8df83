/*
 * Pairs a start and end verse number with a title and text, and renders the title and text as two
 * lines.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class VerseRange {

    private int verseStart;
    private int verseEnd;
    private String title;
    private String text;

    /**
     * No check ties verseStart to verseEnd; a range of one verse can pass the same number twice.
     */
    public VerseRange(int verseStart, int verseEnd, String title, String text) {
        this.verseStart = verseStart;
        this.verseEnd = verseEnd;
        this.title = title;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getVerseEnd() {
        return verseEnd;
    }

    public int getVerseStart() {
        return verseStart;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVerseEnd(int verseEnd) {
        this.verseEnd = verseEnd;
    }

    public void setVerseStart(int verseStart) {
        this.verseStart = verseStart;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Builds the title, a newline and the text; a null title or text appears as "null",
        // because StringBuilder.append prints it that way.
        StringBuilder builder = new StringBuilder();
        builder.append(this.title);
        builder.append("\n");
        builder.append(this.text);
        return builder.toString();
    }

}
