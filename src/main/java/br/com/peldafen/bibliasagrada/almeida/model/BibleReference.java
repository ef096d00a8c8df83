/*
 * Holds one scripture reference (book number, chapter, paragraph, page, a verse spec string and a
 * note) and turns it into a text label or a single verse number. The constructor leaves title
 * unset, so setTitle must be called before formatReference, or the text begins with "null".
 * getVerse works the verse out again from verseSpec on every call rather than relying on the
 * stored field.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class BibleReference {

    private int bookNumber;
    private int chapter;
    private int paragraph;
    private int page;
    private String title;
    private String verseSpec;
    private String note;
    /**
     * Written only by getVerse, which overwrites it on every call; it has no setter.
     */
    private int verse;

    public BibleReference(int bookNumber, int chapter, int paragraph, int page, String verseSpec, String note) {
        this.bookNumber = bookNumber;
        this.chapter = chapter;
        this.paragraph = paragraph;
        this.page = page;
        this.verseSpec = verseSpec;
        this.note = note;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Joins title, a space and page, then adds ":" and verseSpec only when verseSpec is non-empty;
     * chapter is not used. Example: title "João", page 3 and verseSpec "16" give "João 3:16", and
     * verseSpec "" gives "João 3".
     */
    public String formatReference() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getTitle());
        builder.append(" ");
        builder.append(this.getPage());
        if ( this.getVerseSpec() != null && !this.getVerseSpec().equals("") ) {
            builder.append(":");
            builder.append(this.getVerseSpec());
        }
        return builder.toString();
    }

    public int getPage() {
        return this.page;
    }

    public int getBookNumber() {
        return this.bookNumber;
    }

    public int getParagraph() {
        return this.paragraph;
    }

    public int getChapter() {
        return this.chapter;
    }

    public int getVerse() {
        // A missing or empty spec means verse 1.
        if (this.verseSpec == null || this.verseSpec.equals("")) {
            this.verse = 1;
        }
        if (this.verseSpec != null && !this.verseSpec.equals("") && this.verseSpec.contains("-") == false) {
            // A single number is trimmed first, so " 12 " gives 12; non-numeric text makes
            // parseInt throw NumberFormatException.
            this.verse = Integer.parseInt(this.verseSpec.trim());
        }
        // for a range such as "3-5" the first verse is used
        if (this.verseSpec != null && !this.verseSpec.equals("") && this.verseSpec.contains("-") == true) {
            this.verse = Integer.parseInt(this.verseSpec.substring(0, this.verseSpec.indexOf("-")).trim());
        }
        return this.verse;
    }

    public String getVerseSpec() {
        return this.verseSpec;
    }

    public String getNote() {
        return this.note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setVerseSpec(String verseSpec) {
        this.verseSpec = verseSpec;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
