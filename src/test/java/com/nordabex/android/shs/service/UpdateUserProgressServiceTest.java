/*
 * Checks that pushing user progress while offline leaves it pending, and that the next app launch
 * with a network sends it. The test signs in, opens session SES-3, and hides the active network
 * through the ConnectivityManager shadow. It then runs UpdateUserProgressService, restores the
 * network, and launches through Host.
 */
package com.nordabex.android.shs.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordabex.android.shs.activities.LoginActivityTest;
import com.nordabex.android.shs.activities.MainActivity;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserProgressServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts only the UserProgress rows whose data text mentions SES-3, the session this test
     * opens, so rows for other sessions on the server do not affect the count.
     */
    private int rowsOfNoor(BackendlessServer server) {
        int count = 0;
        for (Map<String, Object> row : server.rows("UserProgress")) {
            if (String.valueOf(row.get("data")).contains("SES-3")) count++;
        }
        return count;
    }

    @Test
    public void offlinePushIsPendingAndTheNextStartSendsIt() {
        BackendlessServer server = Host.startServer();
        LoginActivityTest.signIn(new Host(), "noor@example.com", "secret2");
        UserProgressLocal upl = MainActivity.getUserProgressLocal(context);
        upl.openSession(context, "SES-3");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later. Setting the active network to null is
        // what makes the device count as offline here.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        new Host().runService(UpdateUserProgressService.getIntent(context));
        assertTrue(AppPreferences.hasPendingUserUpdate(context));
        assertEquals(0, rowsOfNoor(server));

        shadowOf(cm).setActiveNetworkInfo(online);
        new Host().launch();
        assertFalse(AppPreferences.hasPendingUserUpdate(context));
        // Exactly one row: the launch sent the pending update once and cleared the pending flag.
        assertEquals(1, rowsOfNoor(server));
    }
}
