/*
 * Opens the More tab as a signed-in user and follows its rows. The info pages are checked for
 * their title and for text or HTML shown as text, plus the error when a page's row is absent. The
 * intro video rows play and share the same address, and Log out opens login. The chat, as a second
 * user, lists messages in order, marks them read and sends only a non-empty message.
 */
package com.nordabex.android.shs.fragments;

import android.content.Intent;

import com.nordabex.android.shs.activities.ChatWithDoctorActivity;
import com.nordabex.android.shs.activities.InfoPageActivity;
import com.nordabex.android.shs.activities.LoginActivity;
import com.nordabex.android.shs.activities.LoginActivityTest;
import com.nordabex.android.shs.activities.PlayVideoActivity;
import com.nordabex.android.shs.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private BackendlessServer server;
    private Host host;

    @Before
    public void setUp() {
        server = Host.startServer();
        host = new Host();
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");
        host.tap("Later");
        host.tap("More");
    }

    /**
     * Taps the row and asserts that an InfoPageActivity came to the top.
     */
    private InfoPageActivity page(String row) {
        host.tap(row);
        return host.current(InfoPageActivity.class);
    }

    @Test
    public void infoPagesShowTheirRowAsTextOrHtmlUnderTheirTitle() {
        InfoPageActivity about = page("About us");
        assertEquals("About us", about.getSupportActionBar().getTitle());
        assertTrue(host.screen().contains("SHS helps people who stutter speak with ease"));
        host.back();

        page("The science");
        // The HTML content shows as text, heading first, with no raw tags on screen.
        assertTrue(host.screen().contains("The science\n\nThe program follows fluency shaping"));
        assertFalse(host.screen().contains("<h2>"));
        host.back();

        assertEquals("Contact us", page("Contact us").getSupportActionBar().getTitle());
        host.back();

        for (Iterator<Map<String, Object>> rows = server.rows("page_content").iterator(); rows.hasNext(); ) {
            Map<String, Object> row = rows.next();
            if ("instructions".equals(row.get("name"))) row.put("name", "gone");
        }
        page("Instructions");
        assertTrue(host.screen().contains("Some error"));
    }

    @Test
    public void introVideoRowsShareAndPlayItsAddress() {
        host.tap("Watch the intro video");
        PlayVideoActivity video = host.current(PlayVideoActivity.class);
        assertEquals("http://localhost:8089/api/files/media/intro.mp4", video.getIntent().getStringExtra("url"));
        host.back();

        host.tap("Share the intro video");
        List<Intent> sent = host.sentToOtherApps();
        // The last intent sent out is the chooser, which carries the shared intent as its
        // EXTRA_INTENT.
        Intent chooser = sent.get(sent.size() - 1);
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost:8089/api/files/media/intro.mp4", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logOutRowOpensLogin() {
        host.tap("Log out");
        host.current(LoginActivity.class);
    }

    @Test
    public void chatListsTheMessagesMarksTheDoctorsReadAndSends() {
        // Logs noor out, then signs sara in on a new Host; sara's sign-in is followed by two
        // dialogs answered with OK.
        host.tap("Log out");
        Host sara = new Host();
        LoginActivityTest.signIn(sara, "sara@example.com", "secret1");
        sara.tap("OK");
        sara.tap("OK");
        sara.tap("More");
        sara.tap("Chat with the doctor");
        sara.current(ChatWithDoctorActivity.class);

        String screen = sara.screen();
        int first = screen.indexOf("Hello doctor");
        int second = screen.indexOf("Well done Sara");
        int third = screen.indexOf("Try the speaking session today.");
        // The messages must appear in this order; the screen text is the failure message.
        assertTrue(screen, first > 0 && second > first && third > second);
        // After the chat opens, every Messages row must have isRead set to 1.
        for (Map<String, Object> message : server.rows("Messages")) {
            assertEquals(1, ((Number) message.get("isRead")).intValue());
        }

        // Send with an empty field adds no row, so the count stays 3.
        sara.tap("Send");
        assertEquals(3, server.rows("Messages").size());
        sara.type("Message", "I did it today.");
        sara.tap("Send");
        List<Map<String, Object>> messages = server.rows("Messages");
        assertEquals(4, messages.size());
        // The new fourth row is addressed to USER-DOCTOR.
        assertEquals("USER-DOCTOR", messages.get(3).get("receiverId"));
        assertTrue(sara.screen().contains("I did it today."));
    }
}
