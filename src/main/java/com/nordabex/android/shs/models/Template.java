/*
 * Represents a template that belongs to a step, kept in the local Sugar ORM table and in the
 * remote Backendless table, with Sugar's id left out of what is sent remotely. Local lookups work
 * either by Sugar id or by the remote objectId, and the objectId lookup insists that at most one
 * row carries that id. Remote saves, deletes and lookups each come as a blocking call, a Future
 * call that throws on Android, and an AsyncCallback call for use on Android.
 */
package com.nordabex.android.shs.models;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.BackendlessDataQuery;
import com.orm.SugarRecord;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.Util;

import java.util.Date;
import java.util.List;

import weborb.service.ExcludeProperty;

@ExcludeProperty(propertyName = "id")
public class Template extends SugarRecord {

    private String ownerId;
    /**
     * Sugar stores this reference as the step's local id, which is the value
     * Step.getTemplatesFromDb matches against.
     */
    private Step step;
    private Integer type;
    private String purpose;
    private String data;

    /**
     * Stored in the MY_ORDER column, which Step.getTemplatesFromDb sorts by.
     */
    private Integer myOrder;
    private Date created;
    /**
     * Not marked unique in the local table, so findByObjectId checks for duplicates itself.
     */
    private String objectId;
    private Date updated;

    public void setStep(Step step) {
        this.step = step;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getUpdated() {
        return updated;
    }

    public Date getCreated() {
        return created;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public Integer getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(Integer myOrder) {
        this.myOrder = myOrder;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Blocks until the server stores the template and returns the server's copy.
     */
    public Template saveRemote() {
        return Backendless.Data.of(Template.class).save(this);
    }

    /**
     * Throws UnsupportedOperationException on Android; Android callers use the callback overload
     * instead.
     */
    public Future<Template> saveRemoteAsync() {
        if (Backendless.isAndroid()) {
            throw new UnsupportedOperationException("Using this method is restricted in Android");
        }

        Future<Template> future = new Future<>();
        Backendless.Data.of(Template.class).save(this, future);
        return future;
    }

    public void saveRemoteAsync(AsyncCallback<Template> callback) {
        Backendless.Data.of(Template.class).save(this, callback);
    }

    /**
     * Deletes only the remote record and blocks until it is done; the local row stays.
     */
    public Long removeRemote() {
        return Backendless.Data.of(Template.class).remove(this);
    }

    public Future<Long> removeRemoteAsync() {
        if (Backendless.isAndroid()) {
            throw new UnsupportedOperationException("Using this method is restricted in Android");
        }

        Future<Long> future = new Future<>();
        Backendless.Data.of(Template.class).remove(this, future);
        return future;
    }

    public void removeRemoteAsync(AsyncCallback<Long> callback) {
        Backendless.Data.of(Template.class).remove(this, callback);
    }

    /**
     * Queries the object_id column, which is Sugar's name for objectId. It returns null when
     * Util.isListEmpty reports no results and the single row when there is one. When two or more
     * local rows share the id, for example a template stored twice under the same remote id, it
     * throws a RuntimeException instead of picking one.
     */
    public static Template findByObjectId(String foreignId) {
        List<Template> results = Template.find(Template.class, "object_id = ?", foreignId);
        Template stepEvent = null;
        if (!Util.isListEmpty(results)) {
            if (results.size() > 1) {
                throw new RuntimeException("Multiple templates with one object id!");
            }
            stepEvent = results.get(0);
        }
        return stepEvent;
    }

    public static Template findById(Long id) {
        return findById(Template.class, id);
    }

    /**
     * Runs the local lookup by Sugar id in a background task and passes its result to the
     * callback.
     */
    public static void findById(Long id, SimpleTask.SimpleCallback<Template> callback) {
        new SimpleTask<Void, Template>(callback) {

            @Override
            protected Template doInBackground(Void... params) {
                return Template.findById(id);
            }
        }.execute();
    }

    /**
     * Fetches by the remote objectId, not the local id, and blocks until the server answers.
     */
    public static Template findRemoteById(String objectId) {
        return Backendless.Data.of(Template.class).findById(objectId);
    }

    public static Future<Template> findRemoteByIdAsync(String objectId) {
        if (Backendless.isAndroid()) {
            throw new UnsupportedOperationException("Using this method is restricted in Android");
        }

        Future<Template> future = new Future<Template>();
        Backendless.Data.of(Template.class).findById(objectId, future);
        return future;
    }

    public static void findRemoteByIdAsync(String objectId, AsyncCallback<Template> callback) {
        Backendless.Data.of(Template.class).findById(objectId, callback);
    }

    public static Template findRemoteFirst() {
        return Backendless.Data.of(Template.class).findFirst();
    }

    public static Future<Template> findRemoteFirstAsync() {
        if (Backendless.isAndroid()) {
            throw new UnsupportedOperationException("Using this method is restricted in Android");
        }

        Future<Template> future = new Future<Template>();
        Backendless.Data.of(Template.class).findFirst(future);
        return future;
    }

    public static void findRemoteFirstAsync(AsyncCallback<Template> callback) {
        Backendless.Data.of(Template.class).findFirst(callback);
    }

    public static Template findRemoteLast() {
        return Backendless.Data.of(Template.class).findLast();
    }

    /**
     * Future form of findRemoteLast; like the other Future methods it throws on Android.
     */
    public static Future<Template> findRemoteLastAsync() {
        if (Backendless.isAndroid()) {
            throw new UnsupportedOperationException("Using this method is restricted in Android");
        }

        Future<Template> future = new Future<Template>();
        Backendless.Data.of(Template.class).findLast(future);
        return future;
    }

    public static void findRemoteLastAsync(AsyncCallback<Template> callback) {
        Backendless.Data.of(Template.class).findLast(callback);
    }

    /**
     * Passes the caller's query through unchanged and returns the page of templates that it
     * selects.
     */
    public static BackendlessCollection<Template> findRemote(BackendlessDataQuery query) {
        return Backendless.Data.of(Template.class).find(query);
    }

    public static Future<BackendlessCollection<Template>> findRemoteAsync(BackendlessDataQuery query) {
        if (Backendless.isAndroid()) {
            throw new UnsupportedOperationException("Using this method is restricted in Android");
        }

        Future<BackendlessCollection<Template>> future = new Future<BackendlessCollection<Template>>();
        Backendless.Data.of(Template.class).find(query, future);
        return future;
    }

    public static void findRemoteAsync(BackendlessDataQuery query, AsyncCallback<BackendlessCollection<Template>> callback) {
        Backendless.Data.of(Template.class).find(query, callback);
    }
}
