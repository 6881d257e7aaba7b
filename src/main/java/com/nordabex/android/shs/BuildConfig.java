package com.nordabex.android.shs;

/**
 * The build's settings.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.nordabex.android.shs";
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_RTL = false;
    /**
     * The course's price, in riyals.
     */
    public static final int PRICE = 500;
}
