/*
 * Read-only data of a type 4 template, filled by Gson; each Answer pairs the text shown with the
 * value saved when it is checked.
 */
package com.nordabex.android.shs.models.templates;

import java.util.List;

/**
 * Type 4: a question answered by one radio button.
 */
public class Type4Data {
    private String title;
    private String question;
    private List<Answer> answers;

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}
