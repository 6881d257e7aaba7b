/*
 * Runs one record-a-word exercise: when the template arrives, its JSON data is parsed into the
 * word and a maximum duration, which are shown on screen and handed to the record button.
 * Recording callbacks switch between a running timer and a playback preview and keep the path of
 * the latest finished take. Submitting succeeds only when no recording is running and a take
 * exists. The upload starts when the permission callback arrives: it stores the path in the
 * answer, posts a start-loading event and starts the upload service.
 */
package com.nordabex.android.shs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.PlayAudioActivity;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.SubmitClickListener;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.eventbus.EventMediaUploaded;
import com.nordabex.android.shs.models.templates.Type10Answer;
import com.nordabex.android.shs.models.templates.Type10Data;
import com.nordabex.android.shs.service.UploadMediaAnswerService;
import com.nordabex.android.shs.ui.RecordAudioButton;
import com.nordabex.android.shs.utils.Util;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class Type10ExerciseFragment extends ATemplateFragment<Type10Answer> implements SubmitClickListener {
    @SuppressWarnings("unused")
    public static final String BASIC_TAG = Type10ExerciseFragment.class.getName();
    /**
     * Selectors for showView: one shows only the timer, the other only the playback container.
     */
    private static final int SHOW_TIMER = 1;
    private static final int SHOW_AUDIO_PREVIEW = 2;

    /**
     * Path of the latest completed recording; null before the first take and while a new take is
     * running.
     */
    private String recordedAudioUri;
    private String uploadedToDBAudioUri;
    private EventBus mBus;
    private Type10Answer mAnswer;

    @Bind(R.id.tv_fragment_exercise_explanation) TextView tvExplanation;
    @Bind(R.id.tv_fragment_exercise_word) TextView tvWord;
    @Bind(R.id.record_a_btn_fragment_exercise) RecordAudioButton recordABtn;
    @Bind(R.id.tv_fragment_exercise_preparation) TextView tvPreparation;
    @Bind(R.id.tv_fragment_exercise_timer) TextView tvTimer;
    @Bind(R.id.btn_audio_play_preview) ImageButton btnPlayAudioPreview;
    @Bind(R.id.rl_fragment_exercise_container) LinearLayout rlPlayAudioContainer;

    public static Type10ExerciseFragment getInstance(long templateId) {
        Type10ExerciseFragment fragment = new Type10ExerciseFragment();
        Bundle args = new Bundle();
        addArguments(args, templateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bus and the answer object are created here, so before this step getAnswer returns
        // null and isAnswerValid returns false.
        initVariables();
    }

    @Override
    protected void startLoadingTemplate() {
    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Listeners are attached only once a template has loaded, so the preview button does
        // nothing before that.
        initListeners();

        Type10Data model = new GsonBuilder().create().fromJson(template.getData(), Type10Data.class);
        setupUi(model);
    }

    @Override
    public String getButtonName() {
        return "Submit";
    }

    @Override
    public boolean hasMedia() {
        return true;
    }

    @Override
    protected Type10Answer getAnswer() {
        return mAnswer;
    }

    @Override
    protected boolean isAnswerValid(Type10Answer answer) {
        // The argument is not examined; any answer counts as valid once initVariables has created
        // mAnswer.
        return mAnswer != null;
    }

    private void initVariables() {
        mBus = EventBus.getDefault();
        mAnswer = new Type10Answer();
    }

    private void initListeners() {
        btnPlayAudioPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a finished take there is nothing to play, so the click is ignored.
                if (recordedAudioUri != null)
                    startActivity(PlayAudioActivity.getIntent(getActivity(), recordedAudioUri));
            }
        });
    }

    private void setupUi(Type10Data model) {
        tvExplanation.setText(
                String.format(Locale.getDefault(),
                        getString(R.string.txt_say_word_seconds),
                        model.getMaxDuration())
        );
        tvWord.setText(model.getText());

        recordABtn.setup(model.getMaxDuration(), true, new RecordAudioButton.Callback() {
            @Override
            public void onStartRecording() {
                tvPreparation.setVisibility(View.GONE);
                // Clearing the path when a take starts keeps preview and submit from using the
                // previous recording while the new one runs.
                recordedAudioUri = null;
                showView(SHOW_TIMER);
            }

            @Override
            public void onPauseRecording() {
            }

            @Override
            public void onResumeRecording() {
            }

            @Override
            public void onCompleteRecording(String file) {
                // The callback can arrive after the activity is gone; then the file path is
                // dropped and no view is touched.
                if (Util.isActivityAlive(Type10ExerciseFragment.this)) {
                    recordedAudioUri = file;
                    showView(SHOW_AUDIO_PREVIEW);
                }
            }

            @Override
            public void onRecordTick(long millis) {
                // Whole seconds split into minutes and seconds: 75500 ms gives 75 s, shown as
                // "01:15".
                long second = millis / 1000;
                tvTimer.setText(
                        String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60)
                );
            }
        });
    }

    private void showView(int viewId) {
        // Any value other than the two selectors hides both views.
        tvTimer.setVisibility(viewId == SHOW_TIMER ? View.VISIBLE : View.GONE);
        rlPlayAudioContainer.setVisibility(viewId == SHOW_AUDIO_PREVIEW ? View.VISIBLE : View.GONE);
    }

    private void uploadAudio() {
        // The path is stored on the answer even when the fragment is no longer usable; only the
        // event and the service start depend on that check.
        mAnswer.setFilePath(recordedAudioUri);

        if (Util.isFragmentOk(this)) {
            mBus.post(new EventMediaUploaded.StartLoading());
            getActivity().startService(UploadMediaAnswerService.getIntent(getActivity()));
        }
    }

    @Override
    public boolean onSubmitClick() {
        // Returns true only when recording has stopped and a take exists. With no take and a
        // usable fragment it shows an error notice, and while recording it returns false without a
        // notice.
        if (!recordABtn.isRecording()) {
            if (recordedAudioUri != null) {
                return true;
            } else {
                if (Util.isFragmentOk(this)) {
                    Util.showLongNotification(
                            getActivity(),
                            getString(R.string.error_not_recorded_any_audio)
                    );
                }
            }
        }
        return false;
    }

    @Override
    public void onGrantedPermissionForUpload() {
        uploadAudio();
    }
}
