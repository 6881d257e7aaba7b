package com.nordabex.android.shs.models;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UserProgressTest {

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
        UserProgressLocal upl = UserProgressLocal.fromBackend(Arrays.asList(row("R1", "S1", 1000), row("R2", "S2", 2000)));

        assertEquals("S2", upl.getSessions().get(0).getSessionId());
        assertEquals("R2", upl.getSessions().get(0).getObjectId());
        // the dates come from the last row in the caller's order
        assertEquals(new Date(2001), upl.getUpdated());

        List<UserProgress> back = UserProgress.fromLocal("U1", upl);
        assertEquals("R2", back.get(0).getObjectId());
        assertEquals("U1", back.get(0).getUserId());
        SessionWrapper wrapper = new Gson().fromJson(back.get(1).getData(), SessionWrapper.class);
        assertEquals("S1", wrapper.getSession().getSessionId());
    }

    @Test
    public void noRowsGiveNoSessions() {
        assertNull(UserProgressLocal.fromBackend(Arrays.<UserProgress>asList()).getSessions());
        assertEquals(0, UserProgress.fromLocal("U1", new UserProgressLocal()).size());
    }
}
