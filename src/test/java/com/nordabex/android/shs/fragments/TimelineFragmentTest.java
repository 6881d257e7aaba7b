/*
 * Exercises the timeline's session nodes. For sara, a locked node only toasts, while the passed
 * and current nodes open SessionActivity with a session_passed extra and the pager on the progress
 * card. For noor, empty progress still shows the timeline. Progress is then built so session 2
 * stands at its last card with an earlier card pending, and the cards' elevation is checked.
 * Recording and submitting that last card returns to the timeline with the pending-review dialog.
 */
package com.nordabex.android.shs.fragments;

import android.content.Context;
import android.view.ViewGroup;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.LoginActivityTest;
import com.nordabex.android.shs.activities.StepsActivity;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.activities.MainActivity;
import com.nordabex.android.shs.activities.SessionActivity;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.ui.SessionCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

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

        // A locked session toasts and leaves MainActivity on top.
        host.tap("3");
        host.current(MainActivity.class);
        assertEquals("You can't open this session yet", ShadowToast.getTextOfLatestToast());

        host.tap("1");
        SessionActivity passed = host.current(SessionActivity.class);
        assertEquals("Getting started", passed.getSupportActionBar().getTitle());
        // The default false makes the check fail if the extra is missing; the current-session
        // check below uses default true for the same reason.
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

    @Test
    public void aSessionEndingWithCardsUnderReviewGivesThePendingDialog() {
        Host.startServer();
        Host host = new Host();
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");
        host.tap("Later");
        Context context = RuntimeEnvironment.getApplication();
        // progress that holds no session yet shows the timeline from its start
        UserProgressLocal none = new UserProgressLocal();
        // Saved progress with an empty session list.
        none.setSessions(new ArrayList<UserProgressLocal.SessionProgress>());
        none.save(context);
        // Drops the cached progress, so the next launch reads the saved one.
        MainActivity.renewUserProgressLocal();
        Host fresh = new Host();
        fresh.launch();
        fresh.current(MainActivity.class);

        // the first session passed, the second one at its last card, the one before it in review
        UserProgressLocal upl = MainActivity.getUserProgressLocal(context);
        upl.openSession(context, "SES-1");
        upl.openSession(context, "SES-2");
        upl.openCard(context, "SES-2", "CARD-2-1");
        upl.openCard(context, "SES-2", "CARD-2-2");
        upl.setCardProgressState(context, "SES-2", "CARD-2-2", UserProgressLocal.APPROVAL_STATE_PENDING);
        upl.openCard(context, "SES-2", "CARD-2-3");

        // A new launch, so the timeline reflects the progress just written.
        Host next = new Host();
        next.launch();
        next.tap("2");
        assertTrue(next.screen().contains("3 of 3"));
        // cards two places to the left lie lowest, not below the ground
        ViewGroup pager = (ViewGroup) next.current().findViewById(R.id.vp_activity_session_details);
        // Each pager page holds a SessionCardView as its first child; no card may sit below
        // elevation 2, wherever it lies.
        for (int i = 0; i < pager.getChildCount(); i++) {
            SessionCardView card = (SessionCardView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            assertTrue(card.getCardViewContainer().getCardElevation() >= 2f);
        }
        next.tap("Start");
        next.current(StepsActivity.class);
        next.tap("#record_a_btn_fragment_exercise");
        // Lets 9 seconds pass on the device clock before Submit.
        next.waitFor(9000);
        next.tap("Submit");
        // Starts a video, lets 2 seconds pass, and stops it.
        next.tap("#snap_btn_fragment_read_text_take_video");
        next.waitFor(2000);
        next.tap("#snap_btn_fragment_read_text_take_video");
        next.tap("Submit");
        next.tap("OK");

        next.current(MainActivity.class);
        // The card left pending makes the end of the session show the waiting-for-review dialog.
        assertTrue(next.screen().contains("Your submission is waiting for review"));
    }
}
