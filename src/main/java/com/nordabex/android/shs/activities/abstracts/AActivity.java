package com.nordabex.android.shs.activities.abstracts;

import android.support.v7.app.AppCompatActivity;

import com.backendless.BackendlessUser;
import com.nordabex.android.shs.preferences.AppPreferences;

/**
 * Base of the app's activities. Holds the signed-in user, read from the preferences until one is
 * set.
 */
public abstract class AActivity extends AppCompatActivity {

    private BackendlessUser mUser;

    public BackendlessUser getUser() {
        if (mUser == null) {
            mUser = AppPreferences.getUser(this);
        }
        return mUser;
    }

    public void setUser(BackendlessUser user) {
        mUser = user;
    }
}
