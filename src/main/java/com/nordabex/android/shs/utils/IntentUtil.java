package com.nordabex.android.shs.utils;

import android.content.Intent;

public class IntentUtil {

    /**
     * Picks one item of the given mime type from storage.
     */
    public static Intent getPickIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
