package com.nordabex.android.shs.models.templates;

/**
 * Type 8: a question answered by free text.
 */
public class Type8Data {
    private String title;
    private String question;

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }
}
