/*
 * Walks the user through a card's steps one template at a time. onCreate reads the session id,
 * card id and passed flag from the intent and registers on the default EventBus. It then loads the
 * card and its steps from the database, draws the stepper and resumes from indexes taken from
 * local user progress. loadNextStep and loadNextTemplate record each opened step and template in
 * user progress and show a fragment chosen by template type; the next button saves the shown
 * fragment's answer and moves on. Media templates hold advancement while mIsMediaUploading is set,
 * until an upload-complete event names the shown template; when the steps run out the activity
 * sets a result and finishes.
 */
package com.nordabex.android.shs.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.fragments.RecordMediaFragment;
import com.nordabex.android.shs.fragments.Type10ExerciseFragment;
import com.nordabex.android.shs.fragments.Type11WebSurveyFragment;
import com.nordabex.android.shs.fragments.Type1QuestionTextFragment;
import com.nordabex.android.shs.fragments.Type2ImageTextFragment;
import com.nordabex.android.shs.fragments.Type3VideoTextFragment;
import com.nordabex.android.shs.fragments.Type4QuestionRadioButtonsFragment;
import com.nordabex.android.shs.fragments.Type5QuestionImagesFragment;
import com.nordabex.android.shs.fragments.Type6QuestionMultipleDropdownFragment;
import com.nordabex.android.shs.fragments.Type7QuestionSliderFragment;
import com.nordabex.android.shs.fragments.Type8QuestionEditTextFragment;
import com.nordabex.android.shs.fragments.Type91ReadTextFragment;
import com.nordabex.android.shs.fragments.Type92SubmitVideoFragment;
import com.nordabex.android.shs.fragments.Type93StringFragment;
import com.nordabex.android.shs.fragments.Type9SubmitVideoFragment;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.IGotPicasso;
import com.nordabex.android.shs.interfaces.SubmitClickListener;
import com.nordabex.android.shs.models.Card;
import com.nordabex.android.shs.models.FragmentSwitcher;
import com.nordabex.android.shs.models.Step;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.UserProgressHelper;
import com.nordabex.android.shs.models.UserProgressLocal;
import com.nordabex.android.shs.models.eventbus.EventMediaUploaded;
import com.nordabex.android.shs.models.templates.TemplateAnswer;
import com.nordabex.android.shs.preferences.AppPreferences;
import com.nordabex.android.shs.service.UpdateUserProgressService;
import com.nordabex.android.shs.tasks.SimpleTask;
import com.nordabex.android.shs.ui.StepperView;
import com.nordabex.android.shs.utils.DialogUtil;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StepsActivity extends AActivity implements IGotPicasso,
        RecordMediaFragment.OnRecordMediaCallback {

    /**
     * Intent extra keys written by getIntent and getPassedIntent and read back in initExtras.
     */
    private static final String BUNDLE_SESSION_ID = "session_id";
    private static final String BUNDLE_CARD_ID = "card_id";
    private static final String BUNDLE_PASSED_SESSION = "session_passed";

    /**
     * Prefix for log tags; each method builds its own tag from it through Util.stringsToPath.
     */
    public static final String BASIC_TAG = StepsActivity.class.getName();

    @Bind(R.id.toolbar_activity_stepper)
    protected Toolbar toolbar;

    @Bind(R.id.stepper_v_activity_stepper)
    protected StepperView stepper;

    @Bind(R.id.btn_activity_stepper_next)
    protected Button btnNext;

    /**
     * Swaps template fragments into fl_activity_stepper_content; loadFragment switches in the new
     * fragment and submitAnswer reads the current one back to get its answer.
     */
    private FragmentSwitcher mFragSwitcher;

    private String mSessionId;
    /**
     * Holds -1 when the intent carries no card id, because initExtras reads it with that default.
     */
    private Long mCardId;

    private Card mCard;
    private List<Step> mSteps;
    /**
     * Templates of the current step; updateNextStepIndexes sets it to null between steps so that
     * loadNextStep fetches the next step's list.
     */
    private List<Template> mCurrTemplates;

    private int mCurrStepIndex;
    /**
     * Points at the template being shown and sits one below the next one to open, because
     * loadNextTemplate increments before reading; -1 means none of the step's templates is shown
     * yet.
     */
    private int mCurrTemplateIndex;

    private Picasso mPicasso;

    private EventBus mBus;

    /**
     * While true, submitAnswer saves but does not advance. It is set by a Submit click on a media
     * template or by a StartLoading event, and cleared only by a CompleteLoading event for the
     * shown template.
     */
    private boolean mIsMediaUploading;

    /**
     * Result extra key; only approval cards finished outside passed mode put a card state under
     * it.
     */
    public static final String INTENT_DATA_CARD_STATE = "card_state";

    /*For passed tasks*/
    private boolean isPassed;

    /**
     * Assigned in loadFragment for template types 9, 10, 91, 92 and 93; the button handler
     * consults it only while the button text is Submit.
     */
    private SubmitClickListener mSubmitCallback;
    /**
     * Assigned only for type 91; the recording callbacks below forward to it when it is set.
     */
    private RecordMediaFragment.OnRecordMediaCallback mOnRecordMediaCallback;

    /**
     * Intent for a normal session: the passed flag is false, so answers are saved and progress
     * decides where to resume.
     */
    public static Intent getIntent(Context context, String sessionId, Long cardId) {
        Intent intent = new Intent(context, StepsActivity.class);
        intent.putExtra(BUNDLE_SESSION_ID, sessionId);
        intent.putExtra(BUNDLE_CARD_ID, cardId);
        intent.putExtra(BUNDLE_PASSED_SESSION, false);

        return intent;
    }

    /**
     * Intent for reviewing a passed session: the passed flag is true, which starts at step 0,
     * marks all steps passed and skips saving answers.
     */
    public static Intent getPassedIntent(Context context, String sessionId, Long cardId) {
        Intent intent = new Intent(context, StepsActivity.class);
        intent.putExtra(BUNDLE_SESSION_ID, sessionId);
        intent.putExtra(BUNDLE_CARD_ID, cardId);
        intent.putExtra(BUNDLE_PASSED_SESSION, true);

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initListeners and loadCard touch btnNext and stepper, and the
        // bus is registered in initVariables before any upload event can be delivered.
        setContentView(R.layout.activity_stepper);
        ButterKnife.bind(this);

        initExtras();
        initVariables();
        initListeners();
        setUiSettings();

        loadCard();
    }

    @Override
    protected void onDestroy() {
        // Starts the progress update service only when a user is stored, then unregisters from the
        // bus that initVariables registered on.
        if (AppPreferences.hasUser(this)) {
            startService(UpdateUserProgressService.getIntent(this));
        }

        if (mBus != null) {
            mBus.unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;

        // The toolbar's up arrow behaves exactly like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    private void initExtras() {
        Intent intent = getIntent();
        mSessionId = intent.getStringExtra(BUNDLE_SESSION_ID);
        // Extras absent from the intent fall back to a null session id, card id -1 and a passed
        // flag of false.
        mCardId = intent.getLongExtra(BUNDLE_CARD_ID, -1);
        isPassed = intent.getBooleanExtra(BUNDLE_PASSED_SESSION, false);
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
        mFragSwitcher = new FragmentSwitcher(getFragmentManager(),
                R.id.fl_activity_stepper_content);

        mBus = EventBus.getDefault();
        // Registration lets the two onEvent methods receive media upload events; onDestroy undoes
        // it.
        mBus.register(this);
    }

    private void initListeners() {

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matches only when the label equals the literal Submit as returned by the
                // fragment's getButtonName; in passed mode the label is NEXT, so this branch never
                // runs there.
                if (btnNext.getText().equals("Submit") && mSubmitCallback != null) {//Need complete fields before
                    // The fragment refuses when its fields are incomplete; returning here leaves
                    // the button visible and nothing is saved.
                    if (!mSubmitCallback.onSubmitClick()) {
                        return;
                    }

                    // A second Submit while an earlier upload is still running only shows a
                    // notification.
                    if (mIsMediaUploading) {
                        Util.showNotification(StepsActivity.this, "The media file is still uploading!");
                        return;
                    }

                    // Starts the fragment's upload and sets the flag, so submitAnswer below saves
                    // the answer without advancing; the CompleteLoading event for this template
                    // advances later.
                    mSubmitCallback.onGrantedPermissionForUpload();
                    mIsMediaUploading = true;
                }

                // Hidden while the answer is handled; the next template, or a refused answer,
                // shows it again.
                btnNext.setVisibility(View.GONE);
                // Passing true saves the answer unless in passed mode, then advances unless an
                // upload is running.
                submitAnswer(true);
            }
        });
    }

    private void setUiSettings() {
        setToolbarUiSettings();
        Util.changeStatusBarColor(this);
    }

    private void setToolbarUiSettings() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        // Alpha 178 out of 255 draws the up arrow at about 70 percent opacity.
        upArrow.setAlpha(178);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * The next button stays disabled from onStart until the steps are loaded, so a missing card or
     * a card without steps leaves it disabled and no template is shown.
     */
    private void loadCard() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "loadCard");


        Card.findById(mCardId, new SimpleTask.SimpleCallback<Card>() {
            @Override
            public void onStart() {
                btnNext.setEnabled(false);
            }

            @Override
            public void onComplete(Card res) {
                mCard = res;

                if (mCard != null) {
                    getSupportActionBar().setTitle(mCard.getName());

                    mCard.getStepsFromDb(new SimpleTask.SimpleCallback<List<Step>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(List<Step> res) {
                            mSteps = res;

                            if (Util.isListNotEmpty(mSteps)) {
                                LogUtil.log(TAG, new Gson().toJson(mSteps));

                                // One stepper label per step, counted from 1: three steps give the
                                // labels 1, 2 and 3.
                                for (int i = 0; i < mSteps.size(); i++) {
                                    stepper.addStep(String.valueOf(i + 1));
                                }

                                stepper.setAllPassed(isPassed);
                                stepper.drawStepper();

                                // The step index comes first because the template lookup reads
                                // mSteps at that index. mCurrTemplates is still null here, so the
                                // template index comes out as 0 minus 1, that is -1, and the
                                // resumed step opens at its first template.
                                getCurrentStepIndex();
                                getCurrentTemplateIndex();
                                loadNextStep();

                                btnNext.setEnabled(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passed sessions always start at step 0; otherwise the helper's index from local progress is
     * used, and without progress the field keeps its current value.
     */
    private void getCurrentStepIndex() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "getCurrentStepIndex");

        UserProgressLocal upd = getUPL();
        if (upd != null && !isPassed) {
            mCurrStepIndex = UserProgressHelper.getCurrentStepIndex(upd, mSessionId,
                    mCard.getObjectId(), mSteps);

        } else if (isPassed) {
            mCurrStepIndex = 0;

        }

        // A negative index, for example -1 from the helper, is clamped to 0 so mSteps.get cannot
        // fail.
        if (mCurrStepIndex < 0) {
            mCurrStepIndex = 0;
        }

        LogUtil.log(TAG, "Current step index " + mCurrStepIndex);
    }

    /**
     * Asks progress for the template index only when the current step's templates are loaded, then
     * shifts it down by one for loadNextTemplate; an index of 2 becomes 1 here and 2 again when
     * read.
     */
    private void getCurrentTemplateIndex() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "getCurrentTemplateIndex");

        if (mCurrTemplates != null) {
            UserProgressLocal upl = getUPL();
            if (upl != null) {
                mCurrTemplateIndex = UserProgressHelper.getCurrentTemplateIndex(upl, mSessionId,
                        mCard.getObjectId(), mSteps.get(mCurrStepIndex).getObjectId(), mCurrTemplates);
            }
        }

        if (mCurrTemplateIndex < 0) {
            mCurrTemplateIndex = 0;
        }

        mCurrTemplateIndex--; /*loadNextTemplate increments the index before use*/

        LogUtil.log(TAG, "Current template index " + mCurrTemplateIndex);
    }

    /**
     * Nulling the templates forces loadNextStep to read the next step's templates from the
     * database instead of reusing the old list.
     */
    private void updateNextStepIndexes() {
        mCurrStepIndex++;

        mCurrTemplateIndex = -1;
        mCurrTemplates = null;
    }

    private void loadNextStep() {
        // Past the last step. Approval cards return RESULT_OK with a pending card state and mark
        // progress pending before the dialog. Passed sessions return CARD_PASSED. Others return
        // plain RESULT_OK.
        if (mCurrStepIndex >= mSteps.size()) {
            if (mCard.getNeedApproval() && !isPassed) {
                // Activity.getIntent returns the launching intent, which is reused as the result
                // intent with the pending state added.
                Intent intent = getIntent().putExtra(INTENT_DATA_CARD_STATE,
                        UserProgressLocal.APPROVAL_STATE_PENDING);

                setResult(Activity.RESULT_OK, intent);

                UserProgressLocal upl = getUPL();
                if (upl != null)
                    upl.setCardProgressState(this, mSessionId, mCard.getObjectId(),
                            UserProgressLocal.APPROVAL_STATE_PENDING);

                // runOnUiThread posts the dialog when called off the UI thread and runs it at once
                // otherwise; the activity finishes only when the dialog button is pressed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getSimpleMessageDialog(StepsActivity.this,
                                getString(R.string.dialog_submission_congrats_title),
                                getString(R.string.dialog_submission_congrats),
                                getString(R.string.dialog_successful_registration_positive),
                                true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                })
                                .show();
                    }
                });


            } else if (isPassed) {
                setResult(Constants.CARD_PASSED);
                finish();

            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }

        } else {
            Step step = mSteps.get(mCurrStepIndex);
            // The step is recorded as opened in user progress before its templates are loaded.
            openStep(step.getObjectId());
            // A non-empty list already held for this step is reused; otherwise the templates are
            // read from the database.
            if (Util.isListNotEmpty(mCurrTemplates)) {//Cache

                loadNextTemplate();
            } else {// DB
                step.getTemplatesFromDb(new SimpleTask.SimpleCallback<List<Template>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(List<Template> res) {
                        mCurrTemplates = res;

                        // A step with no templates is skipped: the indexes move to the next step
                        // and loadNextStep runs again, which ends the card if that was the last
                        // step.
                        if (Util.isListNotEmpty(mCurrTemplates)) {
                            loadNextTemplate();

                        } else {
                            updateNextStepIndexes();
                            loadNextStep();
                        }
                    }
                });
            }
        }
    }

    /**
     * The button is shown again for each template. Past the last template the step advances: with
     * three templates, an index of 2 becomes 3, which is out of range, so the next step loads.
     */
    private void loadNextTemplate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnNext.setVisibility(View.VISIBLE);
            }
        });

        mCurrTemplateIndex++;
        if (mCurrTemplateIndex < mCurrTemplates.size()) {

            Template template = mCurrTemplates.get(mCurrTemplateIndex);

            // The template is recorded as opened in user progress before its fragment is shown.
            openTemplate(mSteps.get(mCurrStepIndex).getObjectId(), template.getObjectId(), template.getType());
            loadFragment(template.getType(), template.getId());

        } else {
            updateNextStepIndexes();
            loadNextStep();
        }
    }


    /**
     * Pass false to advance without saving, as the upload-complete event does. The current
     * fragment is cast to ATemplateFragment to read its answer.
     */
    private void submitAnswer(boolean saveAnswer) {
        if (saveAnswer && !isPassed) {
            ATemplateFragment fragment = (ATemplateFragment) mFragSwitcher.getCurrFragment();

            TemplateAnswer ta = fragment.getTemplateAnswer();

            try {
                // A null answer counts as invalid: the button is shown again and the method
                // returns without saving or advancing.
                if (ta == null) {
                    Util.showNotification(this,
                            getString(R.string.msg_your_answer_is_not_valid));

                    btnNext.setVisibility(View.VISIBLE);

                    return;
                }

                // Both the template's object id and its database id are saved with the fragment's
                // public answer; an exception from saving is only printed, and flow continues to
                // the advance below.
                saveAnswer(mSteps.get(mCurrStepIndex).getObjectId(),
                        mCurrTemplates.get(mCurrTemplateIndex).getObjectId(),
                        mCurrTemplates.get(mCurrTemplateIndex).getId(),
                        fragment.getPublicAnswer());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // While a media upload is running the template does not advance; the CompleteLoading
        // handler calls submitAnswer(false) once the upload for this template finishes.
        if (!mIsMediaUploading) {
            loadNextTemplate();
        }
    }

    protected void loadFragment(int type, long templateId) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "loadFragment");

        // The stepper shows a 1-based position, so step index 0 highlights the label 1.
        stepper.updateProgress(mCurrStepIndex + 1);

        String tag = null;
        ATemplateFragment fragment = null;
        // Each type maps to one fragment class and its tag; types 9, 10, 91, 92 and 93 also become
        // the submit callback.
        switch (type) {
            case 1:
                tag = Type1QuestionTextFragment.BASIC_TAG;
                fragment = Type1QuestionTextFragment.getInstance(templateId);
                break;

            case 2:
                tag = Type2ImageTextFragment.BASIC_TAG;
                fragment = Type2ImageTextFragment.getInstance(templateId);
                break;

            case 3:
                tag = Type3VideoTextFragment.BASIC_TAG;
                fragment = Type3VideoTextFragment.getInstance(templateId);
                break;

            case 4:
                tag = Type4QuestionRadioButtonsFragment.BASIC_TAG;
                fragment = Type4QuestionRadioButtonsFragment.getInstance(templateId);
                break;

            case 5:
                tag = Type5QuestionImagesFragment.BASIC_TAG;
                fragment = Type5QuestionImagesFragment.getInstance(templateId);
                break;

            case 6:
                tag = Type6QuestionMultipleDropdownFragment.BASIC_TAG;
                fragment = Type6QuestionMultipleDropdownFragment.getInstance(templateId);
                break;

            case 7:
                tag = Type7QuestionSliderFragment.BASIC_TAG;
                fragment = Type7QuestionSliderFragment.getInstance(templateId);
                break;

            case 8:
                tag = Type8QuestionEditTextFragment.BASIC_TAG;
                fragment = Type8QuestionEditTextFragment.getInstance(templateId);
                break;

            case 9:
                tag = Type9SubmitVideoFragment.BASIC_TAG;
                fragment = Type9SubmitVideoFragment.getInstance(templateId);

                mSubmitCallback = (SubmitClickListener) fragment;
                break;

            case 10:
                tag = Type10ExerciseFragment.BASIC_TAG;
                fragment = Type10ExerciseFragment.getInstance(templateId);

                mSubmitCallback = (SubmitClickListener) fragment;
                break;

            case 11:
                tag = Type11WebSurveyFragment.BASIC_TAG;
                fragment = Type11WebSurveyFragment.getInstance(templateId);
                break;

            case 91:
                tag = Type91ReadTextFragment.BASIC_TAG;
                fragment = Type91ReadTextFragment.getInstance(templateId);

                mSubmitCallback = (SubmitClickListener) fragment;
                mOnRecordMediaCallback = (RecordMediaFragment.OnRecordMediaCallback) fragment;
                break;

            case 92:
                tag = Type92SubmitVideoFragment.BASIC_TAG;
                fragment = Type92SubmitVideoFragment.getInstance(templateId);

                mSubmitCallback = (SubmitClickListener) fragment;
                break;

            case 93:
                tag = Type93StringFragment.BASIC_TAG;
                fragment = Type93StringFragment.getInstance(templateId);

                mSubmitCallback = (SubmitClickListener) fragment;
                break;
        }

        // An unknown type logs an error and returns without switching, so the previously shown
        // fragment stays on screen.
        if (fragment == null) {
            LogUtil.log(Log.ERROR, TAG, String.format("missing fragment for type: %s", type));
            return;
        }

        // When a media template finds a stored media url, checkForUploadedMedia advances to the
        // next template and this fragment is never shown.
        if (fragment.hasMedia() && checkForUploadedMedia()) return;//Skip template if its media is already uploaded

        fragment.setPassed(isPassed);

        if (tag != null && fragment != null) {
            mFragSwitcher.switchFragment(tag, "", fragment);

        } else {
            LogUtil.log(Log.ERROR, TAG, String.format("missing fragment for type: %s", type));
        }

        final ATemplateFragment finalFragment = fragment;
        // The label is set 500 ms later through a Handler: always NEXT in passed mode, otherwise
        // the fragment's own button name, such as Submit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPassed) {
                    btnNext.setText("NEXT");
                } else {
                    btnNext.setText(finalFragment.getButtonName());
                }
            }
        }, 500);

    }

    @Override
    public Picasso getPicasso() {
        // Shared Picasso instance, created once in initVariables, handed out through IGotPicasso.
        return mPicasso;
    }


    /**
     * Multimedia Callbacks from {@link RecordMediaFragment}
     */
    @Override
    public void onCameraAvailable(Camera camera) {
        // Each recording callback is forwarded to the type-91 fragment when one has been loaded
        // and is dropped otherwise.
        if (mOnRecordMediaCallback != null)
            mOnRecordMediaCallback.onCameraAvailable(camera);
    }

    @Override
    public void onDisplayOrientationRotate(int displayOrientation) {
        if (mOnRecordMediaCallback != null)
            mOnRecordMediaCallback.onDisplayOrientationRotate(displayOrientation);
    }

    @Override
    public void onRecordVideoStart() {
        if (mOnRecordMediaCallback != null)
            mOnRecordMediaCallback.onRecordVideoStart();
    }

    @Override
    public void onRecordVideoStop() {
        if (mOnRecordMediaCallback != null)
            mOnRecordMediaCallback.onRecordVideoStop();
    }

    @Override
    public void onRecordVideoCompleted(String filePath) {
        if (mOnRecordMediaCallback != null)
            mOnRecordMediaCallback.onRecordVideoCompleted(filePath);
    }

    @Override
    public void onRecordMediaFailed(String error) {
        if (mOnRecordMediaCallback != null)
            mOnRecordMediaCallback.onRecordMediaFailed(error);
    }

    private void openStep(String stepId) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "openStep");

        // Without local progress the opening is only logged, and nothing is recorded.
        UserProgressLocal upd = getUPL();
        if (upd != null) {
            upd.openStep(this, mSessionId, mCard.getObjectId(), stepId);
            LogUtil.log(TAG, String.format("UPD -> %s", new Gson().toJson(upd)));

        } else {
            LogUtil.log(TAG, "UPD is null, can't open new step");
        }
    }

    private void openTemplate(String stepId, String templateId, int templateType) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "openTemplate");

        UserProgressLocal upd = getUPL();
        if (upd != null) {
            upd.openTemplate(this, mSessionId, mCard.getObjectId(), stepId, templateId, templateType);
            LogUtil.log(TAG, String.format("UPD -> %s", new Gson().toJson(upd)));

        } else {
            LogUtil.log(TAG, "UPD is null, can't open new template");
        }
    }

    /**
     * Stores the answer under the session, card, step and template ids; when no local progress
     * exists the answer is only logged, not stored.
     */
    private void saveAnswer(String stepId, String templateId,
                            Long templateDbId, Object answer) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "saveAnswer");

        UserProgressLocal upd = getUPL();
        if (upd != null) {
            upd.saveAnswer(this, mSessionId, mCard.getObjectId(), stepId, templateId, templateDbId, answer);
            LogUtil.log(TAG, String.format("UPD -> %s", new Gson().toJson(upd)));

        } else {
            LogUtil.log(TAG, "UPD is null, can't save answer");
        }
    }

    /**
     * Asks MainActivity for the progress object on every call rather than keeping it in a field.
     */
    private UserProgressLocal getUPL() {
        return MainActivity.getUserProgressLocal(this);
    }

    @Subscribe
    public void onEvent(EventMediaUploaded.StartLoading event) {
        // Hiding the button and setting the flag stop the user from advancing until the matching
        // CompleteLoading event arrives.
        mIsMediaUploading = true;
        btnNext.setVisibility(View.GONE);
    }

    /**
     * Called for each uploaded file: renews the local user progress and, if the file
     * belongs to the current template, clears the cached media url and moves on.
     */
    @Subscribe
    public void onEvent(EventMediaUploaded.CompleteLoading event) {
        MainActivity.renewUserProgressLocal();

        // Only the event for the shown template clears the upload flag and advances; others, and
        // those that come before the templates load or between steps, just renew progress.
        if (mCurrTemplates != null && mCurrTemplateIndex >= 0
                && mCurrTemplates.get(mCurrTemplateIndex).getObjectId().equals(event.getTemplateId())) {
            mIsMediaUploading = false;

            // Clearing the stored url stops checkForUploadedMedia from skipping a later media
            // template.
            AppPreferences.clearMediaUrl(StepsActivity.this);

            // The answer was already saved on the Submit click, so only the advance is done; it
            // goes through because the flag was just cleared.
            submitAnswer(false);

        } else {
            LogUtil.log(BASIC_TAG, "template id is different " + event.getTemplateId());
        }
    }

    /**
     * Please don't forget to clear url after this #clearMediaUrl(Context)
     *
     * @return file url, otherwise null
     */
    private String getMediaUrl() {
        // Returns null when no media url is stored.
        return AppPreferences.hasMediaUrl(this) ? AppPreferences.getMediaUrl(this) : null;
    }

    /**
     * For update #{@link UserProgressLocal} when last file was uploading
     *
     * @return true if activity have media url
     */
    private boolean checkForUploadedMedia() {
        // Called from loadFragment for media templates; returning true makes loadFragment stop
        // before switching, after loadNextTemplate has already moved on.
        String url = getMediaUrl();
        if (url != null) {
            MainActivity.renewUserProgressLocal();
            AppPreferences.clearMediaUrl(this);


            loadNextTemplate();
            return true;
        }

        return false;
    }
}
