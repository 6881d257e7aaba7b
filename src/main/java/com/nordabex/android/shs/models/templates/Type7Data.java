/*
 * Read-only data of a type 7 template, filled by Gson.
 */
package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * Type 7: a question answered on a slider from minValue to maxValue.
 */
public class Type7Data {
    private String title;
    private String question;
    /**
     * The bounds come from the JSON keys min_value and max_value; nothing here checks that
     * minValue is at most maxValue, and a missing key leaves it 0.
     */
    @SerializedName("min_value")
    private int minValue;
    @SerializedName("max_value")
    private int maxValue;

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
