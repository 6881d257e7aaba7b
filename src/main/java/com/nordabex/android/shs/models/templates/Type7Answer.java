package com.nordabex.android.shs.models.templates;

/**
 * The value chosen on the slider.
 */
public class Type7Answer {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
