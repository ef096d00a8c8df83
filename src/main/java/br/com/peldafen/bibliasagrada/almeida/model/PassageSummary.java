/*
 * Holds a verse range, given by start and end verse numbers, together with a heading and a body
 * text.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class PassageSummary {

    private int startVerse;
    private int endVerse;
    private String heading;
    private String body;

    public PassageSummary(int startVerse, int endVerse, String heading, String body) {
        this.startVerse = startVerse;
        this.endVerse = endVerse;
        this.heading = heading;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public int getEndVerse() {
        return endVerse;
    }

    public int getStartVerse() {
        return startVerse;
    }

    public String getHeading() {
        return heading;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setEndVerse(int endVerse) {
        this.endVerse = endVerse;
    }

    public void setStartVerse(int startVerse) {
        this.startVerse = startVerse;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * Joins heading and body with a newline, and a null part appears as the text null. For
     * example, heading "Intro" and body null give "Intro\nnull".
     */
    @Override
    public String toString() {
        return heading + "\n" + body;
    }
}
