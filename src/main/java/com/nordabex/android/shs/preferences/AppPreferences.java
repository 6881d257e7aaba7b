/*
 * Persists app state in one private SharedPreferences file through static get, set, has and clear
 * helpers. It holds a first-run wizard flag, the signed-in user and password, local progress, and
 * flags and values for pending user updates and media uploads. Objects are stored as Gson JSON
 * strings and rebuilt on each read. Each write opens its own editor and commits synchronously, so
 * the value is on disk when the call returns. Flags are kept as the presence of a key, so clearing
 * one means removing that key.
 */
package com.nordabex.android.shs.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.backendless.BackendlessUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordabex.android.shs.models.UserProgressLocal;

public class AppPreferences {

    /**
     * Used as the preferences file name, so every key below lives in one file named after this
     * class's full name.
     */
    private static final String BASIC_TAG = AppPreferences.class.getName();

    // preference key constants
    private static final String KEY_IS_FIRST_TIME_WIZARD_SHOWN = "is_first_time_wizard_shown";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_USER_PROGRESS_LOCAL = "user_progress_local";
    private static final String KEY_HAS_PENDING_USER_UPDATE = "has_pending_user_update";
    private static final String KEY_HAS_PENDING_MEDIA_UPLOAD = "has_pending_media_upload";
    private static final String KEY_PENDING_MEDIA_FILE_PATH = "pending_media_file_path";
    private static final String KEY_MEDIA_URL = "media_url";
    private static final String KEY_VERSION_NUMBER = "version_number";
    /**
     * Used by both setUserProgressLocal and getUserProgressLocal, so stored dates are parsed with
     * the pattern that wrote them. H is a 24-hour field and m and s are unpadded, so 2:05:00 pm is
     * written as 14:5:0.
     */
    private static final String USER_PROGRESS_DATE_FORMAT = "MMMM d, yyyy H:m:s";

    /**
     * Private mode keeps the file to this app. The file is looked up again on every call rather
     * than held in a field.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(BASIC_TAG, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPref(context).edit();
    }

    public static boolean isFirstTimeWizardShown(Context context) {
        // False until setFirstTimeWizardShown stores a value, and false again after clearAll.
        return getPref(context).getBoolean(KEY_IS_FIRST_TIME_WIZARD_SHOWN, false);
    }

    public static void setFirstTimeWizardShown(Context context, boolean shown) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putBoolean(KEY_IS_FIRST_TIME_WIZARD_SHOWN, shown);
        // commit writes before returning, and its boolean result is not checked here or in the
        // other setters.
        edit.commit();
    }

    public static void setUser(Context context, BackendlessUser user) {
        SharedPreferences.Editor edit = getEditor(context);
        // Serialised with a default Gson and rebuilt by getUser the same way. A null user is
        // written as the JSON text null, which reads back as null.
        edit.putString(KEY_USER, new Gson().toJson(user));
        edit.commit();
    }

    public static BackendlessUser getUser(Context context) {
        // With no stored string Gson returns null, so callers get null rather than an exception
        // before any setUser.
        return new Gson().fromJson(getPref(context).getString(KEY_USER, null), BackendlessUser.class);
    }

    public static boolean hasUser(Context context) {
        // Rebuilds the full user to test presence, unlike the contains checks below, so a stored
        // JSON null also counts as no user.
        return getUser(context) != null;
    }

    public static void setUserPassword(Context context, String password) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putString(KEY_USER_PASSWORD, password);
        edit.commit();
    }

    public static String getUserPassword(Context context) {
        return getPref(context).getString(KEY_USER_PASSWORD, null);
    }

    public static void clearUser(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        // Removes only the credentials. Local progress, pending flags and media values stay until
        // clearAll.
        edit.remove(KEY_USER);
        edit.remove(KEY_USER_PASSWORD);
        edit.commit();
    }

    public static void setUserProgressLocal(Context context, UserProgressLocal upl) {
        SharedPreferences.Editor edit = getEditor(context);
        // Dates are written in the pattern getUserProgressLocal reads; the default one has AM/PM,
        // which that pattern drops.
        edit.putString(KEY_USER_PROGRESS_LOCAL, new GsonBuilder().setDateFormat(USER_PROGRESS_DATE_FORMAT).create().toJson(upl));
        edit.commit();
    }

    public static UserProgressLocal getUserProgressLocal(Context context) {
        Gson gson = new GsonBuilder()
            .setDateFormat(USER_PROGRESS_DATE_FORMAT)
            .create();

        // Returns null when nothing has been stored under the key.
        return gson.fromJson(getPref(context).getString(KEY_USER_PROGRESS_LOCAL, null), UserProgressLocal.class);
    }

    public static boolean hasUserProgressLocal(Context context) {
        // Tests key presence without parsing the stored JSON.
        return getPref(context).contains(KEY_USER_PROGRESS_LOCAL);
    }

    public static boolean hasPendingUserUpdate(Context context) {
        // The flag is the key's presence and its stored value is never read, so
        // clearUserPendingUpdate must remove the key rather than write false.
        return getPref(context).contains(KEY_HAS_PENDING_USER_UPDATE);
    }

    /**
     * add a pending user update (pushed to server later)
     * @param context
     */
    public static void addPendingUserUpdate(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putBoolean(KEY_HAS_PENDING_USER_UPDATE, true);
        edit.commit();
    }

    /**
     * clear the pending user update
     * @param context
     */
    public static void clearUserPendingUpdate(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.remove(KEY_HAS_PENDING_USER_UPDATE);
        edit.commit();
    }
    
    public static void clearAll(Context context) {
        // Wipes every key in the file, the wizard flag and the credentials included, in a single
        // commit.
        getEditor(context).clear().commit();
    }

    public static boolean hasPendingMediaUpload(Context context) {
        // Like the user-update flag, this is true whenever the key exists, whatever value it
        // holds.
        return getPref(context).contains(KEY_HAS_PENDING_MEDIA_UPLOAD);
    }

    public static void setPendingMediaUpload(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putBoolean(KEY_HAS_PENDING_MEDIA_UPLOAD, true);
        edit.commit();
    }

    public static void clearPendingMediaUpload(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.remove(KEY_HAS_PENDING_MEDIA_UPLOAD);
        edit.commit();
    }

    public static boolean hasPendingMediaFilePath(Context context) {
        return getPref(context).contains(KEY_PENDING_MEDIA_FILE_PATH);
    }

    public static void setPendingMediaFilePath(Context context, String mediaFilePath) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putString(KEY_PENDING_MEDIA_FILE_PATH, mediaFilePath);
        edit.commit();
    }

    public static String getPendingMediaFilePath(Context context) {
        // Null when no path has been stored, or after clearPendingMediaFilePath.
        return getPref(context).getString(KEY_PENDING_MEDIA_FILE_PATH, null);
    }

    public static void clearPendingMediaFilePath(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.remove(KEY_PENDING_MEDIA_FILE_PATH);
        edit.commit();
    }

    public static boolean hasMediaUrl(Context context) {
        return getPref(context).contains(KEY_MEDIA_URL);
    }

    public static void setMediaUrl(Context context, String mediaUrl) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putString(KEY_MEDIA_URL, mediaUrl);
        edit.commit();
    }

    public static String getMediaUrl(Context context) {
        // Null when no URL has been stored, or after clearMediaUrl or clearAll.
        return getPref(context).getString(KEY_MEDIA_URL, null);
    }

    public static void clearMediaUrl(Context context) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.remove(KEY_MEDIA_URL);
        edit.commit();
    }
}
