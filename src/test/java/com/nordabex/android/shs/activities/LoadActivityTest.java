/*
 * Covers the routing of the launch screen. With no stored user it opens Login and copies the
 * activity list into the local database; with a stored user it signs in again and restarts uploads
 * marked as pending. A failed relogin either returns to Login or, with the server stopped, leaves
 * no activity and shows a toast. setUp starts the server fresh for each test, and its tables
 * confirm what reached it.
 */
package com.nordabex.android.shs.activities;

import android.view.View;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.models.LocalActivity;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private BackendlessServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @Test
    public void startWithoutStoredUserOpensLoginAndCopiesActivities() {
        Host host = new Host();
        // launch returns the first screen reached, which is LoginActivity here because no user is
        // stored.
        LoginActivity login = (LoginActivity) host.launch();

        for (int id : new int[]{R.id.et_activity_login_email, R.id.et_activity_login_password,
                R.id.btn_activity_login_sign_in, R.id.btn_activity_login_forgot_password,
                R.id.btn_activity_login_sign_up}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertEquals(4, LocalActivity.getAll().size());
        // findLoggedIn picks the copied activity whose objectId is ACT-LOGGED.
        assertEquals("ACT-LOGGED", LocalActivity.findLoggedIn().getObjectId());
    }

    @Test
    public void startWithStoredUserReloginsAndRestartsPendingUploads() {
        LoginActivityTest.signIn(new Host(), "noor@example.com", "secret2");
        // Marks a media upload as pending, so the next launch has an upload to restart.
        AppPreferences.setPendingMediaUpload(RuntimeEnvironment.getApplication());

        Host host = new Host();
        host.launch();

        host.current(MainActivity.class);
        assertTrue(host.servicesRun().contains("UploadMediaAnswerService"));
        // the relogin is logged as a second login
        assertEquals(2, server.rows("log_activity").size());
    }

    @Test
    public void reloginWithAChangedPasswordAsksAgainAndOfflineCloses() {
        LoginActivityTest.signIn(new Host(), "noor@example.com", "secret2");
        for (Map<String, Object> user : server.rows("Users")) {
            // Changing the password on the server makes the stored credentials fail at the next
            // relogin.
            if ("noor@example.com".equals(user.get("email"))) user.put("password", "changed");
        }

        Host host = new Host();
        host.launch();
        host.current(LoginActivity.class);
        // The failed relogin also clears the stored user.
        assertNull(AppPreferences.getUser(RuntimeEnvironment.getApplication()));

        LoginActivityTest.signIn(new Host(), "noor@example.com", "changed");
        // With the server stopped the relogin can't reach it, so the app shows the connection
        // toast and leaves no activity open.
        server.stop();
        host = new Host();
        host.launch();

        assertNull(host.current());
        assertEquals("Please check internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
