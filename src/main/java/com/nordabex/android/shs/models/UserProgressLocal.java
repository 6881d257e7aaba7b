/*
 * Keeps the user's progress as a tree of sessions, cards, steps and templates, each found by its
 * string id, and after every change hands the whole object to AppPreferences. openSession,
 * openCard, openStep and openTemplate add missing entries one level per call, while saveAnswer and
 * setCardProgressState only update entries that already exist. fromBackend builds a fresh instance
 * from backend records whose data holds JSON for a SessionWrapper. Every method except openSession
 * iterates the session list directly and takes the last session whose id matches, so that list
 * must exist first. The nested types carry Gson @SerializedName keys.
 */
package com.nordabex.android.shs.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nordabex.android.shs.models.templates.TemplateAnswer;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class UserProgressLocal {

    /**
     * Log tag passed to LogUtil.log by openCard and openStep.
     */
    public static final String BASIC_TAG = UserProgressLocal.class.getName();

    /**
     * Values for CardProgress.approvalState. A new CardProgress holds 0, APPROVAL_STATE_NOT_READY,
     * because no constructor sets the int field and it defaults to 0.
     */
    public static final int APPROVAL_STATE_NOT_READY = 0;
    public static final int APPROVAL_STATE_PENDING = 1;
    public static final int APPROVAL_STATE_ACCEPTED = 2;
    public static final int APPROVAL_STATE_REJECTED = 3;
    public static final int APPROVAL_STATE_PASSED = 4;

    /**
     * May be null: a new instance starts without it and fromBackend leaves it null for an empty
     * record list; openSession is the only method that creates the list.
     */
    @SerializedName("sessions")
    private List<SessionProgress> sessions;

    private String objectId;
    /**
     * fromBackend copies created and updated from the last record of its input as given, not from
     * the sorted copy.
     */
    private Date created;
    private Date updated;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public List<SessionProgress> getSessions() {
        return sessions;
    }

    public void setSessions(List<SessionProgress> sessions) {
        this.sessions = sessions;
    }

    /**
     * After fromBackend the list is ordered newest created first, so this then returns the
     * earliest created record. Sessions added later by openSession or an open method are appended
     * and become the last.
     */
    public SessionProgress getLastSession() {
        return sessions != null && !sessions.isEmpty() ? sessions.get(sessions.size() - 1) : null;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    /**
     * Every mutating method ends with this call, even when nothing changed, so the stored copy
     * follows the in-memory tree after each call.
     */
    public void save(Context context) {
        AppPreferences.setUserProgressLocal(context, this);
    }

    /**
     * Adds a SessionProgress with a null card list only when no entry has sessionId yet; repeated
     * calls with the same id add no duplicates.
     */
    public void openSession(Context context, String sessionId) {

        boolean isExistingSession = false;

        if (getSessions() != null) {
            for (SessionProgress sessionProgress : getSessions()) {
                if (sessionProgress.getSessionId().equals(sessionId)) {
                    isExistingSession = true;
                }
            }

            if (!isExistingSession) {
                getSessions().add(new SessionProgress(sessionId, null));
            }
        } else {
            setSessions(new ArrayList<SessionProgress>());
            getSessions().add(new UserProgressLocal.SessionProgress(sessionId,
                    null));
        }
        save(context);
    }

    /**
     * Requires a non-null session list; an unknown session id is added to it. When several entries
     * share sessionId, the last one is used. Returns the stored approval state for a known card,
     * and 0 (APPROVAL_STATE_NOT_READY) for a card added on this call.
     */
    public int openCard(Context context, String sessionId, String cardId) {

        int approvalState = APPROVAL_STATE_NOT_READY;

        SessionProgress sp = null;
        boolean isExistingCard = false;

        for (SessionProgress sessionProgress : getSessions()) {
            if (sessionProgress.getSessionId().equals(sessionId)) sp = sessionProgress;
        }

        if (sp != null && sp.getCards() != null) {
            // All cards are scanned without a break, so if cardId appears twice the approval state
            // of the last match is returned.
            for (SessionProgress.CardProgress cardProgress : sp.getCards()) {
                if (cardProgress.getCardId().equals(cardId)) {
                    isExistingCard = true;
                    approvalState = cardProgress.getApprovalState();
                    LogUtil.log(BASIC_TAG, "Card is existing");
                }
            }
            if (!isExistingCard) {
                // The new card gets an empty step list, so a later openStep finds it and adds the
                // step to that list.
                sp.getCards().add(new SessionProgress.CardProgress(cardId, new ArrayList<SessionProgress.CardProgress.StepProgress>()));
                LogUtil.log(BASIC_TAG, "Card is not existing. Adding it!");
            }
        } else {
            // A session that openSession has not stored yet is added here with the card.
            if (sp == null) getSessions().add(sp = new SessionProgress(sessionId, null));
            // Reached when the session is new or its card list is null; either way the list starts
            // with only this card.
            sp.setCards(new ArrayList<SessionProgress.CardProgress>());
            sp.getCards().add(new SessionProgress.CardProgress(cardId, new ArrayList<SessionProgress.CardProgress.StepProgress>()));
            LogUtil.log(BASIC_TAG, "No Cards, getCards() = null. Create them and add new one");
        }
        save(context);

        // For a card created on this call the value is still the initial 0.
        return approvalState;
    }

    /**
     * Adds stepId, with an empty template list, under every card with cardId in the last matching
     * session. When the session is missing or has no card list, only the card is stored, with null
     * steps, and the step is not recorded; a second call then takes the null-steps branch and adds
     * it. When the card list exists but holds no cardId, nothing is added.
     */
    public void openStep(Context context, String sessionId, String cardId, String stepId) {

        SessionProgress sp = null;
        boolean isExistingStep = false;

        for (SessionProgress sessionProgress : getSessions()) {
            if (sessionProgress.getSessionId().equals(sessionId)) sp = sessionProgress;
        }

        if (sp != null && sp.getCards() != null) {
            // There is no break here, so duplicate card entries with cardId each get the step.
            for (SessionProgress.CardProgress cardProgress : sp.getCards()) {
                if (cardProgress.getCardId().equals(cardId)) {
                    if (cardProgress.getSteps() != null) {
                        for (SessionProgress.CardProgress.StepProgress stepProgress : cardProgress.getSteps()) {
                            if (stepProgress.getStepId().equals(stepId)) {
                                isExistingStep = true;
                                LogUtil.log(BASIC_TAG, "Step is existing");
                            }
                        }
                        if (!isExistingStep) {
                            cardProgress.getSteps().add(new SessionProgress.CardProgress.StepProgress(stepId,
                                    new ArrayList<SessionProgress.CardProgress.StepProgress.TemplateProgress>()));
                            LogUtil.log(BASIC_TAG, "Step is not existing. Adding it!");
                        }
                    } else {
                        // A card created by the fallback branch below has null steps; it gets a
                        // fresh list holding just this step.
                        cardProgress.setSteps(new ArrayList<SessionProgress.CardProgress.StepProgress>());
                        cardProgress.getSteps().add(new SessionProgress.CardProgress.StepProgress(stepId,
                                new ArrayList<SessionProgress.CardProgress.StepProgress.TemplateProgress>()));
                        LogUtil.log(BASIC_TAG, "No Steps, getSteps() = null. Create them and add new one");
                    }
                }
            }
        } else {
            // A session that openSession has not stored yet is added here with the card.
            if (sp == null) getSessions().add(sp = new SessionProgress(sessionId, null));
            sp.setCards(new ArrayList<SessionProgress.CardProgress>());
            sp.getCards().add(new SessionProgress.CardProgress(cardId, null));
            LogUtil.log(BASIC_TAG, "Current session is null or getCards() are null");
        }
        save(context);
    }

    /**
     * Mirrors openStep one level deeper: a template with templateType and no answer is added to
     * the matching step when absent. Each missing level is created on its own call. A missing
     * session or card list stores only the card, a card with null steps stores only the step with
     * null templates, and a step absent from a non-null list is not created here, so in each of
     * these cases the template is left out.
     */
    public void openTemplate(Context context, String sessionId, String cardId, String stepId,
                             String templateId, int templateType) {

        SessionProgress sp = null;
        boolean isExistingTemplate = false;

        for (SessionProgress sessionProgress : getSessions()) {
            if (sessionProgress.getSessionId().equals(sessionId)) sp = sessionProgress;
        }

        if (sp != null && sp.getCards() != null) {
            for (SessionProgress.CardProgress cardProgress : sp.getCards()) {
                if (cardProgress.getCardId().equals(cardId)) {
                    if (cardProgress.getSteps() != null) {
                        for (SessionProgress.CardProgress.StepProgress stepProgress : cardProgress.getSteps()) {
                            if (stepProgress.getStepId().equals(stepId)) {
                                if (stepProgress.getTemplates() != null) {
                                    for (SessionProgress.CardProgress.StepProgress.TemplateProgress templateProgress : stepProgress.getTemplates()) {
                                        if (templateProgress.getTemplateId().equals(templateId)) {
                                            isExistingTemplate = true;
                                        }
                                    }
                                    if (!isExistingTemplate) {
                                        // Both answer and answerData start null; saveAnswer fills
                                        // answer later.
                                        stepProgress.getTemplates().add(new SessionProgress.CardProgress.StepProgress.TemplateProgress(templateId,
                                                templateType, null));
                                    }
                                } else {
                                    stepProgress.setTemplates(new ArrayList<SessionProgress.CardProgress.StepProgress.TemplateProgress>());
                                    stepProgress.getTemplates().add(new SessionProgress.CardProgress.StepProgress.TemplateProgress(templateId,
                                            templateType, null));
                                }
                            }
                        }
                    } else {
                        cardProgress.setSteps(new ArrayList<SessionProgress.CardProgress.StepProgress>());
                        cardProgress.getSteps().add(new SessionProgress.CardProgress.StepProgress(stepId, null));
                    }
                }
            }
        } else {
            // A session that openSession has not stored yet is added here with the card.
            if (sp == null) getSessions().add(sp = new SessionProgress(sessionId, null));
            sp.setCards(new ArrayList<SessionProgress.CardProgress>());
            sp.getCards().add(new SessionProgress.CardProgress(cardId, null));
        }
        save(context);

    }

    /**
     * Stores answer only on a template entry that already exists and creates nothing. If the
     * session, card, step or template is absent, or a list on the way is null, the answer is
     * dropped, but save still runs. TemplateProgress is used as a raw type here, so any object is
     * accepted as the answer, and its Gson key is answer.
     */
    public <T> void saveAnswer(Context context, String sessionId, String cardId, String stepId,
                           String templateId, Long templateDbId, T answer) {

        SessionProgress sp = null;

        for (SessionProgress sessionProgress : getSessions()) {
            if (sessionProgress.getSessionId().equals(sessionId)) sp = sessionProgress;
        }

        // Only the first matching card, step and template receive the answer
        if (sp != null && sp.getCards() != null) {
            for (SessionProgress.CardProgress cardProgress : sp.getCards()) {
                if (cardProgress.getCardId().equals(cardId)) {
                    if (cardProgress.getSteps() != null) {
                        for (SessionProgress.CardProgress.StepProgress stepProgress : cardProgress.getSteps()) {
                            if (stepProgress.getStepId().equals(stepId)) {
                                if (stepProgress.getTemplates() != null) {
                                    for (SessionProgress.CardProgress.StepProgress.TemplateProgress templateProgress : stepProgress.getTemplates()) {
                                        if (templateProgress.getTemplateId().equals(templateId)) {
                                            templateProgress.setAnswer(answer);
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // This break also ends the card loop when the first matching card has null
                    // steps, so a later duplicate card with the same id is not tried.
                    break;
                }
            }
        }
        save(context);
    }

    /**
     * Sets approvalState on the first card with cardId in the last session with sessionId. No
     * matching entry means no change, though the object is still saved. The state is stored as
     * given, with no check against the APPROVAL_STATE constants.
     */
    public void setCardProgressState(Context context, String sessionId, String cardId, int state) {
        SessionProgress sp = null;

        for (SessionProgress sessionProgress : getSessions()) {
            if (sessionProgress.getSessionId().equals(sessionId)) sp = sessionProgress;
        }

        if (sp != null && sp.getCards() != null) {
            for (SessionProgress.CardProgress cardProgress : sp.getCards()) {
                if (cardProgress.getCardId().equals(cardId)) {
                    cardProgress.setApprovalState(state);
                    break;
                }
            }
        }
        save(context);
    }

    /**
     * Each record's data is parsed by Gson as a SessionWrapper, and its session is taken out and
     * tagged with the record's objectId. Sessions are ordered by the records' created date, newest
     * first, because the comparator compares the second argument with the first. Example: records
     * R1, created before R2, give sessions [R2's, R1's].
     */
    public static UserProgressLocal fromBackend(List<UserProgress> up) {

        // Sorting a copy leaves the caller's list in its own order, which the created and updated
        // lookup below reads.
        List<UserProgress> sorted = new ArrayList<>();
        sorted.addAll(up);

        Collections.sort(sorted, new Comparator<UserProgress>() {
            @Override
            public int compare(UserProgress userProgress, UserProgress t1) {
                return t1.getCreated().compareTo(userProgress.getCreated());
            }
        });

        List<UserProgressLocal.SessionProgress> sessions = null;
        // An empty input leaves sessions null rather than empty, so getSessions() returns null and
        // the helper methods then return -1.
        if (!up.isEmpty()) {
            sessions = new ArrayList<>();
            for (UserProgress progress : sorted) {
                SessionWrapper wrapper = new Gson().fromJson(progress.getData(), SessionWrapper.class);
                UserProgressLocal.SessionProgress sessionProgress = wrapper.getSession();
                sessionProgress.setObjectId(progress.getObjectId());
                sessions.add(sessionProgress);
            }
        }

        UserProgressLocal upd = new UserProgressLocal();
        upd.setSessions(sessions);
        if (up.size() > 0) {
            // Uses the last element of the unsorted input; with input [R1, R2] that is R2,
            // whatever their created dates.
            upd.setCreated(up.get(up.size() - 1).getCreated());
            upd.setUpdated(up.get(up.size() - 1).getUpdated());
        }

        return upd;
    }

    /**
     * objectId is set only from a backend record in fromBackend. cards stays null until openCard,
     * openStep or openTemplate creates it.
     */
    public static class SessionProgress {

        @SerializedName("objectId")
        private String objectId;

        @SerializedName("session_id")
        private String sessionId;

        @SerializedName("cards")
        private List<CardProgress> cards;

        public SessionProgress(String sessionId, List<CardProgress> cards) {
            this.sessionId = sessionId;
            this.cards = cards;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public List<CardProgress> getCards() {
            return cards;
        }

        public void setCards(List<CardProgress> cards) {
            this.cards = cards;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        /**
         * The helper matches cardId against Card.getObjectId(). steps is null for a card created
         * by the fallback branch of openStep or openTemplate, and an empty list for one created by
         * openCard.
         */
        public static class CardProgress {

            @SerializedName("card_id")
            private String cardId;

            @SerializedName("approval_state")
            private int approvalState;

            @SerializedName("steps")
            private List<StepProgress> steps;

            public CardProgress(String cardId, List<StepProgress> steps) {
                this.cardId = cardId;
                this.steps = steps;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public List<StepProgress> getSteps() {
                return steps;
            }

            public void setSteps(List<StepProgress> steps) {
                this.steps = steps;
            }

            public int getApprovalState() {
                return approvalState;
            }

            public void setApprovalState(int approvalState) {
                this.approvalState = approvalState;
            }

            /**
             * templates is null for a step added by openTemplate's null-steps branch; openStep
             * gives a new step an empty list.
             */
            public static class StepProgress {

                @SerializedName("step_id")
                private String stepId;

                @SerializedName("templates")
                private List<TemplateProgress> templates;

                public StepProgress(String stepId, List<TemplateProgress> templates) {
                    this.stepId = stepId;
                    this.templates = templates;
                }

                public String getStepId() {
                    return stepId;
                }

                public void setStepId(String stepId) {
                    this.stepId = stepId;
                }

                public void setTemplates(List<TemplateProgress> templates) {
                    this.templates = templates;
                }

                public List<TemplateProgress> getTemplates() {
                    return templates;
                }

                public static class TemplateProgress<T> {

                    @SerializedName("template_id")
                    private String templateId;

                    /**
                     * Stored from the templateType argument of openTemplate.
                     */
                    @SerializedName("type")
                    private int type;

                    private TemplateAnswer<T> answerData;

                    @SerializedName("answer")
                    private T answer;

                    public TemplateProgress(String templateId, int type, TemplateAnswer<T> answerData) {
                        this.templateId = templateId;
                        this.type = type;
                        this.answerData = answerData;
                    }

                    public TemplateProgress(String templateId, int type, T answer) {
                        this.templateId = templateId;
                        this.type = type;
                        this.answer = answer;
                    }

                    public String getTemplateId() {
                        return templateId;
                    }

                    public void setTemplateId(String templateId) {
                        this.templateId = templateId;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public TemplateAnswer<T> getAnswerData() {
                        return answerData;
                    }

                    public void setAnswerData(TemplateAnswer<T> answerData) {
                        this.answerData = answerData;
                    }

                    public T getAnswer() {
                        return answer;
                    }

                    public void setAnswer(T answer) {
                        this.answer = answer;
                    }
                }
            }
        }
    }

}
