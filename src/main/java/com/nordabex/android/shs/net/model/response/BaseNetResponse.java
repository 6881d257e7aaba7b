package com.nordabex.android.shs.net.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The body every call answers with; errorMessage tells what went wrong.
 */
public class BaseNetResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("error_message")
    private String errorMessage;

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
