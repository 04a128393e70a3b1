package com.torrorex.utils.share;

import android.graphics.drawable.Drawable;

/**
 * An activity that accepts a share: its icon and label as the package manager gives them, and its
 * package and class for the share intent.
 */
public class ShareTarget {
    public Drawable icon;
    public CharSequence label;
    public String packageName;
    public String className;

    public ShareTarget(Drawable icon, CharSequence label, String packageName, String className) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.className = className;
    }
}
