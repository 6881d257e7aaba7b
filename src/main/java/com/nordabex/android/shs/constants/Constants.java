/*
 * Holds shared constants for file size limits, media recording, validation patterns, map defaults,
 * extra keys and request codes.
 */
package com.nordabex.android.shs.constants;

import android.media.CamcorderProfile;

import com.google.android.gms.maps.model.LatLng;

public class Constants {

    public static final int PARSE_FILE_MAX_SIZE_MB = 150;
    /**
     * Megabytes here are decimal: 150 * 1000 * 1000 gives 150,000,000 bytes, which fits in an int.
     */
    public static final int PARSE_FILE_MAX_SIZE_BYTES = PARSE_FILE_MAX_SIZE_MB * 1000 * 1000;
    public static final int PARSE_MAX_REQUEST_LIMIT = 1000;

    public static final String CARD_ID = "card_id";
    public static final String SESSION_ID = "session_id";

    public static final String OUTPUT_VIDEO_SUFFIX = ".mp4";
    public static final int OUTPUT_VIDEO_MAX_DURATION_SECONDS = 180;
    /**
     * 180 seconds gives 180,000 milliseconds.
     */
    public static final int OUTPUT_VIDEO_MAX_DURATION_MILLIS = OUTPUT_VIDEO_MAX_DURATION_SECONDS * 1000;
    /**
     * Not final, and read from CamcorderProfile when the class is first loaded.
     */
    public static CamcorderProfile DEFAULT_CAMERA_PROFILE = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);

    public static final String OUTPUT_AUDIO_SUFFIX = ".mp4";

    public static final String AUDIO_PREFIX = "AUD_";
    public static final int RECORD_AUDIO_MAX_DURATION_SECONDS = 30;

    public static final int VIEWPAGER_LIMIT = 10;

    /**
     * Accepts an optional leading plus followed by one or more digits, such as +123 or 0123.
     */
    public static final String REGEX_PHONE_VALIDATOR = "\\+?[\\d]+";
    public static final String REGEX_EMAIL_VALIDATOR = ".+@.+\\.[a-zA-Z]+";

    /*Regex to validate the string when it's not empty, including white spaces, new line e.t.c*/
    public static final String REGEX_NON_EMPTY_STRING = "^(?=\\s*\\S).*$";

    public static final LatLng DEFAULT_MAP_LOCATION = new LatLng(26.35496 , 49.852053);
    public static final int DEFAULT_MAP_ZOOM = 15;


    public static final String EMAIL_EXTRA = "email";
    public static final int MAX_PLACE_ID = 9999;

    public static final int TYPE_4_ANSWER_INVALID = -1;

    public static final int ANONYMOUS_VERSION_NUMBER = -1;

    /**
     * The codes 1001 to 1010 are distinct within this class.
     */
    public static final int PICK_MEDIA = 1001;
    public static final int PLAY_AUDIO_SERVICE = 1002;
    public static final int PREVIEW_SELFIE = 1003;
    public static final int FILTER_MAP = 1004;
    public static final int CHANGE_PASSWORD = 1005;
    public static final int PICK_FROM_GALLERY = 1006;
    public static final int TAKE_PHOTO = 1007;

    public static final int SESSION_COMPLETED = 1008;
    public static final int CARD_COMPLETED = 1009;
    public static final int CARD_PASSED = 1010;
}
