/*
 * Represents a session that lives both in the local Sugar ORM database and in the remote
 * Backendless table of the same class. The ExcludeProperty annotation keeps Sugar's local id out
 * of the remote copy. Local reads go through Sugar's find and findById, each with a variant that
 * runs inside a SimpleTask and hands the result to a SimpleCallback. Remote operations come in
 * three forms: a blocking call, a Future call that refuses to run on Android, and an AsyncCallback
 * call for use on Android. Cards of the session are looked up locally by this record's local id
 * and sorted by their order column.
 */
package com.nordabex.android.shs.models;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.BackendlessDataQuery;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;
import com.nordabex.android.shs.tasks.SimpleTask;

import java.util.Date;
import java.util.List;

import weborb.service.ExcludeProperty;

@ExcludeProperty(propertyName = "id")
public class Session extends SugarRecord {

		private String ownerId;
		private String subtitle;
		private String title;
		private Date created;
		/**
		 * Marked unique so the local table cannot hold two rows for the same remote object.
		 */
		@Unique
		private String objectId;
		private Date updated;
		/**
		 * Filled from the remote record; getCardsFromDb reads the local table instead and does not
		 * consult this list.
		 */
		private List<Card> cards;
		private String iconText;
		/**
		 * Stored in the MY_ORDER column, which the local queries sort by.
		 */
		private Integer myOrder;
		private String type;

		/**
		 * Matches cards whose session column holds this record's local id. A session not yet saved
		 * locally has a null id, which String.valueOf turns into the text "null".
		 */
		public List<Card> getCardsFromDb() {
				return find(Card.class, "session = ?", new String[]{String.valueOf(getId())}, null, "MY_ORDER", null);
		}

		/**
		 * Runs the same query in a SimpleTask and passes the cards to the listener, keeping the
		 * database read off the calling thread.
		 */
		public void getCardsFromDb(SimpleTask.SimpleCallback<List<Card>> listener) {
				new SimpleTask<Void, List<Card>>(listener) {
						@Override
						protected List<Card> doInBackground(Void... voids) {
								return getCardsFromDb();
						}
				}.execute();
		}

		public Integer getOrder() {
				return myOrder;
		}

		public void setOrder(Integer myOrder) {
				this.myOrder = myOrder;
		}

		public String getType() {
				return type;
		}

		public void setType(String type) {
				this.type = type;
		}

		public String getOwnerId() {
				return ownerId;
		}

		public String getSubtitle() {
				return subtitle;
		}

		public void setSubtitle(String subtitle) {
				this.subtitle = subtitle;
		}

		public String getTitle() {
				return title;
		}

		public void setTitle(String title) {
				this.title = title;
		}

		public String getIconText() {
				return iconText;
		}

		public void setIconText(String iconText) {
				this.iconText = iconText;
		}

		public Date getCreated() {
				return created;
		}
		public String getObjectId() {
				return objectId;
		}

		public void setObjectId(String objectId) {
				this.objectId = objectId;
		}

		public List<Card> getCards() {
				return cards;
		}

		public Date getUpdated() {
				return updated;
		}

		/**
		 * Blocks until the server stores this session and returns the copy the server sends back.
		 */
		public Session saveRemote() {
				return Backendless.Data.of(Session.class).save(this);
		}

		/**
		 * Throws UnsupportedOperationException when running on Android, so Android code must use
		 * the callback overload instead.
		 */
		public Future<Session> saveRemoteAsync() {
                if (Backendless.isAndroid()) {
                        throw new UnsupportedOperationException("Using this method is restricted in Android");
                }

                Future<Session> future = new Future<Session>();
                Backendless.Data.of(Session.class).save(this, future);
                return future;
        }

		public void saveRemoteAsync(AsyncCallback<Session> callback) {
                Backendless.Data.of(Session.class).save(this, callback);
        }

		/**
		 * Blocks until the remote delete finishes and returns the Long the server reports; the
		 * local Sugar row is left untouched.
		 */
		public Long removeRemote() {
				return Backendless.Data.of(Session.class).remove(this);
		}

		public Future<Long> removeRemoteAsync() {
                if (Backendless.isAndroid()) {
                        throw new UnsupportedOperationException("Using this method is restricted in Android");
                }

                Future<Long> future = new Future<Long>();
                Backendless.Data.of(Session.class).remove(this, future);
                return future;
        }

		public void removeRemoteAsync(AsyncCallback<Long> callback) {
                Backendless.Data.of(Session.class).remove(this, callback);
        }

		/**
		 * Reads every local session, with no filter, ordered by MY_ORDER.
		 */
		public static List<Session> findAllSessions() {
				return find(Session.class, null,null, null, "MY_ORDER", null);
		}

		public static void findAllSessions(SimpleTask.SimpleCallback<List<Session>> listener) {
				new SimpleTask<Void, List<Session>>(listener) {
						@Override
						protected List<Session> doInBackground(Void... voids) {
								return findAllSessions();
						}
				}.execute();
		}

		public static Session findById(Long id) {
                return findById(Session.class, id);
        }

		/**
		 * Runs the local lookup by Sugar id in a background task and passes its result to the
		 * callback as it comes.
		 */
		public static void findById(Long id, SimpleTask.SimpleCallback<Session> callback) {
                new SimpleTask<Void, Session>(callback) {

                        @Override
                        protected Session doInBackground(Void... params) {
                                return Session.findById(id);
                        }
                }.execute();
        }

		/**
		 * Looks up by the remote objectId rather than the local id, and blocks until the server
		 * answers.
		 */
		public static Session findRemoteById(String objectId) {
                return Backendless.Data.of(Session.class).findById(objectId);
        }

		public static Future<Session> findRemoteByIdAsync(String objectId) {
                if (Backendless.isAndroid()) {
                        throw new UnsupportedOperationException("Using this method is restricted in Android");
                }

                Future<Session> future = new Future<Session>();
                Backendless.Data.of(Session.class).findById(objectId, future);
                return future;
        }

		public static void findRemoteByIdAsync(String objectId, AsyncCallback<Session> callback) {
                Backendless.Data.of(Session.class).findById(objectId, callback);
        }

		public static Session findRemoteFirst() {
                return Backendless.Data.of(Session.class).findFirst();
        }

		public static Future<Session> findRemoteFirstAsync() {
                if (Backendless.isAndroid()) {
                        throw new UnsupportedOperationException("Using this method is restricted in Android");
                }

                Future<Session> future = new Future<Session>();
                Backendless.Data.of(Session.class).findFirst(future);
                return future;
        }

		public static void findRemoteFirstAsync(AsyncCallback<Session> callback) {
                Backendless.Data.of(Session.class).findFirst(callback);
        }

		public static Session findRemoteLast() {
                return Backendless.Data.of(Session.class).findLast();
        }

		public static Future<Session> findRemoteLastAsync() {
                if (Backendless.isAndroid()) {
                        throw new UnsupportedOperationException("Using this method is restricted in Android");
                }

                Future<Session> future = new Future<Session>();
                Backendless.Data.of(Session.class).findLast(future);
                return future;
        }

		public static void findRemoteLastAsync(AsyncCallback<Session> callback) {
                Backendless.Data.of(Session.class).findLast(callback);
        }

		/**
		 * Passes the caller's query through unchanged; the result is the page of matching sessions
		 * that the query selects.
		 */
		public static BackendlessCollection<Session> findRemote(BackendlessDataQuery query) {
                return Backendless.Data.of(Session.class).find(query);
        }

		public static Future<BackendlessCollection<Session>> findRemoteAsync(BackendlessDataQuery query) {
                if (Backendless.isAndroid()) {
                        throw new UnsupportedOperationException("Using this method is restricted in Android");
                }

                Future<BackendlessCollection<Session>> future = new Future<BackendlessCollection<Session>>();
                Backendless.Data.of(Session.class).find(query, future);
                return future;
        }

		public static void findRemoteAsync(BackendlessDataQuery query, AsyncCallback<BackendlessCollection<Session>> callback) {
                Backendless.Data.of(Session.class).find(query, callback);
        }
}
