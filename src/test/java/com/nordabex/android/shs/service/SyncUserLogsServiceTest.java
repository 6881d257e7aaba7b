package com.nordabex.android.shs.service;

import android.content.Context;

import com.nordabex.android.shs.activities.LoginActivityTest;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.models.LocalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncUserLogsServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachEventWritesOneRowNamingItsActivity() {
        BackendlessServer server = Host.startServer();
        Host host = new Host();
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");

        SyncUserLogsService.notifySessionStarted(context, "Getting started");
        SyncUserLogsService.notifySessionSubmitted(context, "Getting started");
        host.settle();

        List<Map<String, Object>> logs = server.rows("log_activity");
        // Three rows after two events: row 0 is written before them, so the two events are rows 1
        // and 2.
        assertEquals(3, logs.size());
        assertEquals("started", ((Map<?, ?>) logs.get(1).get("activity")).get("name"));
        assertEquals("Getting started", logs.get(1).get("info"));
        assertEquals("submitted", ((Map<?, ?>) logs.get(2).get("activity")).get("name"));
        assertEquals("USER-NEW", logs.get(2).get("owner"));

        // without the activities copied from the server, the event is not logged
        LocalActivity.deleteAll(LocalActivity.class);
        SyncUserLogsService.notifyLogin(context);
        host.settle();
        assertEquals(3, server.rows("log_activity").size());

        // offline, the activities copy and the events are skipped without a crash
        server.stop();
        host.runService(SyncActivitiesService.getIntent(context));
        SyncUserLogsService.notifySessionStarted(context, "Getting started");
        // No assertion follows. This part fails only if the activities copy, the event call or
        // settle throws.
        host.settle();
    }
}
