package model;

import java.io.Serializable;

/**
 * The app's own details that go into shared texts and images. It is passed as an intent extra,
 * hence Serializable. Callers use several names for one property: appName is the name,
 * description the platform description, author the "by" label, publisher the publisher name
 * (shown as subtitle and header), storeUrl the publisher's store page (the "see more at" link) and
 * rateUrl this app's store page (the download link).
 */
public class AppInfo2 implements Serializable {

    /**
     * Fixed at 1 so an extra written by one build of this class still reads in another. Change it
     * when a field change makes old data unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String packageName;
    private String appName;
    private String description;
    private String author;
    private String publisher;
    private String storeUrl;
    private String rateUrl;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Same value as getAppName.
     */
    public String getName() {
        return getAppName();
    }

    public String getDescription() {
        return description;
    }

    /**
     * The "by" label is kept in author, and this is its only getter.
     */
    public String getDetail() {
        return author;
    }

    public String getSubtitle() {
        return publisher;
    }

    /**
     * Subtitle and header are one field, publisher, so setting one sets both.
     */
    public String getHeader() {
        return getSubtitle();
    }

    public String getMoreAppsUrl() {
        return storeUrl;
    }

    /**
     * The "see more at" link and the more-apps URL are one field, storeUrl.
     */
    public String getLink() {
        return getMoreAppsUrl();
    }

    /**
     * This app's own store page, set through setRateUrl or setRateAppUrl, not the publisher's
     * page.
     */
    public String getDownloadUrl() {
        return rateUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the same field as setDescription.
     */
    public void setPlatformDescription(String description) {
        setDescription(description);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Sets the same field as setAuthor.
     */
    public void setByLabel(String author) {
        setAuthor(author);
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setPublisherName(String publisher) {
        setPublisher(publisher);
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * setPublisherUrl and setPublisherStoreUrl both write storeUrl; the last call wins.
     */
    public void setPublisherUrl(String storeUrl) {
        setStoreUrl(storeUrl);
    }

    public void setPublisherStoreUrl(String storeUrl) {
        setStoreUrl(storeUrl);
    }

    public void setRateUrl(String rateUrl) {
        this.rateUrl = rateUrl;
    }

    public void setRateAppUrl(String rateUrl) {
        setRateUrl(rateUrl);
    }
}
