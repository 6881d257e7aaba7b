/*
 * Notification ids for video and audio uploads, distinct from each other.
 */
package com.nordabex.android.shs.constants;

public class NotifConstants {

    public static final int ID_UPLOAD_VIDEO = 1001;

    public static final int ID_UPLOAD_AUDIO = 1002;

}
