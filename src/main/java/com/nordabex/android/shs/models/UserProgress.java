package com.nordabex.android.shs.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row of the "UserProgress" table: one session of the user's progress, whose data is the JSON
 * of a SessionWrapper. The user's "progress" relation holds the rows.
 */
public class UserProgress {

    private String objectId;
    private Date created;
    private Date updated;
    private String userId;
    private String data;

    /**
     * One row per session of the local progress, in its order; a session that came from the
     * server keeps its row's objectId.
     */
    public static List<UserProgress> fromLocal(String userId, UserProgressLocal upl) {
        List<UserProgress> progresses = new ArrayList<>();
        if (upl.getSessions() != null) {
            Gson gson = new Gson();
            for (UserProgressLocal.SessionProgress session : upl.getSessions()) {
                SessionWrapper wrapper = new SessionWrapper();
                wrapper.setSession(session);

                UserProgress up = new UserProgress();
                up.setObjectId(session.getObjectId());
                up.setUserId(userId);
                up.setData(gson.toJson(wrapper));
                progresses.add(up);
            }
        }
        return progresses;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
