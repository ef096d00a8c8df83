/*
 * Serializable description of one feature entry: a name, description, url and icon type string,
 * plus flags for visibility, premium and locked state. Further flags choose which parts to show.
 * The display flags start true while premium and locked start false, so a new instance shows
 * everything until told otherwise. getIconResId turns the icon type string into a drawable
 * resource id.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.io.Serializable;

public class FeatureConfig implements Serializable {

    private static final long SERIAL_VERSION_UID_UNUSED = 1L;
    private String iconType;
    private String name;
    private boolean visible = true;
    private boolean showBanner = true;
    private boolean showIcon = true;
    private boolean showTitle = true;
    private boolean premium = false;
    private boolean showDescription = true;
    private String description;
    private boolean locked = false;
    private String url = null;
    private boolean showButton = true;
    private boolean showLink = true;

    /**
     * Static and constant: it returns 1 no matter what any instance holds.
     */
    public static long getVersion() {
        return 1L;
    }

    public void setName(String featureName) {

        this.name = featureName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Maps only the exact string "icon-object" to R.drawable.icon_object and every other value to
     * 0. equals is called on iconType, so this throws NullPointerException if setIconType was
     * never called with a non-null value.
     */
    public int getIconResId() {
        return iconType.equals("icon-object") ? R.drawable.icon_object : 0;
    }

    public String getUrl() {

        return url;
    }

    public String getName() {

        return name;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowDescription() {
        return showDescription;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShowLink() {
        return showLink;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isVisible() {
        return visible;
    }


    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setShowLink(boolean showLinks) {
        this.showLink = showLinks;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
