/*
 * Brings local data up to date with the Backendless backend when a user is stored and the device
 * is online. It replaces the saved user progress when the backend copy is newer or larger, stores
 * up to 100 sessions in the local database, then turns accepted cards into passed ones and opens
 * the following card of the same session from that database. The steps run in this order so
 * approvals see the freshest progress and openNextCard sees the refreshed sessions. When any card
 * was approved, UpdateUserProgressService is started; state-change events go out on the default
 * EventBus.
 */
package com.nordabex.android.shs.tasks;

import android.content.Context;

import com.backendless.Backendless;
import com.backendless.BackendlessCollection;
import com.backendless.BackendlessUser;
import com.backendless.persistence.BackendlessDataQuery;
import com.backendless.persistence.QueryOptions;
import com.google.gson.Gson;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.models.Session;
import com.nordabex.android.shs.models.UserProgress;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.models.eventbus.EventCardProgressStateChanged;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.service.UpdateUserProgressService;
import com.nordabex.android.shs.utils.DbUtil;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SynchronizeTask extends SimpleTask<Void, Void> {

    public static final String BASIC_TAG = SynchronizeTask.class.getName();

    /**
     * Used for preferences, connectivity checks, saving progress and starting the service.
     */
    private Context mContext;
    private EventBus mBus;

    public SynchronizeTask(Context context, SimpleCallback<Void> callback) {
        super(callback);
        mContext = context;
        mBus = EventBus.getDefault();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no stored user or no connection, the task does nothing and returns null.
        String TAG = Util.stringsToPath(BASIC_TAG, "doInBackground");
        //check for UserProgress & Sessions version
        if (AppPreferences.hasUser(mContext) && Util.hasConnection(mContext)) {
            LogUtil.log(TAG, "has user and connection, check for new version");

            BackendlessUser user = AppPreferences.getUser(mContext);

            synchronizeUserProgress(user);

            synchronizeSessions();

            if (synchronizeApprovals()) {
                // call service
                LogUtil.log(TAG, "call UpdateUserProgressService");
                // Started only when a card was approved in this run, after local progress already
                // holds the passed states and newly opened cards.
                mContext.startService(UpdateUserProgressService.getIntent(mContext));
            }

        }

        return null;
    }

    private void synchronizeUserProgress(BackendlessUser user) {
        String TAG = Util.stringsToPath(BASIC_TAG, "synchronizeUserProgress");
        // Backend rows come newest first, and only the first page of up to 100 is read.
        List<UserProgress> upBackend = getUserProgressFromBackend(user.getObjectId());
        if (upBackend != null) {
            LogUtil.log(TAG, String.format("UserProgress found for user ID = '%s'", user.getObjectId()));
            LogUtil.log(TAG, String.format("Remote UserProgress = '%s'", new Gson().toJson(upBackend)));

            // Local progress is replaced in one of three cases, checked in order: none stored
            // locally, more backend rows than local sessions, or a newer backend update time.
            boolean update = false;

            UserProgressLocal updLocal = getLocalUPD();
            if (updLocal == null) {
                LogUtil.log(TAG, "Local UserProgress is null, backend UserProgress exists, update local");
                update = true;
            } else if (upBackend.size() > updLocal.getSessions().size()) {
                LogUtil.log(TAG, "Backend UserProgress has more items, than local, update local");
                update = true;
            } else {
                LogUtil.log(TAG, String.format("Local UserProgress exists -> %s", new Gson().toJson(updLocal)));

                // Index 0 is the most recently created row because of the created DESC sort; for
                // example, a backend update at 10:05 against a local one at 10:00 sets update,
                // while a null backend date never does.
                Date upBackendUpdated = upBackend.get(0).getUpdated();
                Date upLocalUpdated = updLocal.getUpdated();
                if (upBackendUpdated != null && (upLocalUpdated == null || upBackendUpdated.after(upLocalUpdated))) {
                    LogUtil.log(TAG, "Backend UserProgress has been updated, update local");
                    update = true;
                }
            }

            if (update) {
                // The whole local progress is rebuilt from the backend list and saved, not merged
                // item by item.
                UserProgressLocal.fromBackend(upBackend).save(mContext);
            }
        } else {
            LogUtil.log(TAG, String.format("UserProgress is null for user ID = '%s'", user.getObjectId()));
        }
    }

    private List<UserProgress> getUserProgressFromBackend(String userId) {

        // Stays null for an empty or missing result, which the caller treats as no backend
        // progress.
        List<UserProgress> res = null;
        BackendlessDataQuery dataQuery = new BackendlessDataQuery();

        QueryOptions qo = new QueryOptions();
        qo.addSortByOption("created DESC");

        dataQuery.setQueryOptions(qo);
        dataQuery.setPageSize(100);

        // Matches the UserProgress rows linked from the given user's progress relation.
        String whereClause = String.format("Users[progress].objectId = '%s'", userId);
        dataQuery.setWhereClause(whereClause);
        BackendlessCollection<UserProgress> bc = Backendless.Data.of(UserProgress.class).find(dataQuery);
        if (bc != null && !bc.getData().isEmpty()) {
            res = bc.getData();
        }

        return res;
    }

    private UserProgressLocal getLocalUPD() {
        // Returns null when nothing is stored, so callers branch on null.
        return AppPreferences.hasUserProgressLocal(mContext) ? AppPreferences.getUserProgressLocal(mContext) : null;
    }

    private void synchronizeSessions() {
        String TAG = Util.stringsToPath(BASIC_TAG, "synchronizeSessions");
        BackendlessCollection<Session> bcSessions = Backendless.Data.of(Session.class).find(getSessionsQuery());
        if (bcSessions != null) {
            // Only the first page returned by find is saved.
            List<Session> sessions = bcSessions.getData();
            if (Util.isListNotEmpty(sessions)) {
                LogUtil.log(TAG, String.format("Saving %s sessions", sessions.size()));
                //save sessions and cards in db;
                DbUtil.saveSessions(sessions);
                LogUtil.log(TAG, String.format("Saved %s sessions", sessions.size()));
            }
        }
    }

    private BackendlessDataQuery getSessionsQuery() {

        BackendlessDataQuery dataQuery = new BackendlessDataQuery();

        QueryOptions qo = new QueryOptions();

        // The page size of 100 is set through QueryOptions; no filter or sort is applied.
        qo.setPageSize(100);
        dataQuery.setQueryOptions(qo);

        return dataQuery;
    }

    /**
     * An accepted card becomes passed and opens the next card. A rejected card stays rejected, so
     * it is reported again on every run. Each kind of event is posted at most once per run, and only
     * approvals make this return true.
     */
    private boolean synchronizeApprovals() {
        String TAG = Util.stringsToPath(BASIC_TAG, "synchronizeApprovals");
        LogUtil.log(TAG, "called");
        boolean isAnyApproved = false;
        boolean isAnyRejected = false;

        UserProgressLocal upl = getLocalUPD();
        if (upl != null) {

            List<UserProgressLocal.SessionProgress> sessions = upl.getSessions();
            if (Util.isListNotEmpty(sessions)) {
                for (UserProgressLocal.SessionProgress session : sessions) {
                    List<UserProgressLocal.SessionProgress.CardProgress> cards = session.getCards();
                    if (Util.isListNotEmpty(cards)) {
                        // A copy, since opening the next card adds to the session's cards.
                        for (UserProgressLocal.SessionProgress.CardProgress card : new ArrayList<>(cards)) {
                            if (card.getApprovalState() == UserProgressLocal.APPROVAL_STATE_ACCEPTED) {
                                LogUtil.log(TAG, String.format("Approved card ID -> '%s'", card.getCardId()));

                                card.setApprovalState(UserProgressLocal.APPROVAL_STATE_PASSED);
                                // Saved right after each change and before openNextCard, which
                                // also works on this same upl.
                                upl.save(mContext);

                                //open next card
                                openNextCard(upl, session.getSessionId(), card.getCardId());
                                isAnyApproved = true;
                            } else if (card.getApprovalState() == UserProgressLocal.APPROVAL_STATE_REJECTED) {
                                LogUtil.log(TAG, String.format("Approved card ID -> '%s'", card.getCardId()));

                                card.setApprovalState(UserProgressLocal.APPROVAL_STATE_REJECTED);
                                upl.save(mContext);

                                isAnyRejected = true;
                            }
                        }

                    }
                }
            }
        }

        // Posted after the loop, once per kind, not once per card.
        if (isAnyApproved) {
            mBus.post(new EventCardProgressStateChanged(UserProgressLocal.APPROVAL_STATE_PASSED));
        }

        if (isAnyRejected) {
            mBus.post(new EventCardProgressStateChanged(UserProgressLocal.APPROVAL_STATE_REJECTED));
        }

        return isAnyApproved;
    }

    private void openNextCard(UserProgressLocal upl, String currSessionId, String currCardId) {
        String TAG = Util.stringsToPath(BASIC_TAG, "openNextCard");
        LogUtil.log(TAG, "called");
        // Sessions and cards come from the local database that synchronizeSessions just refreshed,
        // not from the backend.
        List<Session> sessions = Session.findAllSessions();
        if (Util.isListNotEmpty(sessions)) {
            boolean openNext = false;
            for (Session session : sessions) {
                // Only the card's own session is searched, so the last card of a session opens
                // nothing rather than the first card of the next session.
                if (session.getObjectId().equals(currSessionId)) {
                    List<Card> cards = session.getCardsFromDb();
                    if (Util.isListNotEmpty(cards)) {
                        for (Card card : cards) {
                            // Set while handling the previous card, so this is the card after the
                            // current one in database order; for cards A, B, C with B current, C
                            // is opened.
                            if (openNext) {

                                String sessionId = session.getObjectId();
                                String cardId = card.getObjectId();

                                LogUtil.log(TAG,
                                        String.format("Open session ID -> '%s', card ID -> '%s'", sessionId, cardId));

                                // The session is opened before the card within it.
                                upl.openSession(mContext, sessionId);
                                upl.openCard(mContext, sessionId, cardId);

                                // Stops after opening one card.
                                return;
                            }

                            if (card.getObjectId().equals(currCardId)) {
                                LogUtil.log(TAG, "card found");
                                openNext = true;
                            }
                        }
                    }
                }
            }
        }
    }
}
