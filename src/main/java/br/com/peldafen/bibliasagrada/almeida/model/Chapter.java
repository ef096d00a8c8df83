/*
 * Carries one chapter's data: its verse and note lists as SearchResult items, plus the book name,
 * abbreviation and number, the chapter number, and word and verse counts. It only stores what the
 * setters give it, and nothing keeps verseCount or totalWords in step with the verses list, so
 * whoever fills it must set them together.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so serializing it succeeds only if the assigned lists and their SearchResult
 * elements are serializable too.
 */
public class Chapter implements Serializable {

    private List<SearchResult> verses;
    private String bookName;
    private int totalWords;
    private int chapterNumber;
    private int verseCount;
    private int bookNumber;
    private String bookAbbrev;
    private List<SearchResult> notes;

    public List<SearchResult> getNotes() {
        return notes;
    }

    public String getBookAbbrev() {
        return bookAbbrev;
    }

    public List<SearchResult> getVerses() {
        return verses;
    }

    public String getBookName() {
        return bookName;
    }

    public int getTotalWords() {
        return totalWords;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public int getVerseCount() {
        return verseCount;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public void setNotes(List<SearchResult> notes) {
        this.notes = notes;
    }

    public void setBookAbbrev(String bookAbbrev) {
        this.bookAbbrev = bookAbbrev;
    }

    public void setVerses(List<SearchResult> verses) {
        this.verses = verses;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setTotalWords(int totalWords) {
        this.totalWords = totalWords;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setVerseCount(int verseCount) {
        this.verseCount = verseCount;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

}
