package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * Type 5: a question answered by choosing one image.
 */
public class Type5Data {
    private String title;
    private String question;
    private Answer[] answer;

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public Answer[] getAnswer() {
        return answer;
    }

    /**
     * One image to choose and the value it saves.
     */
    public static class Answer {
        @SerializedName("image_url")
        private String imageUrl;
        private int value;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getValue() {
            return value;
        }
    }
}
