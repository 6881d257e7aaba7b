package com.nordabex.android.shs.models.templates;

/**
 * Type 11: the address of a web survey.
 */
public class Type11WebSurveyData {
    private String survey;

    public String getSurvey() {
        return survey;
    }
}
