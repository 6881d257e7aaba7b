package com.nordabex.android.shs.tasks;

import android.content.Context;

import com.backendless.BackendlessUser;
import com.google.gson.Gson;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SynchronizeTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendlessServer server;
    private Host host;

    @Before
    public void setUp() {
        server = Host.startServer();
        host = new Host();
        BackendlessUser sara = new BackendlessUser();
        sara.setProperty("objectId", "USER-PATIENT");
        sara.setEmail("sara@example.com");
        AppPreferences.setUser(context, sara);
    }

    private void sync() {
        new SynchronizeTask(context, null).execute();
        host.settle();
    }

    private UserProgressLocal local(String json, long updated) {
        // Builds local progress from JSON and stamps its updated time, which the task weighs
        // against the server's newest progress.
        UserProgressLocal upl = new Gson().fromJson(json, UserProgressLocal.class);
        upl.setUpdated(new Date(updated));
        upl.save(context);
        return upl;
    }

    private UserProgressLocal stored() {
        return AppPreferences.getUserProgressLocal(context);
    }

    private void progress(String id, String data) {
        for (Map<String, Object> row : server.rows("UserProgress")) {
            // Rewrites, in place, the data of the server row with this objectId. An id that
            // matches no row changes nothing.
            if (id.equals(row.get("objectId"))) row.put("data", data);
        }
    }

    @Test
    public void localProgressIsReplacedWhenMissingShorterOrOlder() {
        // With nothing stored yet, the first sync copies the server's two sessions.
        sync();
        assertEquals(2, stored().getSessions().size());

        // fewer entries than the server: replaced
        local("{\"sessions\":[{\"session_id\":\"LOCAL\",\"cards\":[]}]}", System.currentTimeMillis());
        sync();
        assertEquals(2, stored().getSessions().size());

        // as many entries, but older than the server's newest: replaced
        local("{\"sessions\":[{\"session_id\":\"A\",\"cards\":[]},{\"session_id\":\"B\",\"cards\":[]}]}", 0);
        sync();
        assertEquals("SES-2", stored().getSessions().get(0).getSessionId());

        // as many entries and newer: kept
        local("{\"sessions\":[{\"session_id\":\"A\",\"cards\":[]},{\"session_id\":\"B\",\"cards\":[]}]}", System.currentTimeMillis() + 60000);
        sync();
        assertEquals("A", stored().getSessions().get(0).getSessionId());
    }

    @Test
    public void approvedCardPassesAndOpensTheNextOneRejectedStays() {
        progress("UP-SARA-2", "{\"session\":{\"session_id\":\"SES-2\",\"cards\":[{\"card_id\":\"CARD-2-1\",\"approval_state\":2}]}}");
        // The server's state on CARD-2-1 comes back locally as PASSED, with CARD-2-2 added as
        // NOT_READY. The state on CARD-1-2 comes back as REJECTED. The stored list gives SES-2
        // first.
        progress("UP-SARA-1", "{\"session\":{\"session_id\":\"SES-1\",\"cards\":[{\"card_id\":\"CARD-1-1\",\"approval_state\":4},{\"card_id\":\"CARD-1-2\",\"approval_state\":3}]}}");
        sync();

        UserProgressLocal.SessionProgress second = stored().getSessions().get(0);
        assertEquals(UserProgressLocal.APPROVAL_STATE_PASSED, second.getCards().get(0).getApprovalState());
        assertEquals("CARD-2-2", second.getCards().get(1).getCardId());
        assertEquals(UserProgressLocal.APPROVAL_STATE_NOT_READY, second.getCards().get(1).getApprovalState());
        UserProgressLocal.SessionProgress first = stored().getSessions().get(1);
        assertEquals(UserProgressLocal.APPROVAL_STATE_REJECTED, first.getCards().get(1).getApprovalState());
    }

    @Test
    public void withoutConnectionNothingIsFetched() {
        org.robolectric.Shadows.shadowOf(
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        sync();
        // Passes both when nothing is stored and when the stored progress reads as null.
        assertNull(AppPreferences.hasUserProgressLocal(context) ? stored() : null);
    }
}
