/*
 * Reports whether the device's API level reaches Lollipop or Marshmallow, so callers can gate
 * version-specific calls.
 */
package com.nordabex.android.shs.utils;

import android.os.Build;

public class CompatibilityUtil {

    public static boolean hasLollipopApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarshmallowApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
