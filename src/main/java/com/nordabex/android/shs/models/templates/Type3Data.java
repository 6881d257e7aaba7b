/*
 * Read-only data of a type 3 template, filled by Gson; the video address comes from the video_url
 * key.
 */
package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * Type 3: a video and its text.
 */
public class Type3Data {
    @SerializedName("video_url")
    private String videoUrl;
    private String text;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getText() {
        return text;
    }
}
