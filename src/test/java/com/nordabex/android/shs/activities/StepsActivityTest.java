package com.nordabex.android.shs.activities;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import backendless.standin.BackendlessServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepsActivityTest {

    /**
     * The Robolectric application, the same context the app saves its preferences in, so reads
     * here see what the app stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendlessServer server;
    private Host host;

    @Before
    public void setUp() {
        // startServer also resets the app's statics, such as cached progress and EventBus, so each
        // test begins at the seed rather than where the last test left off.
        server = Host.startServer();
        host = new Host();
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");
        host.tap("Later");
    }

    /**
     * Walks the saved progress for the first session with the id, then its first card with the id;
     * returns null when either is absent, so a test reading a card that was never opened fails on
     * the null.
     */
    private UserProgressLocal.SessionProgress.CardProgress card(String sessionId, String cardId) {
        for (UserProgressLocal.SessionProgress session : AppPreferences.getUserProgressLocal(context).getSessions()) {
            if (!session.getSessionId().equals(sessionId)) continue;
            for (UserProgressLocal.SessionProgress.CardProgress card : session.getCards()) {
                if (card.getCardId().equals(cardId)) return card;
            }
        }
        return null;
    }

    /**
     * Only the card's first step is read, and the template index picks among its templates. Gson
     * writes a numeric value held as a double as 2.0, which is the form the assertions expect.
     */
    private static String answer(UserProgressLocal.SessionProgress.CardProgress card, int template) {
        return new Gson().toJson(card.getSteps().get(0).getTemplates().get(template).getAnswer());
    }

    @Test
    public void firstSessionsStepsSaveTheAnswersAndPushTheProgress() {
        host.tap("1");
        host.tap("Start");
        host.tap("Next");
        host.tap("Next");
        host.tap("Next");
        host.tap("Start");
        host.tap("Next");
        // Next with nothing chosen only toasts, so the next tap still answers this question.
        assertEquals("Your answer is not valid", ShadowToast.getTextOfLatestToast());
        host.tap("Sometimes");
        host.tap("Next");
        // The second visible view with that id, counted from 1, which is the second picture's
        // button.
        host.tap("#rb_item_question_images:2");
        host.tap("Next");
        host.tap("Next");

        // the session is finished: back on the timeline, the second one is now open
        host.current(MainActivity.class);
        UserProgressLocal.SessionProgress.CardProgress about = card("SES-1", "CARD-1-2");
        // Sometimes is the second answer, the second picture has value 2
        assertEquals("{\"value\":2.0}", answer(about, 0));
        // Both templates of the card keep their own answer, each saved as value 2.
        assertEquals("{\"value\":2.0}", answer(about, 1));
        // Session 2 now opens a SessionActivity instead of staying on the timeline, which shows it
        // was unlocked.
        host.tap("2");
        host.current(SessionActivity.class);

        // Keeps the last UserProgress row whose data mentions TPL-4; if none matches, pushed stays
        // null and the next line throws.
        List<Map<String, Object>> rows = server.rows("UserProgress");
        Map<String, Object> pushed = null;
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get("data")).contains("TPL-4")) pushed = row;
        }
        assertTrue(String.valueOf(pushed.get("data")).contains("\"session_id\":\"SES-1\""));
        boolean related = false;
        for (Map<String, Object> user : server.rows("Users")) {
            // The Users row with id USER-NEW must list the pushed row's objectId in its progress
            // field, that is, the progress is related to the user.
            if ("USER-NEW".equals(user.get("objectId"))) related = String.valueOf(user.get("progress")).contains(String.valueOf(pushed.get("objectId")));
        }
        assertTrue(related);
    }

    @Test
    public void theSliderLeftInTheMiddleAnswersTheMiddleValue() {
        // Opening the session and card in progress first is what makes the card reachable;
        // Card.find turns the server's object_id into the local id the intent carries.
        UserProgressLocal upl = MainActivity.getUserProgressLocal(context);
        upl.openSession(context, "SES-2");
        upl.openCard(context, "SES-2", "CARD-2-1");
        Card warmUp = Card.find(Card.class, "object_id = ?", "CARD-2-1").get(0);
        host.open(StepsActivity.getIntent(context, "SES-2", warmUp.getId()));

        host.tap("Next");
        // from 1 to 5, the middle step is 3
        assertEquals("{\"value\":3.0}", answer(card("SES-2", "CARD-2-1"), 0));
    }

    @Test
    public void videoAnswersAreUploadedAndTheCardWaitsForApproval() throws Exception {
        UserProgressLocal upl = MainActivity.getUserProgressLocal(context);
        upl.openSession(context, "SES-2");
        upl.openCard(context, "SES-2", "CARD-2-2");
        Card videos = Card.find(Card.class, "object_id = ?", "CARD-2-2").get(0);
        host.open(StepsActivity.getIntent(context, "SES-2", videos.getId()));

        // Submit before any recording only toasts and leaves the card as it was.
        host.tap("Submit");
        assertEquals("You have not recorded any video", ShadowToast.getTextOfLatestToast());
        host.tap("Record");
        // The first snap tap starts recording and the second stops it; on stop,
        // DeviceMediaRecorder writes the output file with the text "recording" followed by the
        // file name.
        host.tap("#snap_btn_activity_take_video");
        host.tap("#snap_btn_activity_take_video");
        host.tap("Submit");
        // After the first video the screen moves on to the second template's prompt.
        assertTrue(host.screen().contains("Describe your day in one minute"));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The upload reports through notification 1001 on the shadow notification manager.
        assertEquals("Upload completed", shadowOf(notifications).getNotification(1001).extras.getString("android.title"));

        host.tap("Record");
        host.tap("#snap_btn_activity_take_video");
        host.tap("#snap_btn_activity_take_video");
        host.tap("Submit");
        host.tap("OK");

        UserProgressLocal.SessionProgress.CardProgress card = card("SES-2", "CARD-2-2");
        assertEquals(UserProgressLocal.APPROVAL_STATE_PENDING, card.getApprovalState());
        for (int template = 0; template < 2; template++) {
            Map<?, ?> answer = new Gson().fromJson(answer(card, template), Map.class);
            assertNull(answer.get("filePath"));
            String url = (String) answer.get("video_url");
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").startsWith("recording VID"));
            }
        }
        // Both uploads finished, so no upload is left flagged for a later retry.
        assertFalse(AppPreferences.hasPendingMediaUpload(context));
    }
}
