/*
 * Lets the user record a video in VideoRecordActivity and submit it as the answer to a template.
 * The answer and event bus are created once the activity exists. The click listeners and visible
 * UI are set only after the template data is parsed, because recording needs the template's
 * maximum duration. The recorded file path comes back through onActivityResult, reveals the
 * thumbnail container and becomes the URI that gates submission; once upload permission is
 * granted, its path goes into the answer and an upload service is started.
 */
package com.nordabex.android.shs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.PlayVideoActivity;
import com.nordabex.android.shs.activities.VideoRecordActivity;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.SubmitClickListener;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.eventbus.EventMediaUploaded;
import com.nordabex.android.shs.models.templates.Type92Answer;
import com.nordabex.android.shs.models.templates.Type92Data;
import com.nordabex.android.shs.service.UploadMediaAnswerService;
import com.nordabex.android.shs.ui.VideoThumbnail;
import com.nordabex.android.shs.utils.Util;

import org.greenrobot.eventbus.EventBus;

public class Type92SubmitVideoFragment extends ATemplateFragment<Type92Answer> implements SubmitClickListener {
    public static final String BASIC_TAG = Type92SubmitVideoFragment.class.getName();
    /**
     * Request code that onActivityResult matches to recognize the recording result.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 1;

    private Type92Data mType92Model;
    private Type92Answer mAnswer;
    private EventBus mBus;

    private String uploadedToDBVideoUri;
    private Uri recordedVideoUri;

    @Bind(R.id.video_thumbnail_9b) VideoThumbnail ivVideoThumbnail;
    @Bind(R.id.rl_fragment_submit_video_9b_container) LinearLayout rlContainer;
    @Bind(R.id.ib_fragment_submit_video_9b_record) ImageButton btnRecord;
    @Bind(R.id.tv_fragment_submit_video_9b_explanation) TextView tvExplanation;

    public static Type92SubmitVideoFragment getInstance(long templateId) {
        Type92SubmitVideoFragment frag = new Type92SubmitVideoFragment();
        Bundle args = new Bundle();
        addArguments(args, templateId);
        frag.setArguments(args);

        return frag;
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
    protected Type92Answer getAnswer() {
        return mAnswer;
    }

    @Override
    protected boolean isAnswerValid(Type92Answer answer) {
        // Checks the field rather than the argument; onActivityCreated creates it, so this holds
        // as soon as the activity exists, even before any video is recorded.
        return mAnswer != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_submit_video_9b, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initVariables();
    }

    // Initializes the variables
    private void initVariables() {
        mBus = EventBus.getDefault();
        mAnswer = new Type92Answer();
    }

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Parsed here because both the record button's duration limit and the explanation text
        // depend on this data.
        mType92Model = new GsonBuilder().create().fromJson(template.getData(), Type92Data.class);

        // Listeners are wired only now, so tapping record before the template loads does nothing.
        initListeners();
        setUiSettings();
    }

    // Initialize the Listeners
    private void initListeners() {
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the recorder with the template's maximum duration and waits for its
                // result under REQUEST_VIDEO_CAPTURE.
                Type92SubmitVideoFragment.this.startActivityForResult(VideoRecordActivity.getIntent(getActivity(), mType92Model.getMaxDuration()),
                        REQUEST_VIDEO_CAPTURE);
            }
        });

        ivVideoThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs a URI from a successful recording.
                if (recordedVideoUri != null)
                    startActivity(PlayVideoActivity.getIntent(getActivity(), recordedVideoUri.toString()));
            }
        });
    }

    // Setup the UI
    private void setUiSettings() {
        btnRecord.setVisibility(isPassed ? View.GONE : View.VISIBLE);
        // The thumbnail container stays hidden until a recording exists; onActivityResult calls
        // this again to reveal it.
        rlContainer.setVisibility(recordedVideoUri == null ? View.GONE : View.VISIBLE);

        tvExplanation.setText(mType92Model.getTitle());
    }

    // Receives the recorded video
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave any earlier recording untouched.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {
            // An OK result must carry this extra.
            recordedVideoUri = Uri.parse(data.getExtras().getString(VideoRecordActivity.BUNDLE_VIDEO_FILE_PATH));
            // The container is made visible before the thumbnail is loaded into it.
            setUiSettings();
            ivVideoThumbnail.setVideoThumbnail(recordedVideoUri);
        }
    }
    // Uploads the Video to the Server
    private void uploadVideo() {
        // recordedVideoUri must be set, which onSubmitClick ensures; the path is stored on the
        // answer before the fragment check.
        mAnswer.setFilePath(recordedVideoUri.getPath());
        if (Util.isFragmentOk(this)) {
            mBus.post(new EventMediaUploaded.StartLoading());
            getActivity().startService(UploadMediaAnswerService.getIntent(getActivity()));
        }
    }

    @Override
    public boolean onSubmitClick() {
        // Submission needs a recorded video; otherwise a message is shown while the fragment is
        // usable.
        if (recordedVideoUri != null) {
            return true;
        }

        if (Util.isFragmentOk(this)) {
            Util.showLongNotification(getActivity(), getString(R.string.error_not_recorded_any_video));
        }

        return false;
    }

    @Override
    public void onGrantedPermissionForUpload() {
        // The upload starts only once upload permission is granted.
        uploadVideo();
    }
}
