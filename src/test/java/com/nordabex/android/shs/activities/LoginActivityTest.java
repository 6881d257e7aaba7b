/*
 * Exercises the Login screen. A valid sign-in stores the user and the password in preferences,
 * logs a "logged" activity and registers the device for push. Empty fields show the validator
 * errors and send nothing to the server, and a wrong password shows the server's message and
 * stores no user. signIn is the shared route that the other activity tests use to reach
 * MainActivity from a cold start.
 */
package com.nordabex.android.shs.activities;

import com.backendless.BackendlessUser;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendlessServer server;
    private Host host;

    /**
     * Signs in from the start through the Login screen and closes the first-time wizard.
     */
    public static void signIn(Host host, String email, String password) {
        // No user may be stored yet: with one, launch goes through the relogin to MainActivity,
        // and there is no E-mail field to type into.
        host.launch();
        host.type("E-mail", email);
        host.type("Password", password);
        host.tap("Sign in");
        // signIn ends on MainActivity, so callers continue from the main screen or from any dialog
        // shown over it.
        host.current(MainActivity.class);
    }

    @Before
    public void setUp() {
        server = Host.startServer();
        host = new Host();
        host.launch();
    }

    @Test
    public void signInStoresUserLogsItAndOpensMain() {
        host.type("E-mail", "sara@example.com");
        host.type("Password", "secret1");
        host.tap("Sign in");

        host.current(MainActivity.class);
        BackendlessUser stored = AppPreferences.getUser(RuntimeEnvironment.getApplication());
        assertEquals("USER-PATIENT", stored.getObjectId());
        // The stored password is the typed one, kept beside the user for the relogin at a later
        // launch.
        assertEquals("secret1", AppPreferences.getUserPassword(RuntimeEnvironment.getApplication()));

        List<Map<String, Object>> logs = server.rows("log_activity");
        assertEquals(1, logs.size());
        assertEquals("USER-PATIENT", logs.get(0).get("owner"));
        // The log row's activity is a nested map, so its name is read through a cast.
        assertEquals("logged", ((Map<?, ?>) logs.get(0).get("activity")).get("name"));
        // the device's push registration reached the server
        assertEquals(1, server.rows("DeviceRegistration").size());
    }

    @Test
    public void deviceIsKeptInUserDevicesOnceRegistered() {
        signIn(new Host(), "sara@example.com", "secret1");

        // the next sign in (here the relogin of the next start) finds the registration and
        // records the device for the user
        new Host().launch();

        List<Map<String, Object>> devices = server.rows("UserDevices");
        assertEquals(1, devices.size());
        // A single row shows that the relogin recorded the device once, for USER-PATIENT.
        assertEquals("USER-PATIENT", devices.get(0).get("ownerId"));
    }

    @Test
    public void emptyFieldsShowTheValidatorsErrors() {
        host.tap("Sign in");

        LoginActivity login = host.current(LoginActivity.class);
        assertEquals("Invalid e-mail", String.valueOf(login.etEmail.getError()));
        assertEquals("Invalid password", String.valueOf(login.etPassword.getError()));
        // The empty log table shows that validation stopped the request before it reached the
        // server.
        assertTrue(server.rows("log_activity").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        host.type("E-mail", "sara@example.com");
        host.type("Password", "wrong");
        host.tap("Sign in");

        host.current(LoginActivity.class);
        assertTrue(host.screen().contains("Invalid login or password."));
        assertNull(AppPreferences.getUser(RuntimeEnvironment.getApplication()));
        // The progress view is hidden again once the failed request returns.
        assertFalse(host.current().findViewById(R.id.pv_activity_login).isShown());
    }
}
