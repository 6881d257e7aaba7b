package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * Type 10: a word to say, recorded in at most maxDuration seconds.
 */
public class Type10Data {
    private String text;
    @SerializedName("max_duration")
    private int maxDuration;

    public String getText() {
        return text;
    }

    public int getMaxDuration() {
        return maxDuration;
    }
}
