/*
 * Serializable value object for one verse. It holds the verse text, an optional heading,
 * cross-reference and footnote, the book, chapter and verse numbers, a position and length, and
 * three flags. Paired accessors share storage: setLength changes what getColor returns, and
 * setSelected changes what isBookmarked returns. The parse methods turn stored strings into the
 * indented and highlighted flags.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import java.io.Serializable;

public class BibleVerse implements Serializable {

    /**
     * Fixed serialization id: changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3314171231701790074L;

    /**
     * String key names for passing a verse's book, chapter and verse numbers. The class itself
     * only declares them.
     */
    public static final String BOOK_ID_KEY = "BOOK_ID";
    public static final String CHAPTER_NUMBER_KEY = "CHAPTER_NUMBER";
    public static final String VERSE_NUMBER_KEY = "VERSE_NUMBER";

    private String text;
    private String heading;
    private String crossReference;
    private String footnote;
    private String bookName;
    private int chapterNumber;
    private int verseNumber;
    private int bookNumber;
    private int position;
    private int length;
    private boolean marked;
    private boolean highlighted;
    private boolean indented;

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setCrossReference(String crossReference) {
        this.crossReference = crossReference;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public String getFootnote() {
        return footnote;
    }

    public String getBookName() {
        return bookName;
    }

    public int getVerseNumber() {
        return verseNumber;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public int getLength() {
        return length;
    }

    /**
     * The mark colour index, kept in the length field as the repository fills it.
     */
    public int getColor() {
        return length;
    }

    public String getHeading() {
        return heading;
    }

    public String getCrossReference() {
        return crossReference;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Calls isEmpty on text directly, so a verse whose text was never set throws
     * NullPointerException. A string made only of spaces counts as not empty.
     */
    public boolean isTextEmpty() {

        if (text.isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean isIndented() {
        return indented;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isBookmarked() {
        return marked;
    }

    /**
     * The selection state of the reader rows, the same "marked" field as isBookmarked.
     */
    public boolean isSelected() {
        return marked;
    }

    public void setText(String mText) {
        this.text = mText;
    }

    public void setChapterNumber(int mChapterRef) {
        this.chapterNumber = mChapterRef;
    }

    public void setFootnote(String mFootnote) {
        this.footnote = mFootnote;
    }

    public void setBookName(String mBookName) {
        this.bookName = mBookName;
    }

    public void setVerseNumber(int mNumber) {
        this.verseNumber = mNumber;
    }

    /**
     * Sets indented only for the exact, case-sensitive string "true". Null is treated as "false",
     * and values such as "TRUE" or "1" also give false.
     */
    public void parseIndented(String mIndented) {

        if (mIndented == null) {
            mIndented = "false";
        }

        this.indented = mIndented.equals("true");
    }

    public void setIndented(boolean mIndented) {
        this.indented = mIndented;
    }

    public void setBookNumber(int mBookNumber) {

        this.bookNumber = mBookNumber;
    }

    /**
     * Because getColor reads this same field, this setter also sets the colour index.
     */
    public void setLength(int mLength) {
        this.length = mLength;
    }

    /**
     * Uses the same rule as parseIndented: only the exact string "true" sets highlighted, and null
     * or any other value clears it.
     */
    public void parseHighlighted(String mHighlighted) {

        if (mHighlighted == null) {
            mHighlighted = "false";
        }

        this.highlighted = mHighlighted.equals("true");
    }

    public void setHighlighted(boolean mHighlighted) {
        this.highlighted = mHighlighted;
    }

    /**
     * Writes the same marked field as setSelected, so whichever of the two is called last decides
     * both isBookmarked and isSelected.
     */
    public void setBookmarked(boolean mMarked) {
        this.marked = mMarked;
    }

    public void setSelected(boolean selected) {
        this.marked = selected;
    }
}
