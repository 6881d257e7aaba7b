/*
 * Pushes the locally stored user progress to the server on a background thread and records whether
 * that push is still owed. When a user and local progress exist and a connection is available, it
 * converts the local progress into UserProgress records and saves the last one. It then writes the
 * returned id and timestamps back to preferences, sets the full list as the user's progress
 * property, and updates the user. A server error or a missing connection sets the pending-update
 * flag instead, so a later start can retry. Success clears the flag.
 */
package com.nordabex.android.shs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.exceptions.BackendlessException;
import com.nordabex.android.shs.activities.MainActivity;
import com.nordabex.android.shs.constants.UserConstants;
import com.nordabex.android.shs.models.UserProgress;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.List;

public class UpdateUserProgressService extends IntentService {

    public static final String BASIC_TAG = UpdateUserProgressService.class.getName();

    public static Intent getIntent(Context context) {
        return new Intent(context, UpdateUserProgressService.class);
    }

    public UpdateUserProgressService() {
        super(BASIC_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String TAG = Util.stringsToPath(BASIC_TAG, "onHandleIntent");
        LogUtil.log(TAG, "called");

        // Without both there is nothing to send, and this path neither sets nor clears the pending
        // flag.
        if (AppPreferences.hasUser(this) && AppPreferences.hasUserProgressLocal(this)) {

            if (Util.hasConnection(this)) {

                try {
                    BackendlessUser user = AppPreferences.getUser(this);
                    UserProgressLocal upl = AppPreferences.getUserProgressLocal(this);

                    // Only the last element is saved on its own below. The earlier elements reach
                    // the server only through the user update.
                    List<UserProgress> progresses = UserProgress.fromLocal(user.getObjectId(), upl);

                    if (!progresses.isEmpty()) {
                        UserProgress up = progresses.get(progresses.size() - 1);
                        LogUtil.log(TAG, String.format("UserProgress id -> '%s'",
                                up.getObjectId() != null ? up.getObjectId() : "null"));

                        // No object id means the server has no row yet, as for a first session.
                        // With an id, the same save updates that row instead.
                        if (up.getObjectId() == null) {
                            up = createUserProgressRecord(up);
                        } else {
                            up = updateUserProgressRecord(up);
                        }

                        // The saved copy replaces the unsaved one, so the user property set below
                        // holds the record with its server id.
                        progresses.set(progresses.size() - 1, up);

                        // The server's timestamps and id are copied back so that the next run
                        // finds the id and updates the row instead of creating a new one.
                        upl.setCreated(up.getCreated());
                        upl.setUpdated(up.getUpdated());
                        upl.getLastSession().setObjectId(up.getObjectId());
                        AppPreferences.setUserProgressLocal(this, upl);

                        // update the BackendlessUser
                        user.setProperty(UserConstants.PROGRESS, progresses);
                        Backendless.UserService.update(user);
                        // When the local progress still has no object id after the update,
                        // MainActivity is asked to renew it.
                        if (Util.isStringNull(upl.getObjectId()))
                            MainActivity.renewUserProgressLocal();
                        LogUtil.log(TAG, "successfully saved UserProgress");

                        // clear the pending user update
                        AppPreferences.clearUserPendingUpdate(this);
                    }
                } catch (BackendlessException e) {
                    LogUtil.log(Log.ERROR, TAG, String.format("Code: %s, Msg: '%s', detail: '%s'",
                            e.getCode(), e.getMessage(), e.getDetail()));

                    // add a pending user update so the update is pushed later
                    LogUtil.log(Log.ERROR, TAG, "backendless error, try later");
                    // A failure after the record save also lands here, so the flag is set even
                    // when the progress row was saved but the user update failed.
                    AppPreferences.addPendingUserUpdate(this);
                }
            } else {
                LogUtil.log(Log.ERROR, TAG, "No internet connection, try later");
                // add a pending user update so the update is pushed later
                AppPreferences.addPendingUserUpdate(this);
            }
        } else {
            LogUtil.log(Log.ERROR, TAG, "Either user is not logged in or local user progress is null");
        }
    }

    private UserProgress createUserProgressRecord(UserProgress up) {
        return Backendless.Data.of(UserProgress.class).save(up);
    }

    private UserProgress updateUserProgressRecord(UserProgress up) {
        return Backendless.Data.of(UserProgress.class).save(up);
    }
}
