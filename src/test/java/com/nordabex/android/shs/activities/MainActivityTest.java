/*
 * Checks the main screen after sign-in. The bottom bar swaps the timeline, account and more
 * fragments along with the action-bar title. The first-time wizard appears only on the first
 * sign-in and can open the intro video. The sync after Sara's sign-in fills the local Sugar tables
 * and the stored progress with the server's approvals, and it brings up their dialogs.
 */
package com.nordabex.android.shs.activities;

import com.nordabex.android.shs.fragments.AccountFragment;
import com.nordabex.android.shs.fragments.MoreFragment;
import com.nordabex.android.shs.fragments.TimelineFragment;
import com.nordabex.android.shs.host.Host;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.models.Session;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Host host;

    @Before
    public void setUp() {
        Host.startServer();
        host = new Host();
    }

    @Test
    public void bottomBarSwitchesFragmentsAndTitle() {
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");
        // Later closes Noor's first-time wizard, so the taps that follow reach the bottom bar.
        host.tap("Later");
        MainActivity main = host.current(MainActivity.class);
        // Each fragment is found by its BASIC_TAG, and isVisible tells the fragment on screen
        // apart from those only added.
        assertTrue(main.getFragmentManager().findFragmentByTag(TimelineFragment.BASIC_TAG).isVisible());

        host.tap("Account");
        assertEquals("Account", main.getSupportActionBar().getTitle());
        assertTrue(main.getFragmentManager().findFragmentByTag(AccountFragment.BASIC_TAG).isVisible());

        host.tap("More");
        assertEquals("More", main.getSupportActionBar().getTitle());
        assertTrue(main.getFragmentManager().findFragmentByTag(MoreFragment.BASIC_TAG).isVisible());
    }

    @Test
    public void firstTimeWizardShowsOnceAndPlaysTheIntro() {
        LoginActivityTest.signIn(host, "noor@example.com", "secret2");
        host.tap("Watch the intro video");
        host.current(PlayVideoActivity.class);

        // A second Host launches with Noor still stored and goes through the relogin to Main; the
        // null dialog shows that the wizard does not come back.
        Host next = new Host();
        next.launch();
        next.current(MainActivity.class);
        assertNull(next.dialog());
    }

    @Test
    public void syncStoresTheProgramAndPassesApprovals() {
        LoginActivityTest.signIn(host, "sara@example.com", "secret1");

        // Exact counts catch both missing and duplicated rows after a single sync.
        assertEquals(3, SugarRecord.count(Session.class));
        assertEquals(6, SugarRecord.count(Card.class));
        assertEquals(15, SugarRecord.count(Template.class));
        UserProgressLocal upl = AppPreferences.getUserProgressLocal(RuntimeEnvironment.getApplication());
        // Index 0 of the stored progress is SES-2, and its cards 0 and 1 carry the passed and
        // rejected states synced from the server.
        UserProgressLocal.SessionProgress second = upl.getSessions().get(0);
        assertEquals("SES-2", second.getSessionId());
        assertEquals(UserProgressLocal.APPROVAL_STATE_PASSED, second.getCards().get(0).getApprovalState());
        assertEquals(UserProgressLocal.APPROVAL_STATE_REJECTED, second.getCards().get(1).getApprovalState());
        // both dialogs showed, the timeline lists the sessions
        assertTrue(host.screen().contains("Your submission has been rejected, please try again"));
        // OK closes the rejected dialog, after which the approved one is on screen.
        host.tap("OK");
        assertTrue(host.screen().contains("Your submission has been approved"));
        assertTrue(host.screen().contains("Mastery"));
    }
}
