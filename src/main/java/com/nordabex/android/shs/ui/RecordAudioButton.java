/*
 * Turns RecordButton into an audio recorder. It registers itself as the progress button's
 * callback, mirrors each start, pause, resume and completion onto an AudioRecorder, and then
 * relays them to its own Callback. Callers first run setup with a positive length. startRecording
 * then checks the record-audio permission, and myStartRecording picks a file path, builds the
 * recorder and hands control to RecordButton's countdown or start. Each recorder call disables the
 * button until its asynchronous listener answers, and a failure re-enables it and resets the view.
 * Completion reports the file path, resets the view and clears mFilePath.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import com.github.lassana.recorder.AudioRecorder;
import com.github.lassana.recorder.AudioRecorderBuilder;
import com.gun0912.tedpermission.PermissionListener;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.PermissionUtil;
import com.nordabex.android.shs.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class RecordAudioButton extends RecordButton implements RecordProgressButton.Callback {

// 1 : VARIABLES
    public static final String BASIC_TAG = RecordAudioButton.class.getName();

    private String mFilePath;
    private Callback mCallback;

    private AudioRecorder mRecorder;

// 2 : INIT-PART
    public RecordAudioButton(Context context) {
        this(context, null);
    }

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Routes RecordProgressButton's events to the overrides below, which is how changes in the
        // button's state reach the recorder.
        setCallback(this);
    }

// 3 : OVERRIDDEN-PART
 /* Recorder callback */
    @Override public void onStartRecording() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onStartRecording"), "called");
        // With no recorder built yet, the start event is ignored. The button stays disabled while
        // AudioRecorder starts asynchronously, so a second tap cannot overlap the call.
        if (mRecorder != null) {
            setEnabled(false);
            mRecorder.start(new AudioRecorder.OnStartListener() {
                @Override public void onStarted() {
                    setEnabled(true);
                    if (mCallback != null)
                        mCallback.onStartRecording();
                }
                @Override public void onException(Exception e) {
                    if (e != null) e.printStackTrace();
                    setEnabled(true);
                    // A failed start returns the view to its default icon, and mFilePath is kept,
                    // so a retry records to the same path.
                    reset();
                }
            });
        }
    }
    @Override public void onPauseRecording() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onPauseRecording"), "called");
        // Only a running recording can be paused; in any other recorder state the event is
        // dropped.
        if (mRecorder != null && mRecorder.isRecording()) {
            setEnabled(false);
            mRecorder.pause(new AudioRecorder.OnPauseListener() {
                @Override public void onPaused(String activeRecordFileName) {
                    // The recorder reports which file it paused, and any name other than mFilePath
                    // is treated as fatal.
                    if (!mFilePath.equals(activeRecordFileName))
                        throw new RuntimeException("Active record file is different than original file path");
                    setEnabled(true);
                    if (mCallback != null)
                        mCallback.onPauseRecording();
                }
                @Override public void onException(Exception e) {
                    setEnabled(true);
                    if (e != null) e.printStackTrace();
                    // After a failed pause, the recorder is cancelled and the view reset, so that
                    // session cannot be resumed.
                    mRecorder.cancel();
                    reset();
                }
            });
        }
    }
    @Override public void onResumeRecording() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onResumeRecording"), "called");
        // Resuming goes through the same AudioRecorder.start call as the first start and is
        // guarded here by isPaused.
        if (mRecorder != null && mRecorder.isPaused()) {
            setEnabled(false);
            mRecorder.start(new AudioRecorder.OnStartListener() {
                @Override public void onStarted() {
                    setEnabled(true);
                    if (mCallback != null)
                        mCallback.onResumeRecording();
                }
                @Override public void onException(Exception e) {
                    setEnabled(true);
                    if (e != null) e.printStackTrace();
                    mRecorder.cancel();
                    reset();
                }
            });
        }
    }
    @Override public void onCompleteRecording() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onCompleteRecording");
        LogUtil.log(TAG, "called");

        // Completion has two routes: a running recording is paused first and reported from the
        // pause listener, while an already paused one is reported at once.
        if (mRecorder != null && mRecorder.isRecording()) {
            setEnabled(false);
            mRecorder.pause(new AudioRecorder.OnPauseListener() {
                @Override public void onPaused(String activeRecordFileName) {
                    if (!mFilePath.equals(activeRecordFileName))
                        throw new RuntimeException("Active record file is different than ");
                    LogUtil.log(TAG, String.format("File path: %s", mFilePath));
                    setEnabled(true);
                    if (mCallback != null)
                        mCallback.onCompleteRecording(mFilePath);

                    // Reset and clearing the path come after the callback, so the listener still
                    // receives the finished file's path.
                    reset();
                    mFilePath = null;
                }
                @Override public void onException(Exception e) {
                    setEnabled(true);
                    if (e != null) e.printStackTrace();
                    mRecorder.cancel();
                    reset();
                }
            });
        } else if (mRecorder != null && mRecorder.isPaused()) {
            // Already paused, the file is the finished record.
            if (mCallback != null)
                mCallback.onCompleteRecording(mFilePath);
            reset();
            mFilePath = null;
        }
    }
    @Override public void onRecordTick(long millis) {
        // Ticks are forwarded only while audio is actually recording, so ticks during a pause or a
        // pending start are dropped.
        if (mRecorder != null && mRecorder.isRecording())
            if (mCallback != null)
                mCallback.onRecordTick(millis);
    }

/* Record button */
    @Override protected void realStartRecording() {
        super.realStartRecording();
    }

// 4 : METHODS
    @Override public void startRecording() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "startRecording"), "called");
        // setup, or the recordLength attribute read by RecordButton, must have set a positive
        // length before recording can begin.
        if (getLengthMillis() <= 0)
            throw new RuntimeException("Length is not set");

        // If the permission is already held, recording starts at once; otherwise it starts from
        // the grant callback.
        if (PermissionUtil.hasRecordAudioPermissions(getContext()))
            myStartRecording();
        else PermissionUtil.askRecordAudioPermissions(getContext(), new PermissionListener() {
            @Override public void onPermissionGranted() {
                myStartRecording();
            }
            @Override public void onPermissionDenied(ArrayList<String> arrayList) {

            }
        });
    }
    /**
     * Configures a record whose file path is generated when recording starts
     * @param seconds - length of record in seconds
     * @param withCountdown - show countdown before start record
     * @param callback
     */
    public void setup(final long seconds, final boolean withCountdown, final Callback callback) {
        setup(seconds, withCountdown, null, callback);
    }
    /**
     * @param seconds - length of record in seconds
     * @param withCountdown - show countdown before start record
     * @param filePath - record file name
     * @param callback
     */
    public void setup(final long seconds, final boolean withCountdown, final String filePath, final Callback callback) {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "setup"), "called");
        // Zero or negative lengths are rejected. For example, setup(15, true, null, cb) sets a 15
        // second length and turns on RecordButton's 5 second countdown.
        if (seconds <= 0)
            throw new RuntimeException("Seconds must be positive number");
        setLength(seconds);
        setWithCountdown(withCountdown);
        // Setting the path here replaces any path left over from an earlier record.
        mFilePath = filePath;
        mCallback = callback;
    }

// 6 : PRIVATE-PART
    private void myStartRecording() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "myStartRecording"), "called");

        // A recorder that is still running blocks a new start: it is paused, and a
        // RuntimeException stops this call.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.pause(null);
            throw new RuntimeException("Another audio is recording!");
        }

        if (Util.isStringNull(mFilePath)) {
            // Creates a file in the music directory with the audio prefix and suffix.
            File file = Util.getFile(getContext(), Environment.DIRECTORY_MUSIC, Constants.AUDIO_PREFIX,
                    Constants.OUTPUT_AUDIO_SUFFIX);
            if (file == null)
                throw new RuntimeException("Can't create media file!");
            mFilePath = file.getAbsolutePath();
        }
        // A new recorder targeting mFilePath is built for every start, and super.startRecording
        // runs only after it exists, so the start event that follows finds mRecorder set.
        mRecorder = AudioRecorderBuilder.with(getContext())
                .fileName(mFilePath)
                .config(AudioRecorder.MediaRecorderConfig.DEFAULT)
                .loggable()
                .build();
        super.startRecording();
    }

// 10 : INTERFACES
    public interface Callback {

        void onStartRecording();
        void onPauseRecording();
        void onResumeRecording();
        void onCompleteRecording(String filePath);
        void onRecordTick(long millis);
    }

}
