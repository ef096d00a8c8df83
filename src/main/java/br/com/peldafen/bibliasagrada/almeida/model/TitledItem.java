/*
 * Adds one extra title string, title2, to DevotionalEntry.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class TitledItem extends DevotionalEntry {

    private String title2;

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }
}
