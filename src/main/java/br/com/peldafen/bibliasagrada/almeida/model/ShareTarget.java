/*
 * Serializable share option with a key, a url, an enabled flag and two display strings.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import java.io.Serializable;

public class ShareTarget implements Serializable {

    private static final long serialVersionUID = 1L;
    private String key;
    private String name;
    private String url;
    private String label;
    private boolean enabled;

    // Constructors
    public ShareTarget() {
    }


    /**
     * The key argument is stored in the label field, which is what getName returns. getKey stays
     * null until setKey is called.
     */
    public ShareTarget(String key, boolean enabled, String url, String name) {
        this.label = key;
        this.enabled = enabled;
        this.url = url;
        this.name = name;
    }

    // Getters
    public String getLabel() {
        return name;
    }

    public String getName() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Setters
    public void setLabel(String label) {
        this.name = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.label = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
