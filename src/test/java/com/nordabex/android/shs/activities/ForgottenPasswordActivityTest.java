/*
 * Checks the password-restore screen reached from Login's "Forgot your password?" link. A known
 * e-mail returns to Login with a confirmation that names the address, while an unknown e-mail
 * keeps the screen open with the server's error text.
 */
package com.nordabex.android.shs.activities;

import com.nordabex.android.shs.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.startServer();
        host = new Host();
        host.launch();
        host.tap("Forgot your password?");
        host.current(ForgottenPasswordActivity.class);
    }

    @Test
    public void knownEmailReturnsToLoginWithItsDialog() {
        host.type("E-mail", "sara@example.com");
        host.tap("Restore password");

        host.current(LoginActivity.class);
        assertTrue(host.screen().contains("We have sent the instructions to sara@example.com"));
    }

    @Test
    public void unknownEmailShowsTheServersFault() {
        host.type("E-mail", "nobody@example.com");
        host.tap("Restore password");

        host.current(ForgottenPasswordActivity.class);
        // The message is the server's own and echoes the login it could not find.
        assertTrue(host.screen().contains("Unable to find user with the specified login: nobody@example.com"));
    }
}
