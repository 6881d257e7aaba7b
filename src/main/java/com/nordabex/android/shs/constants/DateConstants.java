/*
 * Bounds for year, month and day values; months are numbered 1 to 12.
 */
package com.nordabex.android.shs.constants;

public class DateConstants {

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    public static final int MIN_MONTH = 1;
    public static final int MAX_MONTH = 12;

    public static final int MIN_DAY = 1;
    public static final int MAX_DAY = 31;
}
