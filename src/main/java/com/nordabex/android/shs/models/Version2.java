/*
 * Stores a version record with its number, name, published flag and timestamps, both locally
 * through Sugar ORM and remotely in Backendless. Each local read uses SugarRecord's find helpers
 * and comes in a blocking form plus a callback form that wraps the same call in a SimpleTask.
 * Remote save, remove and find calls all go through Backendless.Data.of(Version2.class) in three
 * shapes: blocking, Future-returning and AsyncCallback-based. Sessions are linked by matching
 * their version column to this record's local id.
 */
package com.nordabex.android.shs.models;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.BackendlessDataQuery;
import com.orm.SugarRecord;
import com.nordabex.android.shs.tasks.SimpleTask;

import java.util.Date;
import java.util.List;

public class Version2 extends SugarRecord {

    /**
     * In-memory list filled only through setSessions; getSessions returns it as set and never
     * queries the database, unlike getSessionsFromDb.
     */
    private List<Session> sessions;

    /**
     * Matches Session rows whose version column equals this record's local id, passed as text;
     * before the record has an id, getId() is null and String.valueOf turns it into the string
     * "null".
     */
    public List<Session> getSessionsFromDb() {
        return find(Session.class, "version = ?", String.valueOf(getId()));
    }

    /**
     * Runs the same query inside doInBackground of a SimpleTask built with the callback and
     * started by execute(), so the list reaches the caller through the callback rather than a
     * return value.
     */
    public void getSessionsFromDb(SimpleTask.SimpleCallback<List<Session>> callback) {
        new SimpleTask<Void, List<Session>>(callback) {
            @Override
            protected List<Session> doInBackground(Void... params) {
                return getSessionsFromDb();
            }
        }.execute();
    }

    /**
     * Backendless object id, kept apart from the local Long id that getId() returns for Sugar
     * queries.
     */
    private String objectId;
    private Integer number;
    private String name;
    private Boolean published;
    private Date created;
    private Date updated;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public void setSessions(List<Session> sessions) {
        this.sessions = sessions;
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

    /**
     * Blocking save to the Backendless Version2 table; returns the object as the server hands it
     * back.
     */
    public Version2 saveRemote() {
        return Backendless.Data.of(Version2.class).save(this);
    }

    /**
     * Throws UnsupportedOperationException whenever Backendless.isAndroid() is true, before any
     * request is made; on Android the AsyncCallback overload is the non-blocking choice. The other
     * Future variants follow the same rule.
     */
    public Future<Version2> saveRemoteAsync() {
        if (Backendless.isAndroid())
            throw new UnsupportedOperationException("Using this method is restricted in Android");

        Future<Version2> future = new Future<Version2>();
        Backendless.Data.of(Version2.class).save(this, future);

        return future;
    }

    public void saveRemoteAsync(AsyncCallback<Version2> callback) {
        Backendless.Data.of(Version2.class).save(this, callback);
    }

    /**
     * Blocking delete; returns the Long the server reports for the removal.
     */
    public Long removeRemote() {
        return Backendless.Data.of(Version2.class).remove(this);
    }

    public Future<Long> removeRemoteAsync() {
        if (Backendless.isAndroid())
            throw new UnsupportedOperationException("Using this method is restricted in Android");

        Future<Long> future = new Future<Long>();
        Backendless.Data.of(Version2.class).remove(this, future);

        return future;
    }

    public void removeRemoteAsync(AsyncCallback<Long> callback) {
        Backendless.Data.of(Version2.class).remove(this, callback);
    }



    /**
     * A null where clause and null arguments select every Version2 row in the local table.
     */
    public static List<Version2> findAllVersions() {
        return find(Version2.class, null, null);
    }
    public static void findAllVersions(SimpleTask.SimpleCallback<List<Version2>> callback) {
        new SimpleTask<Void, List<Version2>>(callback) {
            @Override
            protected List<Version2> doInBackground(Void... params) {
                 return findAllVersions();
            }
        }.execute();
    }

    public static Version2 findById(Long id) {
        return findById(Version2.class, id);
    }
    /**
     * The id is final so the anonymous task can capture it; inside, findById(id) resolves to the
     * static one-argument overload above.
     */
    public static void findById(final Long id, SimpleTask.SimpleCallback<Version2> callback) {
        new SimpleTask<Void, Version2>(callback) {
            @Override
            protected Version2 doInBackground(Void... params) {
                return findById(id);
            }
        }.execute();
    }

    /**
     * Looks up by the remote objectId string, not by the local Long id used by findById.
     */
    public static Version2 findRemoteById(String id) {
        return Backendless.Data.of(Version2.class).findById(id);
    }

    public static Future<Version2> findRemoteByIdAsync(String id) {
        if (Backendless.isAndroid())
            throw new UnsupportedOperationException("Using this method is restricted in Android");

        Future<Version2> future = new Future<Version2>();
        Backendless.Data.of(Version2.class).findById(id, future);

        return future;
    }

    public static void findRemoteByIdAsync(String id, AsyncCallback<Version2> callback) {
        Backendless.Data.of(Version2.class).findById(id, callback);
    }

    public static Version2 findRemoteFirst() {
        return Backendless.Data.of(Version2.class).findFirst();
    }

    public static Future<Version2> findRemoteFirstAsync() {
        if (Backendless.isAndroid())
            throw new UnsupportedOperationException("Using this method is restricted in Android");

        Future<Version2> future = new Future<Version2>();
        Backendless.Data.of(Version2.class).findFirst(future);

        return future;
    }

    public static void findRemoteFirstAsync(AsyncCallback<Version2> callback) {
        Backendless.Data.of(Version2.class).findFirst(callback);
    }

    public static Version2 findRemoteLast() {
        return Backendless.Data.of(Version2.class).findLast();
    }

    public static Future<Version2> findRemoteLastAsync() {
        if (Backendless.isAndroid())
            throw new UnsupportedOperationException("Using this method is restricted in Android");

        Future<Version2> future = new Future<Version2>();
        Backendless.Data.of(Version2.class).findLast(future);

        return future;
    }

    public static void findRemoteLastAsync(AsyncCallback<Version2> callback) {
        Backendless.Data.of(Version2.class).findLast(callback);
    }

    /**
     * Returns a BackendlessCollection shaped by the given query rather than a plain list.
     */
    public static BackendlessCollection<Version2> findRemote(BackendlessDataQuery query) {
        return Backendless.Data.of(Version2.class).find(query);
    }

    public static Future<BackendlessCollection<Version2>> findRemoteAsync(BackendlessDataQuery query) {
        if (Backendless.isAndroid())
            throw new UnsupportedOperationException("Using this method is restricted in Android");

        Future<BackendlessCollection<Version2>> future = new Future<BackendlessCollection<Version2>>();
        Backendless.Data.of(Version2.class).find(query, future);

        return future;
    }

    public static void findRemoteAsync(BackendlessDataQuery query, AsyncCallback<BackendlessCollection<Version2>> callback) {
        Backendless.Data.of(Version2.class).find(query, callback);
    }
}
