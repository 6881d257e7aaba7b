/*
 * Shows a text to read aloud, records a video of it through a child RecordMediaFragment and then
 * hands the file to an upload service. Once the activity exists, the maximum duration is read from
 * the arguments and video permissions are requested. Only after they are granted are the snap
 * button callbacks wired, the recorder attached and the answer created. The recorder reports back
 * through the OnRecordMediaCallback methods, which drive a one-second timer, swap the live preview
 * for a thumbnail and keep the recorded file's URI. Submission succeeds only once that URI is set,
 * and the upload, started when upload permission is granted, writes the file's path into the
 * answer.
 */
package com.nordabex.android.shs.fragments;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.activities.PlayVideoActivity;
import com.nordabex.android.shs.fragments.abstracts.ATemplateFragment;
import com.nordabex.android.shs.interfaces.SubmitClickListener;
import com.nordabex.android.shs.models.Template;
import com.nordabex.android.shs.models.eventbus.EventMediaUploaded;
import com.nordabex.android.shs.models.templates.Type1Data;
import com.nordabex.android.shs.models.templates.Type91Answer;
import com.nordabex.android.shs.service.UploadMediaAnswerService;
import com.nordabex.android.shs.ui.SnapButton;
import com.nordabex.android.shs.ui.VideoThumbnail;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.PermissionUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Type91ReadTextFragment extends ATemplateFragment<Type91Answer> implements RecordMediaFragment.OnRecordMediaCallback, SubmitClickListener {
    public static final String BASIC_TAG = Type91ReadTextFragment.class.getName();
    public static final String BUNDLE_VIDEO_FILE_PATH = "video_file_path";
    private static final String MIME_TYPE_MP4 = "video/mp4";

    private Handler handler = new Handler();
    private RecordMediaFragment mRecMediaFrag;
    private Type1Data mData;
    private Type91Answer mAnswer;
    private EventBus mBus;

    private Map<Integer, List<Integer>> mCameraTypes;
    /**
     * Index of the camera the recorder was last attached with; it is -1 until onCameraAvailable
     * switches to a front camera, so the first such call always differs.
     */
    private int mCurrCameraType = -1;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;

    private Uri recordedVideoUri;
    private int maxDuration;
    /**
     * Seconds shown by the timer; set back to zero whenever the timer is reset.
     */
    private int elapsedSeconds;

    /**
     * Set in initVariables; until then resetTimer leaves the timer alone, and it stays false if
     * video permissions are refused.
     */
    private boolean mIsInitialized;

    // Declaring Your View and Variables
    @Bind(R.id.snap_btn_fragment_read_text_take_video) SnapButton snapButton;
    @Bind(R.id.tv_fragment_read_text_timer) TextView tvTimer;
    @Bind(R.id.vt_fragment_read_text) VideoThumbnail vt;
    @Bind(R.id.fl_fragment_read_text_video_container) FrameLayout flVideoContainer;
    @Bind(R.id.tv_layout_question_main_header) TextView tvTitle;
    @Bind(R.id.tv_layout_question_main_title) TextView tvText;

    public static Type91ReadTextFragment getInstance(long templateId) {
        Type91ReadTextFragment frag = new Type91ReadTextFragment();
        Bundle args = new Bundle();
        addArguments(args, templateId);
        frag.setArguments(args);
        return frag;
    }

    public static Type91ReadTextFragment getStartSessionInstance(long templateId) {
        Type91ReadTextFragment frag = new Type91ReadTextFragment();
        Bundle args = new Bundle();
        addArguments(args, templateId);
        // Start-session instances allow 300 seconds. Without this key, onActivityCreated falls
        // back to the video maximum.
        args.putInt("MAX_DURATION", 300);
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
    protected Type91Answer getAnswer() {
        return mAnswer;
    }

    /**
     * Checks the field rather than the argument; mAnswer is only created after video permissions
     * are granted, so without them every answer is invalid.
     */
    @Override
    protected boolean isAnswerValid(Type91Answer answer) {
        return mAnswer != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_read_text, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be read before requestVideoPermissions, because initVariables passes maxDuration to
        // the recorder it attaches.
        maxDuration = getArguments().getInt("MAX_DURATION", Constants.OUTPUT_VIDEO_MAX_DURATION_SECONDS);

        requestVideoPermissions();
    }

    @Override
    public void onPause() {
        // Stops pending ticks so the timer runnable does not keep firing while the fragment is
        // paused.
        resetTimer();
        super.onPause();
    }

    // Request All The Required Permissions
    private void requestVideoPermissions() {
        // If the fragment is no longer usable nothing is initialized; a refusal of the permissions
        // leaves the same state, with no recorder, no button callbacks and a null answer.
        if (Util.isFragmentOk(this)) {
            if (PermissionUtil.hasRecordVideoPermissions(getActivity())) {
                initListeners();
                initVariables();
            } else {
                PermissionUtil.askRecordVideoPermissions(getActivity(),
                        new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                initListeners();
                                initVariables();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {}
                        });
            }
        }
    }

    // Initializing the Listeners
    private void initListeners() {
        // Holding the snap button starts recording and releasing it stops recording; both calls
        // are skipped when the recorder fragment is not usable.
        snapButton.setCallback(new SnapButton.Callback() {
            @Override
            public void onVideoSnapStart() {
                LogUtil.log(BASIC_TAG, "snap video start");
                if (Util.isFragmentOk(mRecMediaFrag))
                    mRecMediaFrag.startRecordVideo();
            }

            @Override
            public void onVideoSnapEnd() {
                LogUtil.log(BASIC_TAG, "snap video end");
                if (Util.isFragmentOk(mRecMediaFrag))
                    mRecMediaFrag.stopRecordVideo();

                // The button stays disabled after a take; in this class only onRecordMediaFailed
                // enables it again.
                snapButton.setEnabled(false);
            }
        });

        vt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is possible only after onRecordVideoCompleted has stored a URI.
                if (recordedVideoUri != null)
                    startActivity(PlayVideoActivity.getIntent(getActivity(), recordedVideoUri.toString()));
            }
        });

    }
    // Initializing the variables
    private void initVariables() {
        mIsInitialized = true;
        // Attaches the recorder into the video container with camera id -1 and the flash mode and
        // duration limit set earlier; onCameraAvailable may later replace it with a front camera.
        mRecMediaFrag = RecordMediaFragment.attachFragment(getChildFragmentManager(), R.id.fl_fragment_read_text_video_container, -1,
                mFlashMode, true, maxDuration);

        mAnswer = new Type91Answer();
        mBus = EventBus.getDefault();
    }

    // Setup the UI
    private void setupUi() {
        tvTitle.setText(mData.getTitle());
        tvText.setText(mData.getText());
        // isPassed comes from the base class; a passed template still shows its text but offers no
        // recording.
        snapButton.setVisibility(isPassed ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void startLoadingTemplate() {

    }

    @Override
    protected void completeLoadingTemplate(Template template) {
        // Parses the template's JSON data into the title and text used by setupUi.
        mData = new Gson().fromJson(getTemplate().getData(), Type1Data.class);
        setupUi();
    }

    // Ticks the timer once a second
    private Runnable mTimerThread = new Runnable() {
        @Override
        public void run() {
            // Pre-incrementing means the first tick, posted one second after recording starts,
            // shows 00:01; the runnable then re-posts itself every second until resetTimer removes
            // it.
            setTimerText(++elapsedSeconds);
            handler.postDelayed(this, 1000);
        }
    };

    // Set the text for the timer
    private void setTimerText(int sec) {
        // For example, 125 seconds gives 2 and 5 and shows "02:05"; minutes are not capped, so
        // 3600 shows "60:00".
        int minutes = sec / 60;
        int seconds = sec % 60;
        tvTimer.setText(String.format(Locale.getDefault(), "%02d%s%02d", minutes, ":", seconds));
    }

    // Resets the timer
    private void resetTimer() {
        if (mIsInitialized) {
            // Removing the runnable first means no queued tick can advance the count after it is
            // zeroed.
            handler.removeCallbacks(mTimerThread);
            elapsedSeconds = 0;
            setTimerText(elapsedSeconds);
        }
    }

    @Override
    public void onCameraAvailable(Camera camera) {
        // Rebuilt on each call: every camera index is grouped under its facing value, so a back
        // camera 0 and a front camera 1 give BACK to [0] and FRONT to [1].
        mCameraTypes = new HashMap<>();
        int cameraNum = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo;
        for (int i = 0; i < cameraNum; i++) {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (!mCameraTypes.containsKey(cameraInfo.facing))
                mCameraTypes.put(cameraInfo.facing, new ArrayList<Integer>());

            mCameraTypes.get(cameraInfo.facing).add(i);
        }

        // The recorder is reattached with the first front camera only when one exists, it differs
        // from the camera already chosen and the current recorder is usable; storing
        // mCurrCameraType afterwards means a later call with the same front camera leaves the
        // recorder in place.
        if (!mCameraTypes.isEmpty() && mCameraTypes.containsKey(Camera.CameraInfo.CAMERA_FACING_FRONT)
                && mCurrCameraType != mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_FRONT).get(0) && Util.isFragmentOk(mRecMediaFrag)) {
            mRecMediaFrag = RecordMediaFragment.attachFragment(getChildFragmentManager(), R.id.fl_fragment_read_text_video_container,
                    mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_FRONT).get(0), mFlashMode, true, maxDuration);
            mCurrCameraType = mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_FRONT).get(0);
        }
        Camera.Parameters params = camera.getParameters();
        params.getSupportedFlashModes();
    }

    @Override
    public void onDisplayOrientationRotate(int orientation) {

    }

    @Override
    public void onRecordVideoStart() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onRecordVideoStart"), "is called");
        // The first tick is delayed a full second so the shown count matches the elapsed time.
        handler.postDelayed(mTimerThread, 1000);
    }

    @Override
    public void onRecordVideoStop() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onRecordVideoStop"), "is called");
        // Clears the timer back to 00:00 and returns the button to its idle look.
        resetTimer();
        snapButton.setIdleState();
    }

    @Override
    public void onRecordVideoCompleted(String outputFilePath) {
        String TAG = Util.stringsToPath(BASIC_TAG, "onRecordVideoCompleted");
        LogUtil.log(TAG, String.format("outputFilePath: %s", outputFilePath));
        // Storing the URI enables playback from the thumbnail and lets onSubmitClick succeed.
        recordedVideoUri = Uri.parse(outputFilePath);
        vt.setVideoThumbnail(recordedVideoUri);
        // The live preview container is hidden and the thumbnail is shown in its place.
        flVideoContainer.setVisibility(View.GONE);
        vt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordMediaFailed(String mess) {
        String TAG = Util.stringsToPath(BASIC_TAG, "onRecordMediaFailed");
        LogUtil.log(Log.ERROR, TAG, String.format("error: %s", mess));
        // Re-enables the button that onVideoSnapEnd disabled so the user can try again.
        snapButton.setEnabled(true);
        Util.showLongNotification(getActivity(), mess);
    }

    @Override
    public boolean onSubmitClick() {
        // Submission proceeds only with a recorded video; otherwise a message is shown if the
        // fragment is still usable.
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
        uploadVideo();
    }

    // Uploads the video to the Server
    private void uploadVideo() {
        // Relies on recordedVideoUri being set, which onSubmitClick requires, and on mAnswer from
        // initVariables; the path is written before the fragment check, and the service intent is
        // built from the activity alone.
        mAnswer.setFilePath(recordedVideoUri.getPath());
        if (Util.isFragmentOk(this)) {
            mBus.post(new EventMediaUploaded.StartLoading());
            getActivity().startService(UploadMediaAnswerService.getIntent(getActivity()));
        }
    }
}
