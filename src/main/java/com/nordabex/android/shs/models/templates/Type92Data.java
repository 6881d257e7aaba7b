package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * Type 92: a video to record in at most maxDuration seconds, with its explanation.
 */
public class Type92Data {
    private String title;
    @SerializedName("max_duration")
    private int maxDuration;

    public String getTitle() {
        return title;
    }

    public int getMaxDuration() {
        return maxDuration;
    }
}
