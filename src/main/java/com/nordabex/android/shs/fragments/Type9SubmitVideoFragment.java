/*
 * Lets the user record a video as the answer to a template, preview it, and pass its file path to
 * an upload service. After the template loads, completeLoadingTemplate parses its data, wires the
 * record and thumbnail buttons, and sets the initial visibility. Recording launches
 * VideoRecordActivity, and onActivityResult stores the returned URI and reveals the thumbnail,
 * title and subtitle. That URI is the shared state: onSubmitClick accepts only when it is set, and
 * onGrantedPermissionForUpload copies its path into the answer and starts the upload service.
 * initVariables, called from onActivityCreated, must run before any upload because it creates
 * mAnswer and mBus.
 */
package com.nordabex.android.shs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.PlayVideoActivity;
import com.nordabex.android.shs.activities.VideoRecordActivity;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.SubmitClickListener;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.eventbus.EventMediaUploaded;
import com.nordabex.android.shs.models.templates.Type9Answer;
import com.nordabex.android.shs.models.templates.Type9Data;
import com.nordabex.android.shs.service.UploadMediaAnswerService;
import com.nordabex.android.shs.ui.VideoThumbnail;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import org.greenrobot.eventbus.EventBus;

public class Type9SubmitVideoFragment extends ATemplateFragment<Type9Answer> implements SubmitClickListener {

    public static final String BASIC_TAG = Type9SubmitVideoFragment.class.getName();

    /**
     * Matched in onActivityResult; results for any other request code are ignored by this
     * fragment.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 1;

    /**
     * The only state passed to showView; any other value would hide both the title and the
     * subtitle.
     */
    private static final int SHOW_CONTENT = 1;

    @Bind(R.id.tv_fragment_submit_video_explanation) TextView tvExplanation;
    @Bind(R.id.ib_fragment_submit_video_record) ImageButton btnRecord;
    @Bind(R.id.video_thumbnail) VideoThumbnail ivVideoThumbnail;
    @Bind(R.id.rl_fragment_submit_video_container) RelativeLayout rlContainer;
    @Bind(R.id.tv_fragment_submit_video_title) TextView tvTitle;
    @Bind(R.id.tv_fragment_submit_video_subtitle) TextView tvSubtitle;

    /**
     * Non-null once initVariables has run, which is all isAnswerValid checks; the requirement for
     * a recording is enforced by onSubmitClick instead.
     */
    private Type9Answer mAnswer;
    /**
     * Null until the recorder returns RESULT_OK; it drives container visibility, thumbnail taps
     * and submit acceptance.
     */
    private Uri recordedVideoUri;
    private EventBus mBus;
    /**
     * Filled by initData; setUiSettings reads its title, so initData has to run first.
     */
    private Type9Data mData;

    ///
    /// Instance initializer
    ///

    public static Type9SubmitVideoFragment getInstance(long templateId) {
        Type9SubmitVideoFragment fragment = new Type9SubmitVideoFragment();

        Bundle args = new Bundle();
        // Arguments set through setArguments are restored with the fragment, so the template id
        // added here stays available after recreation.
        addArguments(args, templateId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_video, container, false);
        // Binding right after inflation points the @Bind fields at views in this layout before any
        // lifecycle code uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariables();
    }

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Order matters: setUiSettings reads mData, and the listeners need the bound views that
        // onCreateView already set.
        initData();
        initListeners();
        setUiSettings();
    }

    @Override public String getButtonName() { return "Submit"; }

    @Override public boolean hasMedia() {
        return true;
    }

    @Override
    protected Type9Answer getAnswer() {
        return mAnswer;
    }

    @Override
    protected boolean isAnswerValid(Type9Answer answer) {
        return mAnswer != null;
    }

    ///
    /// Private
    ///

    private void initVariables() {
        mAnswer = new Type9Answer();
        mBus = EventBus.getDefault();
    }

    private void initData() {
        // Logs the raw template data as JSON before it is deserialized below.
        LogUtil.log(BASIC_TAG, new Gson().toJson(getTemplate().getData()));
        mData = new Gson().fromJson(getTemplate().getData(), Type9Data.class);
    }

    private void setUiSettings() {
        // The container stays hidden until a recording exists; onActivityResult calls this again
        // so it appears once the URI is set.
        rlContainer.setVisibility( (recordedVideoUri == null) ? View.GONE : View.VISIBLE );
        tvExplanation.setText( mData.getTitle() );
    }

    private void initListeners() {
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recorder's result comes back through onActivityResult with
                // REQUEST_VIDEO_CAPTURE.
                startActivityForResult(
                        VideoRecordActivity.getIntent(getActivity()),
                        REQUEST_VIDEO_CAPTURE);
            }
        });

        ivVideoThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before anything has been recorded do nothing.
                if (recordedVideoUri != null) {
                    startActivity(PlayVideoActivity.getIntent(getActivity(),
                            recordedVideoUri.toString()));
                }
            }
        });
    }

    private void uploadVideo() {
        // Needs recordedVideoUri set, which onSubmitClick guarantees when it returns true. For
        // example, a parsed "/sdcard/v.mp4" has no scheme, and getPath returns "/sdcard/v.mp4"
        // unchanged.
        mAnswer.setFilePath( recordedVideoUri.getPath() );

        // When Util.isFragmentOk fails, the path is still stored in mAnswer, but no event is
        // posted and the service is not started.
        if (Util.isFragmentOk(this)) {
            // StartLoading is posted before the service starts, so subscribers see the loading
            // state first.
            mBus.post( new EventMediaUploaded.StartLoading() );
            getActivity().startService(
                    UploadMediaAnswerService.getIntent( getActivity() ) );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording or another request leaves the previous URI and UI untouched.
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {

            // The recorder must return extras holding its file path. Its parsed path later
            // becomes the answer's file path.
            recordedVideoUri = Uri.parse(data.getExtras().getString(VideoRecordActivity.BUNDLE_VIDEO_FILE_PATH));

            ivVideoThumbnail.setVideoThumbnail(recordedVideoUri);
            showView(SHOW_CONTENT);
            // Runs after the URI is assigned, so the container switches to VISIBLE.
            setUiSettings();
        }
    }

    @Override
    public boolean onSubmitClick() {
        // True lets the submit go ahead; false blocks it.
        if (recordedVideoUri != null) {
            return true;
        }

        // The notification needs a usable fragment, but false is returned either way.
        if (Util.isFragmentOk(this)) {
            Util.showLongNotification(getActivity(), getString(R.string.error_not_recorded_any_video));
        }

        return false;
    }

    @Override
    public void onGrantedPermissionForUpload() {
        uploadVideo();
    }

    private void showView(int viewState) {
        tvTitle.setVisibility(viewState == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        tvSubtitle.setVisibility(viewState == SHOW_CONTENT ? View.VISIBLE : View.GONE);
    }
}
