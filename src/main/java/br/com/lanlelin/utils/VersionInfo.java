package br.com.lanlelin.utils;

/**
 * The installed version of the app, as read by AppUtils.getVersionInfo.
 */
public class VersionInfo {

    /**
     * Held as a long, so a version code beyond the int range fits.
     */
    private long versionCode;
    /**
     * Null until setVersionName is called.
     */
    private String versionName;

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
