/*
 * A plain data holder for one "Activities" row: its object id, name and creation and update times,
 * with a getter and setter for each field.
 */
package com.nordabex.android.shs.models;

import java.util.Date;

/**
 * A row of the "Activities" table: the kinds of user event that log_activity rows name.
 */
public class Activities {

    /**
     * objectId, created and updated are columns that Backendless keeps for every stored object.
     */
    private String objectId;
    private String name;
    private Date created;
    private Date updated;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
