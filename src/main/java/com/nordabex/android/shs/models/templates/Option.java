package com.nordabex.android.shs.models.templates;

import java.util.List;

/**
 * One dropdown of a Type 6 question, with its number and its answers.
 */
public class Option {
    private int id;
    private List<Answer> answers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }
}
