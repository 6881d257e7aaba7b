package com.nordabex.android.shs.models.templates;

/**
 * Type 9: a video to record, with its explanation.
 */
public class Type9Data {
    private String title;

    public String getTitle() {
        return title;
    }
}
