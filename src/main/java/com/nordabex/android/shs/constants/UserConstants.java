/*
 * Key names for user properties. The Java names do not always match the stored keys: for example,
 * PHONE_PROPERTY is "mobile", IS_MALE_PROPERTY is "male" and BIRTH_DATE_PROPERTY is "dateOfBirth".
 */
package com.nordabex.android.shs.constants;

public class UserConstants {

    public static final String NAME_PROPERTY="name";
    public static final String PHONE_PROPERTY ="mobile";
    public static final String AVATAR_URL ="avatarUrl";
    public static final String BIRTH_DATE_PROPERTY ="dateOfBirth";
    public static final String CITY_PROPERTY ="city";
    public static final String IS_MALE_PROPERTY="male";
    public static final String COUNTRY="country";
    public static final String PHONE_COUNTRY="phoneCountry";
    public static final String IS_PAYMENT_CONFIRMED_PROPERTY ="paymentConfirmed";
    public static final String PROGRESS="progress";
    public static final String POINTS="points";

    public static final String DOCTOR_ID = "doctorId";

}
