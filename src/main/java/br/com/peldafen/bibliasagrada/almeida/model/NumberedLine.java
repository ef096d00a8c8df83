/*
 * Pairs a number with a line of text. Both are set in the constructor and can be replaced through
 * setters.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class NumberedLine {

    private int number;
    private String text;

    public NumberedLine(int number, String text) {
        this.number = number;
        this.text = text;
    }


    public String getText() {
        return text;
    }

    public int getNumber() {
        return number;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
