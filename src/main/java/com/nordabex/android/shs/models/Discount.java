/*
 * Plain bean with no logic of its own: each field is read and written only through its getter and
 * setter, and no bounds or links between amount, quantity, usedCount and active are checked here.
 */
package com.nordabex.android.shs.models;

import java.util.Date;

/**
 * A row of the "Discount" table: a code that takes amount off the price while quantity is left.
 */
public class Discount {

    /**
     * Row key as the backend assigns it; null on a Discount built locally until one is set.
     */
    private String objectId;
    private String code;
    private int amount;
    private int quantity;
    private boolean active;
    /**
     * Kept apart from quantity; nothing in this class changes either count when the other changes.
     */
    private int usedCount;
    private Date created;
    private Date updated;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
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
