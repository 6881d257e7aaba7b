/*
 * Shows and sends chat messages between the signed-in user and the doctor whose id is stored on
 * that user under UserConstants.DOCTOR_ID. onCreate reads both ids, sets up the toolbar and the
 * list, and fetches the conversation. When the conversation arrives, the adapter gets the first
 * page, the list scrolls to the end and the adapter's unread messages are passed to
 * Message.setMessagesRead. Sending builds a Message from the typed text, posts it and appends the
 * server's copy. Both requests share showProgress, which disables the send button while a request
 * is pending; failures show in a snackbar.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.backendless.BackendlessCollection;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.adapters.MessagesAdapter;
import com.nordabex.android.shs.constants.UserConstants;
import com.nordabex.android.shs.models.Message;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.List;

/**
 * Chat between the user and the user's doctor. Opening it marks the doctor's unread messages read.
 */
public class ChatWithDoctorActivity extends AActivity implements View.OnClickListener {

    //**********************#STATIC VARIABLES REGION#*******************************************

    public static final String BASIC_TAG = ChatWithDoctorActivity.class.getName();
    //**********************#STATIC VARIABLES REGION END#***************************************

    //**********************#BINDINGS REGION#***************************************************

    @Bind(R.id.ll_activity_chat_container)
    LinearLayout llContainer;
    @Bind(R.id.toolbar_activity_chat)
    Toolbar toolbar;
    @Bind(R.id.rv_activity_chat_messages)
    RecyclerView rvMessages;
    @Bind(R.id.et_activity_chat_message)
    EditText etMessage;
    @Bind(R.id.btn_activity_chat_send)
    ImageButton btnSend;
    @Bind(R.id.pv_activity_chat)
    ProgressView pv;
    //**********************#BINDINGS REGION END#**********************************************

    private MessagesAdapter mAdapter;
    /**
     * Read once in onCreate, so every later request uses the same user and doctor id even if the
     * cached user changes.
     */
    private BackendlessUser mUser;
    private String mDoctorId;

    //**********************#OVERRIDDEN METHODS REGION#*****************************************
    public static Intent getIntent(Context context) {
        return new Intent(context, ChatWithDoctorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_with_doctor);
        ButterKnife.bind(this);

        // The doctor id comes from a user property cast to String; the cast fails if the property
        // holds another type, and a missing property gives null.
        mUser = getUser();
        mDoctorId = (String) mUser.getProperty(UserConstants.DOCTOR_ID);

        setupToolbar();
        // The adapter has to exist before requestMessages, because the response callback writes
        // into it and scrolls by its item count.
        setupRecyclerView();
        btnSend.setOnClickListener(this);
        requestMessages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_chat_send:
                // The check uses the trimmed text but sends the untrimmed one: "   " is skipped,
                // while " hi " is sent with its spaces.
                String text = etMessage.getText().toString();
                // An empty message is not sent
                if (Util.isStringNotNull(text.trim())) {
                    sendMessage(text);
                }
                break;
        }
    }
    //**********************#OVERRIDDEN METHODS REGION END#*************************************

    //**********************#METHODS REGION#***************************************************

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        // 70% opacity
        upArrow.setAlpha(178);
        actionBar.setHomeAsUpIndicator(upArrow);
    }

    private void setupRecyclerView() {
        // The adapter receives the same user this activity holds.
        mAdapter = new MessagesAdapter(this, mUser);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.setAdapter(mAdapter);
    }

    private void showProgress(boolean show) {
        pv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Only the send button is disabled; the message field stays editable while a request runs.
        btnSend.setEnabled(!show);
    }

    private void scrollToLast() {
        // With zero items, count - 1 would be -1, which is not a valid position, so scrolling is
        // skipped.
        if (mAdapter.getItemCount() > 0) {
            rvMessages.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
    //**********************#METHODS REGION END#***********************************************

    //**********************#REQUESTS REGION#**************************************************

    private void requestMessages() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "requestMessages");
        showProgress(true);

        // The callback uses only getCurrentPage, so just the first page the server returns is put
        // into the adapter.
        Message.fetchMessages(mUser.getUserId(), mDoctorId, new AsyncCallback<BackendlessCollection<Message>>() {
            @Override
            public void handleResponse(BackendlessCollection<Message> response) {
                showProgress(false);
                mAdapter.setData(response.getCurrentPage());
                scrollToLast();
                // Marking runs after setData, because getUnreadMessages reads the messages the
                // adapter now holds.
                markMessagesRead();
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                LogUtil.log(Log.ERROR, TAG, fault.toString());
                showProgress(false);
                Snackbar.make(llContainer, fault.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void markMessagesRead() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "markMessagesRead");
        List<Message> unread = mAdapter.getUnreadMessages();
        // Nothing is sent when there are no unread messages. The callback only logs how many came
        // back; it does not refresh the adapter.
        if (Util.isListNotEmpty(unread)) {
            Message.setMessagesRead(unread, new SimpleTask.SimpleCallback<List<Message>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(List<Message> res) {
                    LogUtil.log(TAG, String.format("%s messages marked read", res.size()));
                }
            });
        }
    }

    private void sendMessage(String text) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "sendMessage");
        // This local message is only the request; what gets added to the list is the server's
        // response object.
        Message message = new Message();
        message.setMessage(text);
        message.setSenderId(mUser.getUserId());
        message.setReceiverId(mDoctorId);

        showProgress(true);
        Message.sendMessage(message, new AsyncCallback<Message>() {
            @Override
            public void handleResponse(Message response) {
                showProgress(false);
                // The field is cleared only on success, so text from a failed send stays in place
                // for a retry.
                etMessage.setText("");
                mAdapter.addMessage(response);
                scrollToLast();
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                LogUtil.log(Log.ERROR, TAG, fault.toString());
                showProgress(false);
                Snackbar.make(llContainer, fault.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }
    //**********************#REQUESTS REGION END#************************************************
}
