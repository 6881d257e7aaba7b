/*
 * Shows the sessions on a waved timeline and decides which one the user may start. Sessions load
 * once the host activity reports synchronization, either at once in onViewCreated or later through
 * a sync-completed event, and again when a card reaches the passed state. Each load recomputes
 * mCurrentSessionIndex from the locally stored user progress and scrolls the outer scroll view to
 * that node. Node clicks compare their position against that index, and the result of a started
 * session advances it. Events reach this fragment only between onStart and onStop.
 */
package com.nordabex.android.shs.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.MainActivity;
import com.nordabex.android.shs.activities.SessionActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.interfaces.ISynchronizeable;
import com.nordabex.android.shs.interfaces.TabActivityBridge;
import com.nordabex.android.shs.models.Session;
import com.nordabex.android.shs.models.UserProgressHelper;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.models.eventbus.EventCardProgressStateChanged;
import com.nordabex.android.shs.models.eventbus.EventSynchronizeCompleted;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.ui.WavedTimeline;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimelineFragment extends Fragment {
    @SuppressWarnings("unused")
    public static final String BASIC_TAG = TimelineFragment.class.getName();

    /**
     * Host activity, cast in onAttach; its synchronization state is read in onViewCreated.
     */
    private ISynchronizeable mSynchCallback;
    /**
     * Same host activity; the login dialog uses it to open the account screen.
     */
    private TabActivityBridge mTabActivityBridge;
    /**
     * Null until the first load completes.
     */
    private List<Session> mSessions;
    /**
     * Index of the session the user may start now; lower positions are finished sessions that can
     * be reopened, higher ones are locked. Defaults to 0.
     */
    private int mCurrentSessionIndex;

    @Bind(R.id.nested_scroll_view) NestedScrollView nestedScrollView;
    @Bind(R.id.waved_timeline) WavedTimeline wavedTimeline;

    public static TimelineFragment getInstance() {
        return new TimelineFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Both casts target the same object, so the host activity has to implement both
            // interfaces; a failing cast is rethrown with the activity's description in the
            // message.
            mSynchCallback = (ISynchronizeable) activity;
            mTabActivityBridge = (TabActivityBridge) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implements " + ISynchronizeable.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListeners();

        // When data is not yet synchronized, loading waits for EventSynchronizeCompleted, whose
        // subscriber is registered in onStart.
        if (mSynchCallback.isSynchronized()) {
            loadSessions();
        }
    }

    /**
     * Handles the return from a session started with request code SESSION_COMPLETED in the node
     * click listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // after returning from SessionActivity; a result that comes before the sessions have
        // loaded again is left to that load, which reads the progress
        if (requestCode == Constants.SESSION_COMPLETED
                && resultCode == Activity.RESULT_OK && data != null && mSessions != null) {
            // Defaults to 0 when the extra is absent.
            long sessionId = data.getLongExtra(Constants.SESSION_ID, 0);

            // next session unlocked
            if (mSessions.get(mCurrentSessionIndex).getId() == sessionId) {
                mCurrentSessionIndex++;
            }

            if (mCurrentSessionIndex >= mSessions.size()) {
                Util.showLongNotification(getActivity(), "Congratulations! You have completed all sessions!");
            } else {
                wavedTimeline.setCurrentActiveSessionIndex(mCurrentSessionIndex);
                wavedTimeline.refreshSessionsState();

                openSession(mSessions.get(mCurrentSessionIndex).getObjectId());
            }
        } else if (requestCode == Constants.SESSION_COMPLETED
                && resultCode == 1 && data != null) {
            // show dialog if user submitted, but not reviewed submission
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.dialog_submission_pending_review)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment keeps its view through configuration changes handled here, so the timeline
        // is asked to register its pre-draw observer again for the new layout.
        wavedTimeline.registerPreDrawObserver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits both subscribers to the
        // started period; events posted while stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initListeners() {
        wavedTimeline.setOnNodeItemClickListener(new WavedTimeline.OnNodeItemClickListener() {
            @Override
            public void onNodeItemClick(View view, int position) {
                // Three cases by position: the current session opens for a result, a lower
                // position reopens a passed session without a result, a higher one only shows a
                // notice. Both open paths need a stored user, otherwise the login dialog appears.
                if (position == mCurrentSessionIndex) {
                    final Session session = mSessions.get(position);
                    if (AppPreferences.hasUser(getActivity())) {
                        // The session is marked open in the local progress before the activity
                        // starts; its result comes back in onActivityResult under
                        // SESSION_COMPLETED.
                        openSession(session.getObjectId());
                        startActivityForResult(
                                SessionActivity.getIntent(getActivity(), session.getId()),
                                Constants.SESSION_COMPLETED
                        );
                    } else {
                        showLogInDialog();
                    }
                } else if (position < mCurrentSessionIndex) {
                    final Session session = mSessions.get(position);
                    if (AppPreferences.hasUser(getActivity())) {
                        openSession(session.getObjectId());
                        // No request code here, so returning from a replayed session never changes
                        // the index.
                        startActivity(SessionActivity.getPassedSessionIntent(getActivity(), session.getId()));
                    } else {
                        showLogInDialog();
                    }
                } else {
                    Util.showLongNotification(getActivity(), getString(R.string.you_cant_open_session));
                }
            }
        });
    }

    private void loadSessions() {
        Session.findAllSessions(new SimpleTask.SimpleCallback<List<Session>>() {
            @Override
            public void onStart() { }

            @Override
            public void onComplete(List<Session> res) {
                // The list is stored even when empty or null, but the index and the timeline are
                // only updated for a non-empty list.
                mSessions = res;
                if (Util.isListNotEmpty(mSessions)) {
                    updateSessionIndex();

                    // The active index is given to the timeline before the sessions, then the
                    // scroll to the active node is scheduled for the next draw.
                    wavedTimeline.setCurrentActiveSessionIndex(mCurrentSessionIndex);
                    wavedTimeline.setSessions(mSessions);

                    registerLayoutListener();
                }
            }
        });
    }

    @Subscribe
    public void onLoadSessionsEvent(EventSynchronizeCompleted event) {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onLoadSessionsEvent"), "called");

        loadSessions();
    }

    /**
     * The passed state is the one checkIfSessionPassed tests on the last card, so the index is
     * recalculated from a fresh load.
     */
    @Subscribe
    public void onEvent(EventCardProgressStateChanged event) {
        // Other approval states do not trigger a reload.
        if (event.getApprovalState() == UserProgressLocal.APPROVAL_STATE_PASSED) {
            loadSessions();
        }
    }

    private void registerLayoutListener() {
        // The scroll view that is moved is the grandparent of the bound scroll view, not the bound
        // one itself.
        final NestedScrollView topMostParentNestedScrollView = (NestedScrollView) nestedScrollView.getParent().getParent();
        if (topMostParentNestedScrollView != null) {
            topMostParentNestedScrollView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (topMostParentNestedScrollView != null) {
                                // The listener removes itself on its first call, so the scroll
                                // happens once per load. Returning false cancels that one draw
                                // pass; the next pass draws the scrolled position.
                                topMostParentNestedScrollView.getViewTreeObserver().removeOnPreDrawListener(this);

                                topMostParentNestedScrollView.smoothScrollTo(
                                        0,
                                        wavedTimeline.getCurrentItemYPosition()
                                );
                            }
                            return false;
                        }
                    });
        }
    }

    private void updateSessionIndex() {
        // Example: the helper returns 2 and the first progress session's last card is passed, so
        // the index becomes 3; a helper result of -1 with no progress sessions is raised to 0.
        // Without progress data the previous index is kept.
        UserProgressLocal upd = getUPD(getActivity());
        if (upd != null) {
            mCurrentSessionIndex = UserProgressHelper.getCurrentSessionIndex(upd, mSessions);
        }
        if (upd != null && Util.isListNotEmpty(upd.getSessions())) {
            checkIfSessionPassed(upd);
        }
        if (mCurrentSessionIndex < 0) {
            mCurrentSessionIndex = 0;
        }
    }

    /**
     * Only the first entry of the progress session list is examined. If its last card has passed,
     * the index moves one step past the helper's result.
     */
    private void checkIfSessionPassed(UserProgressLocal upd) {
        // Relies on the caller having checked that the session list is non-empty; a null or empty
        // card list leaves the index unchanged.
        UserProgressLocal.SessionProgress sessionProgress = upd.getSessions().get(0);
        List<UserProgressLocal.SessionProgress.CardProgress> cardProgresses = sessionProgress.getCards();

        if (cardProgresses != null && !cardProgresses.isEmpty()) {
            UserProgressLocal.SessionProgress.CardProgress lastCard = cardProgresses.get(cardProgresses.size() - 1);
            if (lastCard.getApprovalState() == UserProgressLocal.APPROVAL_STATE_PASSED) {
                mCurrentSessionIndex++;
            }
        }
    }

    private void openSession(String sessionId) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "openSession");
        if (Util.isFragmentOk(TimelineFragment.this)) {
            Context context = getActivity();
            // The progress data comes from MainActivity; when it is null nothing is opened and
            // only a log line is written.
            UserProgressLocal upd = getUPD(context);
            if (upd != null) {
                upd.openSession(context, sessionId);

                // Logs the whole progress object as JSON after the change.
                LogUtil.log(TAG, String.format("UPD -> %s", new Gson().toJson(upd)));
            } else
                LogUtil.log(TAG, "UPD is null, can't open new session");
        } else {
            LogUtil.log(TAG, "fragment is not alive");
        }
    }

    private void showLogInDialog() {
        // The positive action dismisses the dialog and opens the account screen through the tab
        // bridge; the negative action only dismisses it.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light);
        final Dialog dialog = builder.message(getString(R.string.dialog_please_signup_or_login))
                .title(getString(R.string.dialog_successful_uploaded_media_fail_title))
                .positiveAction(getString(R.string.dialog_successful_registration_positive))
                .negativeAction(getString(R.string.dialog_successful_registration_negative))
                .build(getActivity());

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // go to my account screen
                mTabActivityBridge.openAccountScreen();
            }
        });
        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private UserProgressLocal getUPD(Context context) {
        // Every progress read in this fragment goes through this method.
        return MainActivity.getUserProgressLocal(context);
    }
}
