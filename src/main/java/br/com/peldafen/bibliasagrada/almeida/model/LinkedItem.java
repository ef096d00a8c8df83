/*
 * Adds a label, name and link string to DevotionalEntry. The fields are package-private, so other
 * classes in this package can also set them directly.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class LinkedItem extends DevotionalEntry {

    String label;
    String name;
    String link;

    public LinkedItem() {

    }


    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
