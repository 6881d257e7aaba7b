/*
 * Checks that a connectivity broadcast starts UploadMediaAnswerService only when an upload is
 * pending and a network is active. There are three cases, one per new Host, so the services
 * counted are only those run after that broadcast.
 */
package com.nordabex.android.shs.broadcasts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnConnectivityChangeReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * settle runs the services the receiver started, and servicesRun lists their simple names.
     */
    private boolean uploadRunsOnConnectivityChange(Host host) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        return host.servicesRun().contains("UploadMediaAnswerService");
    }

    @Test
    public void pendingUploadsRestartOnlyWhenConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network, kept so the last case can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();

        // connected, nothing pending
        assertFalse(uploadRunsOnConnectivityChange(new Host()));

        // pending, no connection
        AppPreferences.setPendingMediaUpload(context);
        // No active network, so the flag alone must not start the upload.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(uploadRunsOnConnectivityChange(new Host()));

        // pending and connected
        shadowOf(cm).setActiveNetworkInfo(online);
        assertTrue(uploadRunsOnConnectivityChange(new Host()));
    }
}
