/*
 * A plain data holder for one "Badges" row: its object id, badge id, name, icon image and creation
 * and update times, each with a getter and setter.
 */
package com.nordabex.android.shs.models;

import java.util.Date;

/**
 * A row of the "Badges" table; rel_user_badges names a user's badges by badgeId.
 */
public class Badges {

    private String objectId;
    /**
     * This badge id is a separate field from objectId; rel_user_badges rows refer to a badge by
     * this value.
     */
    private String badgeId;
    private String name;
    /**
     * The icon is kept as a plain String as the table holds it.
     */
    private String iconImage;
    private Date created;
    private Date updated;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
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
