/*
 * Stores one note attached to a verse, together with its location (book number, name and
 * abbreviation, chapter, verse), the verse text and bookkeeping numbers such as a timestamp, word
 * count, page index and position. Every field is public and also has a getter and setter, so code
 * may read or write either way, and nothing here checks the values.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class VerseNote {

    /**
     * No constructor is declared, so a new instance starts with null strings, zero numbers and
     * favorite false.
     */
    public String note;
    public int length;
    public long timestamp;
    public int chapter;
    public int verse;
    public int bookNumber;
    public String text;
    public String abbrev;
    public String bookName;
    public int wordCount;
    public int pageIndex;
    public int position;
    public boolean favorite;

    public String getNote() {
        return note;
    }

    public int getLength() {
        return length;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getChapter() {
        return chapter;
    }

    public int getVerse() {
        return verse;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public String getText() {
        return text;
    }

    public String getAbbrev() {
        return abbrev;
    }

    public String getBookName() {
        return bookName;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPosition() {
        return position;
    }

    /**
     * This boolean accessor uses the "is" prefix, so bean-style tools see the property as
     * favorite.
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setVerse(int verse) {
        this.verse = verse;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAbbrev(String abbrev) {
        this.abbrev = abbrev;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
