/*
 * Maps a stored UserProgressLocal tree (session, card, step and template progress) onto content
 * lists the caller passes in, to find how far the user has got at each level. Each index method
 * descends to the progress entry matching the given ids, counts how many items of the passed list
 * have a progress entry at that level, and subtracts one. The paired getter turns that index into
 * the list element, or null for -1. Missing progress, a null child list or an unmatched id yields
 * -1, and where ids repeat the first matching progress entry is followed. Nothing here changes the
 * progress tree or the lists.
 */
package com.nordabex.android.shs.models;

import java.util.List;

public class UserProgressHelper {

    /**
     * The result is the number of sessions that have any progress entry, minus one, so it names
     * the last of them only when those sessions come first in the list. Example: sessions [A, B,
     * C] with progress for A and B count 2, giving index 1, which is B. With up or its session
     * list null the result is -1.
     */
    public static int getCurrentSessionIndex(UserProgressLocal up, List<Session> sessions) {
        int currentSession = -1;
        if (up != null) {
            if (up.getSessions() != null) {
                // Each session is counted at most once, because the inner break stops at its first
                // matching progress entry, so duplicate progress entries for one id don't raise
                // the count.
                for (Session session : sessions) {
                    for (UserProgressLocal.SessionProgress sessionProgress : up.getSessions()) {
                        if (sessionProgress.getSessionId().equals(session.getObjectId())) {
                            currentSession++;
                            break;
                        }
                    }
                }
            }
        }

        return currentSession;
    }

    public static Session getCurrentSession(UserProgressLocal up, List<Session> sessions) {
        int currentSessionIndex = getCurrentSessionIndex(up, sessions);
        // The count adds at most one per list element and then subtracts one, so the index is
        // always below sessions.size() and get cannot go out of range.
        if (currentSessionIndex > -1) return sessions.get(currentSessionIndex);
        else return null;
    }

    /**
     * Finds the first session progress with sessionId, then counts the passed cards that have a
     * card progress in it, minus one. Example: cards [X, Y, Z] with progress for X and Y give 1.
     * An unknown sessionId, or a matching session whose card list is null, gives -1.
     */
    public static int getCurrentCardIndex(UserProgressLocal up, String sessionId,
                                          List<Card> cards) {
        int currentCard = -1;
        if (up != null) {
            if (up.getSessions() != null) {

                for (UserProgressLocal.SessionProgress sp : up.getSessions()) {
                    if (sp.getSessionId().equals(sessionId)) {

                        if (sp.getCards() == null) return -1;
                        else for (Card card : cards) {
                            for (UserProgressLocal.SessionProgress.CardProgress cardProgress :
                                    sp.getCards()) {
                                if (cardProgress.getCardId().equals(card.getObjectId())) {
                                    currentCard++;
                                    break;
                                }
                            }
                        }
                        // Stops after the first session with this id, so later entries with the
                        // same id are never consulted.
                        break;
                    }
                }
            }
        }

        return currentCard;
    }

    public static Card getCurrentCard(UserProgressLocal up, String sessionId, List<Card> cards) {
        int currentCardIndex = getCurrentCardIndex(up, sessionId, cards);
        if (currentCardIndex > -1) return cards.get(currentCardIndex);
        else return null;
    }

    /**
     * Descends to the first session with sessionId and, inside it, the first card progress with
     * cardId, then counts the passed steps against that card's step progress, minus one. A missing
     * session or card, or a null card or step list, leaves -1.
     */
    public static int getCurrentStepIndex(UserProgressLocal up, String sessionId, String cardId,
                                          List<Step> steps) {
        int currentStep = -1;
        if (up != null) {
            if (up.getSessions() != null) {

                for (UserProgressLocal.SessionProgress sp : up.getSessions()) {
                    if (sp.getSessionId().equals(sessionId)) {

                        if (sp.getCards() == null) return -1;
                        else for (UserProgressLocal.SessionProgress.CardProgress cardProgress
                                : sp.getCards()) {

                            if (cardProgress.getCardId().equals(cardId)) {

                                if (cardProgress.getSteps() == null) return -1;
                                else for (Step step : steps) {
                                    for (UserProgressLocal.SessionProgress.CardProgress.StepProgress
                                            sProgress : cardProgress.getSteps()) {
                                        if (sProgress.getStepId().equals(step.getObjectId())) {
                                            currentStep++;
                                            break;
                                        }
                                    }
                                }
                                // Breaking at both the card and the session level keeps the search
                                // on the first matching card and session, even when the step count
                                // stays at -1.
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        return currentStep;
    }

    public static Step getCurrentStep(UserProgressLocal up, String sessionId, String cardId,
                                      List<Step> steps) {
        int currentStepIndex = getCurrentStepIndex(up, sessionId, cardId, steps);
        if (currentStepIndex > -1) return steps.get(currentStepIndex);
        else return null;
    }

    /**
     * Same descent one level deeper: session, card and step are each taken as the first match by
     * id, then the passed templates that have a template progress are counted, minus one. Example:
     * templates [T1, T2, T3] with progress only for T1 give 0, so getCurrentTemplate returns T1.
     */
    public static int getCurrentTemplateIndex(UserProgressLocal up, String sessionId,
                                              String cardId, String stepId, List<Template> templates) {
        int currentTemplate = -1;
        if (up != null) {
            if (up.getSessions() != null) {

                for (UserProgressLocal.SessionProgress sp : up.getSessions()) {
                    if (sp.getSessionId().equals(sessionId)) {

                        if (sp.getCards() == null) return -1;
                        else for (UserProgressLocal.SessionProgress.CardProgress cardProgress
                                : sp.getCards()) {

                            if (cardProgress.getCardId().equals(cardId)) {

                                if (cardProgress.getSteps() == null) return -1;
                                else for (UserProgressLocal.SessionProgress.CardProgress.StepProgress
                                        sProgress : cardProgress.getSteps()) {

                                    if (sProgress.getStepId().equals(stepId)) {
                                        // A null list at any level returns -1 at once, instead of
                                        // falling through to the outer breaks.
                                        if (sProgress.getTemplates() == null) return -1;
                                        else for (Template template : templates) {
                                            for (UserProgressLocal.SessionProgress.CardProgress
                                                    .StepProgress.TemplateProgress tProgress :
                                                    sProgress.getTemplates()) {
                                                if (tProgress.getTemplateId().equals(template.getObjectId())) {
                                                    currentTemplate++;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        return currentTemplate;
    }


    public static Template getCurrentTemplate(UserProgressLocal up, String sessionId,
                                              String cardId, String stepId, List<Template> templates) {
        int currentTemplateIndex = getCurrentTemplateIndex(up, sessionId, cardId, stepId, templates);
        // As with the other getters, the index is below templates.size(), so get stays in range.
        if (currentTemplateIndex > -1) return templates.get(currentTemplateIndex);
        return null;
    }
}
