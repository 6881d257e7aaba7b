/*
 * Models a chat message kept in the remote Messages table and serialized by Gson under the field
 * names in the annotations. fetchMessages and sendMessage run asynchronously and report through
 * the Backendless callback. setMessagesRead instead hands the list to a SimpleTask, which saves
 * each message with a blocking call off the calling thread and gives the refreshed list to the
 * SimpleCallback.
 */
package com.nordabex.android.shs.models;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.persistence.BackendlessDataQuery;
import com.backendless.persistence.QueryOptions;
import com.google.gson.annotations.SerializedName;
import com.nordabex.android.shs.tasks.SimpleTask;

import java.util.Arrays;
import java.util.List;

public class Message {

    @SerializedName("message")
    private String message;

    @SerializedName("isRead")
    private int isRead = 0;

    @SerializedName("senderId")
    private String senderId;

    @SerializedName("receiverId")
    private String receiverId;

    @SerializedName("objectId")
    private String objectId;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Matches every message the user sent or received, oldest first, and returns at most 100 rows
     * in the page. The table is mapped to this class before the query so the results deserialize
     * into Message.
     */
    public static void fetchMessages(final String myId, String doctorId, AsyncCallback<BackendlessCollection<Message>> listener) {
        // The id is quoted as a string literal so it can be inlined into the where clause; for abc
        // the clause reads senderId = 'abc' OR receiverId ='abc'.
        String quotedId = quoteLiteral(myId);
        String whereClause = "senderId = " + quotedId + " OR receiverId =" + quotedId;
        BackendlessDataQuery query = new BackendlessDataQuery(whereClause);
        QueryOptions queryOptions = new QueryOptions();
        List<String> sort = Arrays.asList("created ASC");
        queryOptions.setSortBy(sort);
        queryOptions.setPageSize(100);
        query.setQueryOptions(queryOptions);

        Backendless.Data.mapTableToClass("Messages", Message.class);
        Backendless.Data.of(Message.class).find(query, listener);
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
     * 'O''Neil'; a null value becomes the text 'null' in quotes.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    public static void sendMessage(Message message, AsyncCallback<Message> listener) {
        Backendless.Data.of(Message.class).save(message, listener);
    }

    public static void setMessagesRead(List<Message> messages, SimpleTask.SimpleCallback<List<Message>> listener) {
        new UpdateMessagesReadTask(messages, listener).execute();
    }

    /**
     * Saves the messages one by one on the background thread, and each save blocks until the
     * server answers. A failed save throws out of the loop, so entries saved before it have
     * already been replaced.
     */
    public static class UpdateMessagesReadTask extends SimpleTask {

        private List<Message> messages;

        public UpdateMessagesReadTask(List<Message> messages, SimpleTask.SimpleCallback listener) {
            super(listener);
            this.messages = messages;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                Message m = Backendless.Data.of(Message.class).save(message);
                // Replaces the entry in the caller's own list with the server's copy, so the list
                // must allow set and is changed in place.
                messages.set(i, m);
            }

            return messages;
        }
    }


}
