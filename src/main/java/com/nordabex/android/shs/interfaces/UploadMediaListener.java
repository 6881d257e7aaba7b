/*
 * Two media upload callbacks: one for failure, one while uploading.
 */
package com.nordabex.android.shs.interfaces;

public interface UploadMediaListener {
    public void onFailed();
    public void onMediaUploading();
}
