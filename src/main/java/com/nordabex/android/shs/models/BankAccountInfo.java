package com.nordabex.android.shs.models;

/**
 * The bank transfer details shown on sign up, from the "page_content" rows bank_image and email_bank_details.
 */
public class BankAccountInfo {

    private String imageUrl;
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
