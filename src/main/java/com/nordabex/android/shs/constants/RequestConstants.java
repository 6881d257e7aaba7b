/*
 * Five distinct request codes, 1001 to 1005, one for each request the constant names.
 */
package com.nordabex.android.shs.constants;

public class RequestConstants {


    public static final int CHOOSE_LOCATION_CODE=1001;
    public static final int PAY_WITH_CARD=1002;
    public static final int SELECT_COUNTRY_CODE=1003;
    public static final int SELECT_COUNTRY_PHONE_CODE=1004;
    public static final int SEND_REGISTRATION_EMAIL = 1005;


}
