/*
 * Holds the free text typed for a type 8 question; it stays null until set.
 */
package com.nordabex.android.shs.models.templates;

/**
 * The text typed.
 */
public class Type8Answer {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
