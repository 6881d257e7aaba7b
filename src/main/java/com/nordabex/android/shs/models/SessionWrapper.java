/*
 * Holds one UserProgressLocal.SessionProgress that Gson reads from or writes to under the key
 * session.
 */
package com.nordabex.android.shs.models;

import com.google.gson.annotations.SerializedName;

public class SessionWrapper {
    @SerializedName("session")
    private UserProgressLocal.SessionProgress session;

    public UserProgressLocal.SessionProgress getSession() {
        return session;
    }

    public void setSession(UserProgressLocal.SessionProgress session) {
        this.session = session;
    }
}
