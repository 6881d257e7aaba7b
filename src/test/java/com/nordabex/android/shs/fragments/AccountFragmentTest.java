package com.nordabex.android.shs.fragments;

import com.nordabex.android.shs.activities.LoginActivity;
import com.nordabex.android.shs.activities.LoginActivityTest;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void logOutRemovesTheDeviceClearsPreferencesAndOpensLogin() {
        BackendlessServer server = Host.startServer();
        // Signs in on one Host, then launches a second one, so the app starts as an already
        // signed-in user.
        LoginActivityTest.signIn(new Host(), "noor@example.com", "secret2");
        Host host = new Host();
        host.launch();
        // Signing in registered exactly one device row.
        assertEquals(1, server.rows("UserDevices").size());

        host.tap("Account");
        host.tap("Log out");

        host.current(LoginActivity.class);
        assertEquals(0, server.rows("UserDevices").size());
        assertFalse(AppPreferences.hasUser(RuntimeEnvironment.getApplication()));
        assertEquals(null, com.backendless.Backendless.UserService.CurrentUser());
    }
}
