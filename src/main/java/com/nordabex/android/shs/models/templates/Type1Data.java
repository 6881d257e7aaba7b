package com.nordabex.android.shs.models.templates;

/**
 * Type 1: a title and a text. Type 91 reads its data in the same form.
 */
public class Type1Data {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
