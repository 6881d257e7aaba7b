package com.nordabex.android.shs.models;

/**
 * A row of the More tab; an item with no icon is a category header.
 */
public class MoreCategoryItem {

    private String name;
    private int iconResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
