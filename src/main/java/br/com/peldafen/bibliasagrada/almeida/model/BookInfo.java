package br.com.peldafen.bibliasagrada.almeida.model;

public class BookInfo {

    private String name;
    private String shortName;
    private String longName;
    private String copyright;
    private String testament;
    private String language;
    private String publisher;
    private String abbreviation;
    private String version;

    /**
     * Leaves longName null; the three-argument constructor or setLongName fills it.
     */
    public BookInfo(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }


    public String getVersion() {
        return version;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getLanguage() {
        return language;
    }

    public String getTestament() {
        return testament;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getName() {
        return name;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTestament(String testament) {
        this.testament = testament;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setName(String bookName) {
        this.name = bookName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Returns only name, so any view that renders this object through toString shows the name, or
     * gets null if the name was never set.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * The third argument is stored as longName; all the other descriptive fields stay null.
     */
    public BookInfo(String name, String shortName, String summary) {
        this.name = name;
        this.shortName = shortName;
        this.longName = summary;
    }
}
