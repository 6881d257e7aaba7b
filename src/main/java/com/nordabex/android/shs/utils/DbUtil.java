/*
 * Clears the session, template, step and card tables and persists a graph of sessions, cards,
 * steps and templates through Sugar ORM. saveSessions walks that graph parent-first inside one
 * transaction, clearing each object's id before writing it and pointing each child at the parent
 * just written, so every link refers to a record saved in this database.
 */
package com.nordabex.android.shs.utils;

import com.orm.SugarRecord;
import com.orm.SugarTransactionHelper;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.models.Session;
import com.nordabex.android.shs.models.Step;
import com.nordabex.android.shs.models.Template;

import java.util.List;

public class DbUtil {

    //MEMBERS
    public static final String BASIC_TAG = DbUtil.class.getName();


    /**
     * Empties the session, template, step and card tables.
     */
    public static void deleteVersion() {
        SugarRecord.deleteAll(Session.class);
        SugarRecord.deleteAll(Template.class);
        SugarRecord.deleteAll(Step.class);
        SugarRecord.deleteAll(Card.class);
        SugarRecord.deleteAll(Session.class);
    }

    public static void saveSessions(final List<Session> sessionsList) {
        // All writes of the batch run inside a single Sugar transaction.
        SugarTransactionHelper.doInTransaction(new SugarTransactionHelper.Callback() {
            @Override
            public void manipulateInTransaction() {

                for(Session session : sessionsList) {
                    //Set id null
                    if(session.getId() != null) {
                        // Clearing the id means the record is stored under an id from this
                        // database instead of the one it arrived with.
                        session.setId(null);
                    }

                    //Save session
                    session.update();

                    //Get session cards
                    List<Card> cards = session.getCards();

                    // The session is written before this point, so each card below can link to it;
                    // a null or empty card list moves straight on to the next session.
                    if(Util.isListNotEmpty(cards)) {

                        for(Card card : cards) {
                            //Set id null
                            if(card.getId() != null) {
                                card.setId(null);
                            }

                            //Set session id
                            card.setSession(session);

                            //Save card
                            card.save();

                            //Get card steps
                            List<Step> steps = card.getSteps();

                            // Each step links to a card already saved above, the same parent-first
                            // order repeated one level down.
                            if(Util.isListNotEmpty(steps)) {
                                for(Step step : steps) {
                                    //Set id null
                                    if(step.getId() != null) {
                                        step.setId(null);
                                    }

                                    //Set step id
                                    step.setCard(card);

                                    //Save step
                                    step.save();

                                    //Get step templates
                                    List<Template> templates = step.getTemplates();

                                    // Templates are the last level; each is linked to its saved
                                    // step and written, and a null or empty list leaves the step
                                    // without templates.
                                    if(Util.isListNotEmpty(templates)) {
                                        for(Template template : templates) {
                                            //Set id null
                                            if(template.getId() != null) {
                                                template.setId(null);
                                            }

                                            //Set template id
                                            template.setStep(step);

                                            //Save template
                                            template.save();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
