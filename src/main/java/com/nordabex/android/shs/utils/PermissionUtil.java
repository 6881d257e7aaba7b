/*
 * Pairs a check and a request for each feature's runtime permission set. The has methods test
 * every permission of the set, and the ask methods hand the same set to TedPermission together
 * with rationale and denied strings, with the outcome going to the given listener. Each check and
 * its request list the same permissions.
 */
package com.nordabex.android.shs.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nordabex.android.shs.R;

public class PermissionUtil {

    public static boolean hasRecordVideoPermissions(Context context) {
        // Below Marshmallow permissions are granted at install time, so this is true; otherwise
        // camera, audio recording and external storage writing must all be granted.
        return (!CompatibilityUtil.hasMarshmallowApi() ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
    }

    public static void askRecordVideoPermissions(Context context, PermissionListener listener) {
        // Requests the same three permissions the check above tests, so a change to one list needs
        // the same change in the other.
        new TedPermission(context)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setDeniedMessage(context.getString(R.string.permissions_record_video_denied))
                .setRationaleMessage(context.getString(R.string.permissions_record_video_rationale))
                .setPermissionListener(listener).check();
    }

    public static boolean hasRecordAudioPermissions(Context context) {
        // Audio recording needs the microphone plus external storage writing.
        return (!CompatibilityUtil.hasMarshmallowApi() ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
    }

    public static void askRecordAudioPermissions(Context context, PermissionListener listener) {
        new TedPermission(context)
                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setDeniedMessage(context.getString(R.string.permissions_record_audio_denied))
                .setRationaleMessage(context.getString(R.string.permissions_record_audio_rationale))
                .setPermissionListener(listener).check();
    }

    /**
     * Both fine and coarse location are required, plus external storage writing.
     */
    public static boolean hasGoogleMapsPermissions(Context context) {
        return (!CompatibilityUtil.hasMarshmallowApi() ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
    }

    public static void askGoogleMapsPermissions(Context context, PermissionListener listener) {
        // The result arrives through the listener rather than as a return value, so work that
        // needs location has to continue there.
        new TedPermission(context)
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setDeniedMessage(context.getString(R.string.permissions_google_maps_denied))
                .setRationaleMessage(context.getString(R.string.permissions_google_maps_rationale))
                .setPermissionListener(listener).check();
    }

    /**
     * Photo capture needs the camera plus external storage writing.
     */
    public static boolean hasCameraPermissions(Context context) {
        return (!CompatibilityUtil.hasMarshmallowApi() ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
    }

    public static void askCameraPermissions(Context context, PermissionListener listener) {
        // Uses the take-photo rationale and denial strings for this set.
        new TedPermission(context)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setDeniedMessage(context.getString(R.string.permissions_take_photo_denied))
                .setRationaleMessage(context.getString(R.string.permissions_take_photo_rationale))
                .setPermissionListener(listener).check();
    }

    public static boolean hasPayfortPermissions(Context context) {
        // Only READ_PHONE_STATE is needed here; as with the other checks, devices below
        // Marshmallow always pass.
        return (!CompatibilityUtil.hasMarshmallowApi() || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    public static void askPayfortPermissions(Context context, PermissionListener listener) {
        // Requests that single permission with its own rationale and denial texts.
        new TedPermission(context)
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .setDeniedMessage(context.getString(R.string.permissions_payfort_denied))
                .setRationaleMessage(context.getString(R.string.permissions_payfort_rationale))
                .setPermissionListener(listener).check();
    }
}
