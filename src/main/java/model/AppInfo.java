package model;

import android.graphics.drawable.Drawable;

import java.util.Date;

import br.com.lanlelin.utils.DateUtils;

/**
 * An entry of the "more apps / update" list read from JSON. The name is shown as the title, the
 * description is the message format (it takes the title as its %s argument) and url is the store
 * link.
 */
public class AppInfo {

    private String name;
    private String description;
    private String url;
    private String imageUrl;
    /**
     * Stays null until setUpdated is called.
     */
    private Date updated;
    private Drawable icon;

    public String getTitle() {
        return name;
    }

    /**
     * The text is used as a format with the title as its only %s, so "Novo: %s" and title "Bíblia"
     * give "Novo: Bíblia".
     */
    public String getMessageFormat() {
        return description;
    }

    public String getStoreUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getUpdatedDate() {
        return updated;
    }

    /**
     * Another name for getUpdatedDate that returns the same Date object, so changing one changes
     * both.
     */
    public Date getLastUpdated() {
        return getUpdatedDate();
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Takes the date as dd/MM/yyyy, the format of DateUtils.parseDate.
     */
    public void setUpdated(String updated) {
        // Only dd/MM/yyyy input is expected here, so "25/12/2023" gives that day. Any other shape
        // is left to DateUtils.parseDate.
        this.updated = DateUtils.parseDate(updated);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
