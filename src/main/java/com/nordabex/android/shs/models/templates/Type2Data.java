/*
 * Read-only data of a type 2 template, filled by Gson; only getters exist, so the values come from
 * parsing alone.
 */
package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * Type 2: a title, an image and a text.
 */
public class Type2Data {
    private String title;
    /**
     * Reads the JSON key image_url, so renaming the field keeps the mapping.
     */
    @SerializedName("image_url")
    private String imageUrl;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
