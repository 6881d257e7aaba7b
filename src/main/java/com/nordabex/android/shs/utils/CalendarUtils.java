/*
 * Formats epoch milliseconds as a fourteen-digit yyyyMMddHHmmss string in the default time zone.
 */
package com.nordabex.android.shs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    public static String timestampToString(long timestamp) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(timestamp));
    }
}
