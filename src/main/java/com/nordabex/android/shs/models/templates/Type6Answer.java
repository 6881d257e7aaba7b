package com.nordabex.android.shs.models.templates;

/**
 * The answers chosen in each dropdown, by the option's position.
 */
public class Type6Answer {
    private Answer[] answers;

    public Answer[] getAnswers() {
        return answers;
    }

    public void setAnswers(Answer[] answers) {
        this.answers = answers;
    }
}
