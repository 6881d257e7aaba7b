/*
 * Holds an answer's audio URL and a file path; Gson maps the JSON keys audio_url and filePath onto
 * the two fields when writing or reading JSON.
 */
package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

public class Type10Answer {
    @SerializedName("audio_url")
    private String audioUrl;
    @SerializedName("filePath")
    private String filePath;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
