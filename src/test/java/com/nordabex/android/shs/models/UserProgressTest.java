/*
 * Tests how backend UserProgress rows, one per session, convert to and from UserProgressLocal.
 * Also tests the open calls that store progress through AppPreferences, and the lookup of saved
 * templates. Robolectric supplies the application Context that those calls need.
 */
package com.nordabex.android.shs.models;

import android.content.Context;

import com.google.gson.Gson;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserProgressTest {

    /**
     * The updated date is one millisecond after created, and the data wraps one session with no
     * cards.
     */
    private static UserProgress row(String id, String session, long created) {
        UserProgress up = new UserProgress();
        up.setObjectId(id);
        up.setCreated(new Date(created));
        up.setUpdated(new Date(created + 1));
        up.setData("{\"session\":{\"session_id\":\"" + session + "\",\"cards\":[]}}");
        return up;
    }

    @Test
    public void backendRowsBecomeSessionsNewestFirstAndGoBackUnderTheirIds() {
        // R2 is created later, so its session comes first and keeps R2 as its objectId.
        UserProgressLocal upl = UserProgressLocal.fromBackend(Arrays.asList(row("R1", "S1", 1000), row("R2", "S2", 2000)));

        assertEquals("S2", upl.getSessions().get(0).getSessionId());
        assertEquals("R2", upl.getSessions().get(0).getObjectId());
        // the dates come from the last row in the caller's order
        assertEquals(new Date(2001), upl.getUpdated());

        // Rows come back in local session order, so R2 is first and the second row parses back to
        // S1.
        List<UserProgress> back = UserProgress.fromLocal("U1", upl);
        assertEquals("R2", back.get(0).getObjectId());
        assertEquals("U1", back.get(0).getUserId());
        SessionWrapper wrapper = new Gson().fromJson(back.get(1).getData(), SessionWrapper.class);
        assertEquals("S1", wrapper.getSession().getSessionId());
    }

    @Test
    public void noRowsGiveNoSessions() {
        // An empty row list leaves the sessions null, not an empty list.
        assertNull(UserProgressLocal.fromBackend(Arrays.<UserProgress>asList()).getSessions());
        assertEquals(0, UserProgress.fromLocal("U1", new UserProgressLocal()).size());
    }

    @Test
    public void cardsStepsAndTemplatesOfASessionNotStoredYetAddTheSession() {
        Context context = RuntimeEnvironment.getApplication();
        UserProgressLocal upl = new UserProgressLocal();
        upl.openSession(context, "S1");

        // An unknown session S2 is appended, and its new card C1 gets index 0.
        assertEquals(0, upl.openCard(context, "S2", "C1"));
        upl.openStep(context, "S3", "C1", "P1");
        upl.openTemplate(context, "S4", "C1", "P1", "T1", 1);

        // Each open call stored one new session, in call order, and the list is read back through
        // AppPreferences.
        List<UserProgressLocal.SessionProgress> stored = AppPreferences.getUserProgressLocal(context).getSessions();
        assertEquals(4, stored.size());
        assertEquals("S2", stored.get(1).getSessionId());
        assertEquals("C1", stored.get(1).getCards().get(0).getCardId());
        // S4 came from openTemplate yet holds card C1, so the missing card was created with the
        // session.
        assertEquals("C1", stored.get(3).getCards().get(0).getCardId());
    }

    @Test
    public void aTemplateIsFoundLocallyByItsObjectId() {
        Template template = new Template();
        template.setObjectId("T9");
        template.save();

        // A saved template is found by its objectId, and an id that was never saved gives null.
        assertEquals(template.getId(), Template.findByObjectId("T9").getId());
        assertNull(Template.findByObjectId("T0"));
    }
}
