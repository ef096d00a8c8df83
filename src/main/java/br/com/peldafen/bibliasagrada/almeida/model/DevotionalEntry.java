/*
 * Plain holder for one devotional item with a date, title, image URL and author, filled either
 * through the setters or through the four-argument constructor.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class DevotionalEntry {

    private String date;
    private String title;
    private String imageUrl;
    private String author;
    private String summary;

    public DevotionalEntry() {
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Arguments come in the order title, author, date, imageUrl, which differs from the field
     * order, so swapping two Strings here still compiles.
     */
    public DevotionalEntry(String title, String author, String date, String imageUrl) {
        this.author = author;
        this.title = title;
        this.date = date;
        this.imageUrl = imageUrl;
    }

}
