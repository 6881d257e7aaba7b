/*
 * Copies the server's Activities table into local LocalActivity records on the IntentService
 * worker thread. Each start fetches the rows, maps each object id and name into a new local
 * record, and hands the list to LocalActivity.saveInTx. If the fetch fails, nothing is written and
 * the local store is left as it was.
 */
package com.nordabex.android.shs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.exceptions.BackendlessException;
import com.nordabex.android.shs.models.Activities;
import com.nordabex.android.shs.models.LocalActivity;

import java.util.ArrayList;
import java.util.List;

public class SyncActivitiesService extends IntentService {

    public static final String BASIC_TAG = SyncActivitiesService.class.getName();

    public static Intent getIntent(Context context) {
        return new Intent(context, SyncActivitiesService.class);
    }

    public SyncActivitiesService() {
        super(BASIC_TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Maps the server table name to the model class before the typed query, so rows
        // deserialize into Activities.
        Backendless.Data.mapTableToClass("Activities", Activities.class);
        BackendlessCollection<Activities> backendlessCollection;
        try {
            backendlessCollection = Backendless.Data.of(Activities.class).find();
        } catch (BackendlessException e) {
            // Offline or refused by the server: the copy is skipped until the next start.
            Log.d(BASIC_TAG, "activities not synced: " + e.getMessage());
            return;
        }
        // Only the rows in the collection's current page are copied.
        List<Activities> activities = backendlessCollection.getCurrentPage();

        List<LocalActivity> localActivities = new ArrayList<>();

        for (int i = 0; i < activities.size(); i++) {
            LocalActivity localActivity = new LocalActivity();
            // Only the object id and name are carried over. The id is what SyncUserLogsService
            // later uses to fetch the server row.
            localActivity.setObjectId(activities.get(i).getObjectId());
            localActivity.setName(activities.get(i).getName());
            localActivities.add(localActivity);
        }

        LocalActivity.saveInTx(localActivities);
        Log.d(BASIC_TAG, "activities saved");
    }
}
