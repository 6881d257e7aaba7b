package com.nordabex.android.shs.models.templates;

import com.nordabex.android.shs.constants.Constants;

/**
 * The value of the radio button checked; none checked is TYPE_4_ANSWER_INVALID.
 */
public class Type4Answer {
    private int value = Constants.TYPE_4_ANSWER_INVALID;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
