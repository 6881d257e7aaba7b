package com.nordabex.android.shs.models.templates;

import com.google.gson.annotations.SerializedName;

/**
 * A recorded video: its file until it is uploaded, then the uploaded file's address.
 */
public class Type91Answer {
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("filePath")
    private String filePath;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
