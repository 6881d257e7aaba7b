/*
 * Records video from the camera held by the parent media fragment and reports each stage to the
 * host activity through OnRecordMediaCallback. Camera id, flash mode, audio flag and maximum
 * length in seconds travel in the arguments bundle and are copied into fields in
 * onActivityCreated. A recording cycle starts with prepareVideoRecorder, which unlocks the camera
 * and configures a new MediaRecorder, then start and stop. stop releases the recorder and locks
 * the camera again. mIsRecording tracks which half of the cycle the fragment is in, and pausing
 * during a recording stops it and deletes the unfinished file.
 */
package com.nordabex.android.shs.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceView;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.fragments.abstracts.AMediaFragment;
import com.nordabex.android.shs.utils.CameraUtil;
import com.nordabex.android.shs.utils.ExternalMemoryUtil;
import com.nordabex.android.shs.utils.InternalMemoryUtil;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;
import com.nordabex.android.shs.video.RecordSettings;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecordMediaFragment extends AMediaFragment
    implements MediaRecorder.OnInfoListener {
    public static final String BASIC_TAG = RecordMediaFragment.class.getName();

    private static final String VIDEO_FILE_PREFFIX = "VID_";
    private static final String PHOTO_FILE_PREFFIX = "PIC_";

    private static final String BUNDLE_CAMERA_ID = "camera_id";
    private static final String BUNDLE_FLASH_MODE = "flash_mode";
    private static final String BUNDLE_WITH_AUDIO = "with_audio";
    private static final String BUNDLE_MAX_DURATION = "max_duration";

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface OnRecordMediaCallback {
        void onRecordMediaFailed(String msg);
        void onRecordVideoStart();
        void onRecordVideoStop();
        void onRecordVideoCompleted(String videoFilePath);
        void onCameraAvailable(Camera camera);
        void onDisplayOrientationRotate(int orientation);
    }

    /**
     * sec becomes the maximum duration; a value of 0 or less sets no limit on the recorder.
     */
    public static RecordMediaFragment getInstance(int cameraId, String flashMode,
                                                  boolean withAudio, int sec) {
        RecordMediaFragment f = new RecordMediaFragment();
        Bundle b = new Bundle();

        b.putInt(BUNDLE_CAMERA_ID, cameraId);
        b.putString(BUNDLE_FLASH_MODE, flashMode);
        b.putBoolean(BUNDLE_WITH_AUDIO, withAudio);
        b.putInt(BUNDLE_MAX_DURATION, sec);
        f.setArguments(b);

        return f;
    }

    public static RecordMediaFragment attachFragment(FragmentManager fragmentManager,
     int frameContainerId, int cameraId, String flashMode, boolean withAudio, int sec) {
        // Any earlier instance with the same tag is removed in the same transaction, so the new
        // one replaces it. Commit runs later, so the returned fragment is not yet attached.
        RecordMediaFragment f =
                (RecordMediaFragment) fragmentManager.findFragmentByTag(BASIC_TAG);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (f != null) {
            transaction.remove(f);
        }

        f = getInstance(cameraId, flashMode, withAudio, sec);
        transaction.add(frameContainerId, f, BASIC_TAG);
        transaction.commit();

        return f;
    }

    /**
     * Created by prepareVideoRecorder and set back to null by releaseMediaRecorder.
     */
    private MediaRecorder mMediaRecorder;
    private OnRecordMediaCallback mOnRecordMediaCallback;
    /**
     * True from startRecording until stopRecording; start, stop, toggle and onPause all branch on
     * it.
     */
    private boolean mIsRecording;
    /**
     * Path of the current recording; onPause deletes this file if the recording is cut short.
     */
    private String mVideoOutputFilePath;
    private int mCameraId;
    private int mMaxDuration;
    private boolean mWithAudio;
    private String mFlashMode;

    public RecordMediaFragment() {
        // Required empty public constructor
    }

    /**
     * Calling this while already recording does nothing.
     */
    public void startRecordVideo() {
        if (!mIsRecording) {
            toggleRecordVideo();
        }
    }

    public void stopRecordVideo() {
        if (mIsRecording) {
            toggleRecordVideo();
        }
    }

    /**
     * When stopping, stopRecording first reports onRecordVideoStop, then the file path is reported
     * as completed. When preparation fails, the recorder is released and the host gets a failure
     * message instead of onRecordVideoStart.
     */
    public void toggleRecordVideo() {
        String TAG = Util.stringsToPath(BASIC_TAG, "toggleRecordVideo");

        if (mIsRecording) {
            LogUtil.log(TAG, "stop recording");
            stopRecording();
            mOnRecordMediaCallback.onRecordVideoCompleted(mVideoOutputFilePath);
        } else {
            LogUtil.log(TAG, "prepare video recorder");
            if (prepareVideoRecorder()) {
                LogUtil.log(TAG, "media recorder is prepared, start recording");
                startRecording();
            } else {
                LogUtil.log(TAG, "media recorder is not prepared, release it");
                releaseMediaRecorder();
                mOnRecordMediaCallback.onRecordMediaFailed(getString(R.string.msg_cant_prepare_camera_for_recording));
            }
        }
    }


    @Override
    public int getCameraId() {
        return mCameraId;
    }

    @Override
    protected String getFlashMode() {
        return mFlashMode;
    }

    /**
     * Asks the camera for its supported preview sizes and lets CameraUtil pick one for the surface
     * view's measured width and height. The chosen size is then written back into the camera
     * parameters.
     */
    @Override
    protected void setPreviewSize(Camera camera, SurfaceView surfaceView) {
        String TAG = Util.stringsToPath(BASIC_TAG, "setPreviewSize");
        List<Camera.Size> previewSizes = camera.getParameters()
                .getSupportedPreviewSizes();
        Camera.Size optSize = CameraUtil.getOptimalPreviewSize(previewSizes,
                surfaceView.getMeasuredWidth(), surfaceView.getMeasuredHeight());

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(optSize.width, optSize.height);
        camera.setParameters(parameters);

        LogUtil.log(TAG, "Surface view width " + surfaceView.getMeasuredWidth()
                + " surface view height " + surfaceView.getMeasuredHeight());
        LogUtil.log(TAG, "Best width " + optSize.width + " best height " + optSize.height);
    }

    @Override
    protected void onCameraAvailable(Camera camera) {
        mOnRecordMediaCallback.onCameraAvailable(camera);
    }

    @Override
    protected void onDisplayOrientationRotate(int orientation) {
        mOnRecordMediaCallback.onDisplayOrientationRotate(orientation);
    }

    @Override
    protected void onMediaError(String msg) {
        mOnRecordMediaCallback.onRecordMediaFailed(msg);
    }

    /**
     * Casts the host activity to the callback, replacing the plain ClassCastException with one
     * that names the required interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mOnRecordMediaCallback = (OnRecordMediaCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnRecordMediaCallback.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArgs();
    }

    /**
     * A recording still running at pause is not kept: it is stopped, its file deleted and the user
     * notified. Otherwise only the recorder is released. The parent's onPause runs last, after the
     * recorder is gone.
     */
    @Override
    public void onPause() {
        String TAG = Util.stringsToPath(BASIC_TAG, "onPause");

        LogUtil.log(TAG, String.format("is recording: %s", mIsRecording));
        if (mIsRecording) {
            LogUtil.log(TAG, "stop recording and release camera");
            stopRecording();

            LogUtil.log(TAG, "delete recorded video");
            File f = new File(mVideoOutputFilePath);
            f.delete();

            Util.showLongNotification(getActivity(),
                    getString(R.string.msg_video_has_been_deleted));
        } else {
            LogUtil.log(TAG, "release media recorder and camera");
            releaseMediaRecorder();
        }

        super.onPause();
    }

    /**
     * Missing keys fall back to 0 for the camera id, null for the flash mode, false for audio and
     * -1 for the duration, which leaves the length unlimited.
     */
    private void initArgs() {
        Bundle b = getArguments();

        mCameraId = b.getInt(BUNDLE_CAMERA_ID);
        mFlashMode = b.getString(BUNDLE_FLASH_MODE, null);
        mWithAudio = b.getBoolean(BUNDLE_WITH_AUDIO);
        mMaxDuration = b.getInt(BUNDLE_MAX_DURATION, -1);
    }

    /**
     * mMediaRecorder must already be prepared, so this runs only after prepareVideoRecorder
     * returned true.
     */
    private void startRecording() {
        mMediaRecorder.start();

        mIsRecording = true;
        mOnRecordMediaCallback.onRecordVideoStart();
    }

    private void stopRecording() {
        // MediaRecorder.stop throws RuntimeException when it has no valid data, for example when
        // stopped right after start. The exception is only printed so the cleanup below still
        // runs.
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseMediaRecorder();
        getCamera().lock();

        mIsRecording = false;
        mOnRecordMediaCallback.onRecordVideoStop();
    }

    private void releaseMediaRecorder(){
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   //clear recorder configuration
            mMediaRecorder.release();
            mMediaRecorder = null;
            getCamera().lock();   //locks the camera for itself
        }
    }

    /**
     * Returns true only when a camera exists, an output path was made and prepare succeeded. If
     * the path is null or prepare fails, the recorder is released, which also locks the camera
     * again.
     */
    private boolean prepareVideoRecorder() {
        String TAG = Util.stringsToPath(BASIC_TAG, "prepareVideoRecorder");
        boolean result = false;
        Camera camera = getCamera();
        if (camera != null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOnInfoListener(this);
            camera.unlock();   //unlocks the camera to pass it to media recorder
            mMediaRecorder.setCamera(camera);

            mVideoOutputFilePath = getMediaFilePath(true);
            if (mVideoOutputFilePath == null) {
                releaseMediaRecorder();
                LogUtil.log(Log.ERROR, TAG, "can't create output file path");
            } else {
                RecordSettings.prepareForTablets(mMediaRecorder,
                        mVideoOutputFilePath,
                        mWithAudio);
                mMediaRecorder.setPreviewDisplay(getSurfaceHolder().getSurface());
                // Tags the output with the parent's current display orientation as its rotation.
                mMediaRecorder.setOrientationHint(getCurrDisplayOrientation());
                if (mMaxDuration > 0) {
                    // The limit is in milliseconds, e.g. 30 seconds becomes 30000; reaching it
                    // triggers onInfo.
                    mMediaRecorder.setMaxDuration(mMaxDuration * 1000);
                }

                try {
                    mMediaRecorder.prepare();
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    releaseMediaRecorder();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    releaseMediaRecorder();
                }
            }
        }

        return result;
    }

    /**
     * When the recorder reports the maximum duration reached, stopRecordVideo ends the recording
     * through the normal path, so the host still gets onRecordVideoCompleted with the file.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecordVideo();
        }
    }

    /**
     * Chooses the Movies or Pictures directory by isVideo, using external storage when it is
     * writable and internal storage otherwise. The file name is VID_ plus the current time in
     * milliseconds plus the video suffix. Returns null when no directory is available.
     */
    private String getMediaFilePath(boolean isVideo) {
        File mediaFile = null;

        String dirName;
        File dir;

        if (isVideo) {
            dirName = Environment.DIRECTORY_MOVIES;
        } else {
            dirName = Environment.DIRECTORY_PICTURES;
        }

        if (ExternalMemoryUtil.isExternalStorageWritable()) {
            dir = ExternalMemoryUtil.getDirectory(getActivity(), dirName);
        } else {
            dir = InternalMemoryUtil.getDirectory(getActivity(), dirName);
        }

        if (dir != null) {
            mediaFile = new File(dir, VIDEO_FILE_PREFFIX
                    + System.currentTimeMillis() + Constants.OUTPUT_VIDEO_SUFFIX);
        }

        return ((mediaFile != null) ? mediaFile.getAbsolutePath() : null);
    }
}
