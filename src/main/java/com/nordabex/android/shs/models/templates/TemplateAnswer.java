/*
 * Pairs a template id with an answer of any type so that Gson writes an object with the keys
 * template_id and answer; both fields are set only in the constructor and have no setters.
 */
package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * A template's answer, under the template's id.
 */
public class TemplateAnswer<T> {
    @SerializedName("template_id")
    private String templateId;
    @SerializedName("answer")
    private T answer;

    public TemplateAnswer(String templateId, T answer) {
        this.templateId = templateId;
        this.answer = answer;
    }

    public String getTemplateId() {
        return templateId;
    }

    public T getAnswer() {
        return answer;
    }
}
