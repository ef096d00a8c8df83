/*
 * Holds the state of one audio entry: display strings, a code and variant, a base path, an index,
 * and flags for selection, enabling, caching, download, loading, visibility, playback and favorite
 * status. Callers fill the fields through setters and read them back. The two path methods combine
 * basePath and code into an .mp3 path, each with its own naming scheme. Every boolean flag starts
 * false, and no setter checks or converts its input.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class AudioItem {

    private String label;
    private String code;
    private String variant;
    private String subtitle;
    private boolean selected = false;
    private boolean enabled = false;
    private boolean cached;
    private boolean downloaded;
    private String title;
    private int index;
    private String basePath;
    private boolean loaded = false;
    private boolean visible = false;
    private boolean playing = false;
    private String description;
    private boolean favorite = false;

    // Setter Methods

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Joins basePath, the fixed prefix dicionario_, code and .mp3 with no separator inserted, so
     * basePath must end with one. For example, basePath "audio/" and code "12" give
     * "audio/dicionario_12.mp3". A null basePath or code appears as the text null.
     */
    public String getAudioPath() {
        return this.basePath + "dicionario_" + this.code + ".mp3";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCached() {
        return cached;
    }

    public String getBasePath() {
        return basePath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getIndex() {
        return index;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {

        return label;
    }

    public String getCode() {
        return code;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getVariant() {
        return variant;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Builds basePath + code + "_" + the lower-cased variant + ".mp3". For example, basePath "a/",
     * code "7" and variant "PT" give "a/7_pt.mp3". A null variant keeps the underscore, giving
     * "a/7_.mp3". toLowerCase uses the default locale.
     */
    public String buildFileName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(basePath).append(code).append("_");
        if (variant != null) {
            stringBuilder.append(variant.toLowerCase());
        }
        stringBuilder.append(".mp3");
        return stringBuilder.toString();
    }
}
