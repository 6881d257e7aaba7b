/*
 * Entry screen that decides where the app starts. It first starts the background services for
 * pending user progress and media uploads when preferences flag them, and always starts activity
 * sync. With a stored user it shows the splash layout and logs in again with the saved email and
 * password; success saves the returned user, records the login, registers the device for push and
 * only then opens MainActivity. With no stored user it goes straight to LoginActivity.
 */
package com.nordabex.android.shs.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.nordabex.android.shs.BuildConfig;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.service.SyncActivitiesService;
import com.nordabex.android.shs.service.SyncUserLogsService;
import com.nordabex.android.shs.service.UpdateUserProgressService;
import com.nordabex.android.shs.service.UploadMediaAnswerService;
import com.nordabex.android.shs.tasks.DeviceRegistrationTask;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

public class LoadActivity extends AActivity {
    // Basic tag for logging
    public static final String BASIC_TAG = LoadActivity.class.getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These services are started before the login check, so pending work is sent off whichever
        // screen follows.
        if (AppPreferences.hasPendingUserUpdate(this)) {
            startService(UpdateUserProgressService.getIntent(this));
        }
        if (AppPreferences.hasPendingMediaUpload(this)) {
            startService(UploadMediaAnswerService.getIntent(this));
        }

        // Sync activities or new activities
        startService(SyncActivitiesService.getIntent(this));

        // No layout is set on the else path, since the activity finishes at once.
        if (AppPreferences.getUser(this) != null) {
            relogin();
        }
        else {
            startActivity(LoginActivity.getIntent(this));
            finish();
        }
    }

    private void goToMainActivity() {
        startActivity(MainActivity.getIntent(this));
        finish();
    }

    /**
     * Relogins user
     */
    private void relogin() {
        // The splash layout is shown only while a relogin is under way.
        setContentView(R.layout.activity_splash);

        final String TAG = Util.stringsToPath(BASIC_TAG, "relogin");

        BackendlessUser user = AppPreferences.getUser(this);

        Backendless.UserService.login(user.getEmail(), AppPreferences.getUserPassword(LoadActivity.this), new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser backendlessUser) {
                LogUtil.log(TAG, "User has been logged successfully!");
                // Stores the server's user object in place of the saved one before the login is
                // recorded and push registration starts.
                AppPreferences.setUser(LoadActivity.this, backendlessUser);

                SyncUserLogsService.notifyLogin(LoadActivity.this);

                // MainActivity opens from the registration callback, so it waits for registration
                // to finish whatever its outcome.
                registerPush();
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {
                LogUtil.log(Log.ERROR, TAG, backendlessFault.toString());

                // A stored password that the server no longer takes (3003, invalid login or
                // password) is dropped with its user, and the login screen asks again.
                if ("3003".equals(backendlessFault.getCode())) {
                    AppPreferences.clearUser(LoadActivity.this);
                    startActivity(LoginActivity.getIntent(LoadActivity.this));
                    finish();
                    return;
                }

                // The toast assumes a network problem for every fault other than 3003.
                Toast.makeText(LoadActivity.this, "Please check internet connection!", Toast.LENGTH_LONG).show();

                // On any other failure the app closes, with no retry.
                finish();
            }
        }, true);
    }

    /**
     * Registers the push notification.
     */
    private void registerPush() {
        new DeviceRegistrationTask(new SimpleTask.SimpleCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Boolean res) {
                // The registration outcome is shown only in debug builds; other builds go on
                // silently.
                if (BuildConfig.IS_DEBUG) {
                    if (res) {
                        Toast.makeText(LoadActivity.this, "registered", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoadActivity.this, "not registered", Toast.LENGTH_SHORT).show();

                    }
                }
                goToMainActivity();
            }
        }).execute();
    }
}
