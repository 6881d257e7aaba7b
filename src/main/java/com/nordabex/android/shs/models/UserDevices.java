/*
 * Plain bean for one UserDevices row that ties a push device to its owner; every field is set and
 * read only through its getter and setter, with no checks.
 */
package com.nordabex.android.shs.models;

import java.util.Date;

/**
 * A row of the "UserDevices" table: a device registered for push and its owner.
 */
public class UserDevices {

    /**
     * Row key from the backend; null until the row has been saved or read back.
     */
    private String objectId;
    /**
     * Identifier of the device as registered for push, kept apart from the row key in objectId.
     */
    private String deviceId;
    /**
     * Id of the user who owns the device.
     */
    private String ownerId;
    /**
     * Operating system kept as a plain int; this class defines no mapping for its values.
     */
    private int os;
    private Date created;
    private Date updated;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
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
