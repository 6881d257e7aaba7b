package com.nordabex.android.shs.models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.List;

/**
 * Named marker rows. Because name is unique, each finder below matches at most one row.
 */
public class LocalActivity extends SugarRecord {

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
        // get(0) throws IndexOutOfBoundsException when no row with that name exists. The same
        // holds for the three finders below.
        return  (LocalActivity) find(LocalActivity.class, "name =?", "logged").get(0);
    }

    public static LocalActivity findRegistered(){
        return (LocalActivity) find(LocalActivity.class, "name =?", "registered").get(0);
    }

    public static LocalActivity findStarted(){
        return (LocalActivity) find(LocalActivity.class, "name =?", "started").get(0);
    }

    public static LocalActivity findSubmitted(){
        return (LocalActivity) find(LocalActivity.class, "name =?", "submitted").get(0);
    }
}
