package com.nordabex.android.shs.models.templates;

/**
 * The value of the image chosen.
 */
public class Type5Answer {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
