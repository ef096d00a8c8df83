/*
 * Serializable record of one search hit: title, subtitle and snippet strings, the book name,
 * chapter and verse number, and a start index. Every field starts as null or 0 and is filled
 * through its setter. The class computes nothing from these values, so callers must keep them
 * consistent, for example the verse number with the chapter.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import java.io.Serializable;

public class SearchResult implements Serializable {

    private String title;
    private String subtitle;
    private String snippet;
    private String bookName;
    private int startIndex;
    private int verseNumber;
    private int chapter;

    public int getChapter() {
        return chapter;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getVerseNumber() {
        return verseNumber;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getBookName() {
        return bookName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVerseNumber(int verseNumber) {
        this.verseNumber = verseNumber;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
