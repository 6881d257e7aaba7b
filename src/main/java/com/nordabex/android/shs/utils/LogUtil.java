/*
 * Logs through android.util.Log, dropping messages below WARN unless BuildConfig.IS_DEBUG is set.
 */
package com.nordabex.android.shs.utils;

import android.util.Log;

import com.nordabex.android.shs.BuildConfig;

public class LogUtil {

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void log(int priority, String tag, String msg) {
        if (BuildConfig.IS_DEBUG || priority >= Log.WARN) {
            // String.valueOf logs a null msg as the text "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
