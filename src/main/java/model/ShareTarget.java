package model;

import android.graphics.drawable.Drawable;

/**
 * One row of the share chooser: an app (or a share option) with its icon and label.
 */
public class ShareTarget {

    private Drawable icon;
    private String name;
    private String packageName;

    /**
     * Leaves icon, name and packageName null until their setters run.
     */
    public ShareTarget() {
    }

    /**
     * Arguments go icon, name, packageName; the two strings are easy to swap.
     */
    public ShareTarget(Drawable icon, String name, String packageName) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
