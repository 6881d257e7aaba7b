package com.nordabex.android.shs.interfaces;

/**
 * Handles a submit click, returning a boolean, and a separate upload-permission callback.
 */
public interface SubmitClickListener {
    boolean onSubmitClick();
    void onGrantedPermissionForUpload();
}
