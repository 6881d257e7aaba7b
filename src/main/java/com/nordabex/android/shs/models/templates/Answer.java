package com.nordabex.android.shs.models.templates;

/**
 * One answer of a question: the text shown and the value saved.
 */
public class Answer {
    private String answer;
    private int value;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
