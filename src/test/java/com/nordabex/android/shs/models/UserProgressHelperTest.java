/*
 * Checks the progress index and lookup helpers against one fixed progress tree parsed from JSON.
 * Each expected index is one less than the number of entries that progress holds at that level,
 * and progress that is missing at any level gives -1 or null.
 */
package com.nordabex.android.shs.models;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UserProgressHelperTest {

    /**
     * Session S1 holds cards C1 and C2, and C1 holds step P1 with templates T1 and T2; S2 holds no
     * cards, which the second test relies on.
     */
    private static final UserProgressLocal UP = new Gson().fromJson("{\"sessions\":["
            + "{\"session_id\":\"S1\",\"cards\":[{\"card_id\":\"C1\",\"steps\":[{\"step_id\":\"P1\",\"templates\":[{\"template_id\":\"T1\",\"type\":1},{\"template_id\":\"T2\",\"type\":4}]}]},{\"card_id\":\"C2\"}]},"
            + "{\"session_id\":\"S2\"}]}", UserProgressLocal.class);

    private static List<Session> sessions(String... ids) {
        List<Session> list = new ArrayList<>();
        for (String id : ids) {
            Session s = new Gson().fromJson("{\"objectId\":\"" + id + "\"}", Session.class);
            list.add(s);
        }
        return list;
    }

    /**
     * Each row gets only an objectId, the one field set for comparing with the ids stored in UP.
     */
    private static <T> List<T> rows(Class<T> cls, String... ids) {
        List<T> list = new ArrayList<>();
        for (String id : ids) list.add(new Gson().fromJson("{\"objectId\":\"" + id + "\"}", cls));
        return list;
    }

    @Test
    public void indexesCountTheEntriesThatProgressHolds() {
        // two of three sessions are in progress: the current one is the second
        assertEquals(1, UserProgressHelper.getCurrentSessionIndex(UP, sessions("S1", "S2", "S3")));
        assertEquals(1, UserProgressHelper.getCurrentCardIndex(UP, "S1", rows(Card.class, "C1", "C2", "C3")));
        // Only P1 is held under S1 and C1, so the extra row P2 leaves the index at 0.
        assertEquals(0, UserProgressHelper.getCurrentStepIndex(UP, "S1", "C1", rows(Step.class, "P1", "P2")));
        assertEquals(1, UserProgressHelper.getCurrentTemplateIndex(UP, "S1", "C1", "P1", rows(Template.class, "T1", "T2", "T3")));
    }

    @Test
    public void noProgressGivesMinusOneAndNoCurrentRow() {
        assertEquals(-1, UserProgressHelper.getCurrentSessionIndex(null, sessions("S1")));
        // S2 exists but holds no cards, so the card index is -1 and the current card is null.
        assertEquals(-1, UserProgressHelper.getCurrentCardIndex(UP, "S2", rows(Card.class, "C1")));
        assertNull(UserProgressHelper.getCurrentCard(UP, "S2", rows(Card.class, "C1")));
        // A non-null progress with no sessions also finds no current session.
        assertNull(UserProgressHelper.getCurrentSession(new UserProgressLocal(), sessions("S1")));
    }
}
