/*
 * Represents one step of a card, stored locally by Sugar ORM and remotely in Backendless, with
 * Sugar's id kept out of the remote copy. Its templates are read from the local table by this
 * step's local id and sorted by order, either directly or through a SimpleTask that reports to a
 * SimpleCallback. Remote saves, deletes and lookups each come as a blocking call, a Future call
 * that throws on Android, and an AsyncCallback call for use on Android.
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

import weborb.service.ExcludeProperty;

@ExcludeProperty(propertyName = "id")
public class Step extends SugarRecord {


	private String ownerId;
	/**
	 * Sugar stores this reference as the card's local id in the step's card column.
	 */
	private Card card;
	private String name;
	private String purpose;
	private Integer myOrder;
	private Date created;
	private String objectId;
	private Date updated;
	/**
	 * Holds templates as received from the remote side; getTemplatesFromDb reads the local table
	 * instead and leaves this list alone.
	 */
	private List<Template> templates;

	public void setCard(Card card) {
		this.card = card;
	}
	/**
	 * Matches templates whose step column equals this step's local id, ordered by MY_ORDER. An
	 * unsaved step has a null id, which becomes the text "null", so the query has no real id to
	 * match.
	 */
	public List<Template> getTemplatesFromDb() {
		return find(Template.class, "step = ?", new String[]{String.valueOf(getId())}, null, "MY_ORDER", null);
	}

	/**
	 * Runs the same query in a background SimpleTask and hands the list to the listener.
	 */
	public void getTemplatesFromDb(SimpleTask.SimpleCallback<List<Template>> listener) {
			new SimpleTask<Void, List<Template>>(listener) {
					@Override
					protected List<Template> doInBackground(Void... voids) {
							return getTemplatesFromDb();
					}
			}.execute();
	}



	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public Date getUpdated() {
		return updated;
	}

	public Date getCreated() {
		return created;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public List<Template> getTemplates() {
		return templates;
	}
	public void setTemplates(List<Template> templates) {
		this.templates = templates;
	}

	/**
	 * Blocks until the server stores the step and returns the server's copy.
	 */
	public Step saveRemote() {
		return Backendless.Data.of(Step.class).save(this);
	}

	/**
	 * Refuses to run on Android by throwing UnsupportedOperationException; on Android the callback
	 * overload is the one to use.
	 */
	public Future<Step> saveRemoteAsync() {
		if (Backendless.isAndroid()) {
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		}
		Future<Step> future = new Future<Step>();
		Backendless.Data.of(Step.class).save(this, future);
		return future;
	}

	public void saveRemoteAsync(AsyncCallback<Step> callback) {
		Backendless.Data.of(Step.class).save(this, callback);
	}

	/**
	 * Deletes only the remote record and blocks until the server answers; the local row stays.
	 */
	public Long removeRemote() {
		return Backendless.Data.of(Step.class).remove(this);
	}

	public Future<Long> removeRemoteAsync() {
		if (Backendless.isAndroid()) {
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		}
		Future<Long> future = new Future<Long>();
		Backendless.Data.of(Step.class).remove(this, future);
		return future;
	}

	public void removeRemoteAsync(AsyncCallback<Long> callback) {
		Backendless.Data.of(Step.class).remove(this, callback);
	}


	public static Step findById(Long id) {
		return findById(Step.class, id);
	}

	/**
	 * Runs the local lookup by Sugar id in a background task and hands its result to the callback.
	 */
	public static void findById(Long id, SimpleTask.SimpleCallback<Step> callback) {
		new SimpleTask<Void, Step>(callback) {
			@Override
			protected Step doInBackground(Void... voids) {
				return findById(id);
			}
		}.execute();
	}

	/**
	 * Looks up by the remote objectId string and blocks until the server answers.
	 */
	public static Step findRemoteById(String id) {
		return Backendless.Data.of(Step.class).findById(id);
	}

	public static Future<Step> findRemoteByIdAsync(String id) {
		if (Backendless.isAndroid()) {
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		}
		Future<Step> future = new Future<>();
		Backendless.Data.of(Step.class).findById(id, future);
		return future;
	}

	public static void findRemoteByIdAsync(String id, AsyncCallback<Step> callback) {
		Backendless.Data.of(Step.class).findById(id, callback);
	}

	public static Step findRemoteFirst() {
		return Backendless.Data.of(Step.class).findFirst();
	}

	/**
	 * Future form of findRemoteFirst; like the other Future methods it throws on Android.
	 */
	public static Future<Step> findFirstAsync() {
		if (Backendless.isAndroid()) {
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		}
		Future<Step> future = new Future<>();
		Backendless.Data.of(Step.class).findFirst(future);
		return future;
	}

	public static void findRemoteFirstAsync(AsyncCallback<Step> callback) {
		Backendless.Data.of(Step.class).findFirst(callback);
	}

	public static Step findRemoteLast() {
		return Backendless.Data.of(Step.class).findLast();
	}

	public static Future<Step> findRemoteLastAsync() {
		if (Backendless.isAndroid()) {
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		}
		Future<Step> future = new Future<>();
		Backendless.Data.of(Step.class).findLast(future);
		return future;
	}

	public static void findRemoteLastAsync(AsyncCallback<Step> callback) {
		Backendless.Data.of(Step.class).findLast(callback);
	}

	/**
	 * Runs the caller's query unchanged and returns the page that the query selects.
	 */
	public static BackendlessCollection<Step> findRemote(BackendlessDataQuery query) {
		return Backendless.Data.of(Step.class).find(query);
	}

	public static Future<BackendlessCollection<Step>> findRemoteAsync(BackendlessDataQuery query) {
		if (Backendless.isAndroid()) {
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		}
		Future<BackendlessCollection<Step>> future = new Future<BackendlessCollection<Step>>();
		Backendless.Data.of(Step.class).find(query, future);
		return future;
	}

	public static void findRemoteAsync(BackendlessDataQuery query, AsyncCallback<BackendlessCollection<Step>> callback) {
		Backendless.Data.of(Step.class).find(query, callback);
	}
}
