package com.nordabex.android.shs.models.templates;

import java.util.List;

/**
 * Type 6: a question answered by one dropdown per option.
 */
public class Type6Data {
    private String title;
    private String question;
    private List<Option> options;

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public List<Option> getOptions() {
        return options;
    }
}
