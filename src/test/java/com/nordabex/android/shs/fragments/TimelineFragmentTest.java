package com.nordabex.android.shs.fragments;

import com.nordabex.android.shs.activities.LoginActivityTest;
import com.nordabex.android.shs.activities.MainActivity;
import com.nordabex.android.shs.activities.SessionActivity;
import com.nordabex.android.shs.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest {

    @Test
    public void nodesBeforeAtAndAfterTheCurrentSession() {
        Host.startServer();
        Host host = new Host();
        LoginActivityTest.signIn(host, "sara@example.com", "secret1");
        host.tap("OK");
        host.tap("OK");
        host.tap("Later");

        host.tap("3");
        host.current(MainActivity.class);
        assertEquals("You can't open this session yet", ShadowToast.getTextOfLatestToast());

        host.tap("1");
        SessionActivity passed = host.current(SessionActivity.class);
        assertEquals("Getting started", passed.getSupportActionBar().getTitle());
        assertTrue(passed.getIntent().getBooleanExtra("session_passed", false));
        host.back();

        host.tap("2");
        SessionActivity current = host.current(SessionActivity.class);
        assertEquals("Speaking", current.getSupportActionBar().getTitle());
        assertFalse(current.getIntent().getBooleanExtra("session_passed", true));
        // the pager stands at the card that progress says: the second one
        assertTrue(host.screen().contains("2 of 3"));
        assertTrue(host.screen().contains("Record yourself"));
    }
}
