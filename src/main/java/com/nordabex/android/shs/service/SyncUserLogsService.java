/*
 * Records user events (login, registration, session start and session submission) as rows in the
 * server's log_activity table, working on a background thread. Callers use the notify methods,
 * which start the service with an int flag and, for sessions, a title. onHandleIntent maps the
 * flag to a locally cached activity, fetches that activity's server row, and saves a map of the
 * activity, info text and owner id. It depends on SyncActivitiesService having filled the local
 * activities and on AppPreferences holding the signed-in user.
 */
package com.nordabex.android.shs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.backendless.Backendless;
import com.backendless.exceptions.BackendlessException;
import com.nordabex.android.shs.models.Activities;
import com.nordabex.android.shs.models.LocalActivity;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SyncUserLogsService extends IntentService {

    public static final String BASIC_TAG = SyncUserLogsService.class.getName();

    /**
     * Flag values carried in the intent. The read default 0 matches none of them, so such an
     * intent is not logged.
     */
    public static final int LOGIN = 1;
    public static final int REGISTER = 2;
    public static final int SESSION_STARTED = 3;
    public static final int SESSION_SUBMITTED = 4;

    /**
     * Both builders use the same extra keys that onHandleIntent reads back.
     */
    private static Intent getIntent(Context context, int flag) {
        Intent intent = new Intent(context, SyncUserLogsService.class);
        intent.putExtra("flag", flag);
        return intent;
    }

    private static Intent getIntent(Context context, int flag, String title) {
        Intent intent = new Intent(context, SyncUserLogsService.class);
        intent.putExtra("flag", flag);
        intent.putExtra("title", title);
        return intent;
    }

    public static void notifyLogin(Context context) {
        context.startService(getIntent(context, LOGIN));
    }

    public static void notifyRegister(Context context) {
        context.startService(getIntent(context, REGISTER));
    }

    public static void notifySessionStarted(Context context, String sessionName) {
        context.startService(getIntent(context, SESSION_STARTED, sessionName));
    }

    public static void notifySessionSubmitted(Context context, String sessionName) {
        context.startService(getIntent(context, SESSION_SUBMITTED, sessionName));
    }

    public SyncUserLogsService() {
        super(BASIC_TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        int flag = intent.getIntExtra("flag", 0);
        String title = intent.getStringExtra("title");

        // The id comes from the activities cached locally by SyncActivitiesService. The server row
        // is fetched so the log can reference it. Before that service has copied them, as after a
        // start offline, the event goes unlogged.
        LocalActivity localActivity = getActivity(flag);
        if (localActivity == null) return;
        try {
            Activities activity = Backendless.Data.of(Activities.class).findById(localActivity.getObjectId());
            Map<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            // An empty or null title is stored as an empty string. Login and register intents
            // carry no title, so their info is empty.
            map.put("info", TextUtils.isEmpty(title) ? "" : title);
            // Only the owner's object id is stored, read from the user cached in preferences.
            map.put("owner", AppPreferences.getUser(this).getObjectId());
            Backendless.Data.of("log_activity").save(map);
        } catch (BackendlessException e) {
            // Offline or refused by the server: the event goes unlogged.
            LogUtil.log(BASIC_TAG, e.getMessage());
        }
    }

    /**
     * Any unknown flag leaves the result null, which onHandleIntent treats as nothing to log.
     */
    private LocalActivity getActivity(int flag) {
        LocalActivity localActivity = null;
        switch (flag) {
            case LOGIN:
                localActivity = LocalActivity.findLoggedIn();
                break;
            case REGISTER:
                localActivity = LocalActivity.findRegistered();
                break;
            case SESSION_STARTED:
                localActivity = LocalActivity.findStarted();
                break;
            case SESSION_SUBMITTED:
                localActivity = LocalActivity.findSubmitted();
                break;
        }

        return localActivity;
    }
}
