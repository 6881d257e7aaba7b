/*
 * Sugar ORM table of named activity entries, each pairing a unique name with a remote objectId.
 * The finders look up the rows named logged, registered, started and submitted, and each returns
 * the first match or null.
 */
package com.nordabex.android.shs.models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.List;

public class LocalActivity extends SugarRecord {

    /**
     * Sugar adds a unique constraint, so each name maps to at most one row and a finder's first
     * match is the only one.
     */
    @Unique
    private String name;
    private String objectId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    //Db
    public static List<LocalActivity> getAll(){
        return listAll(LocalActivity.class);
    }

    public static LocalActivity findLoggedIn(){
        // Null when no row with that name exists, as before SyncActivitiesService has copied them.
        // The same holds for the three finders below.
        List<LocalActivity> rows = find(LocalActivity.class, "name =?", "logged");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static LocalActivity findRegistered(){
        List<LocalActivity> rows = find(LocalActivity.class, "name =?", "registered");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static LocalActivity findStarted(){
        List<LocalActivity> rows = find(LocalActivity.class, "name =?", "started");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static LocalActivity findSubmitted(){
        List<LocalActivity> rows = find(LocalActivity.class, "name =?", "submitted");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
