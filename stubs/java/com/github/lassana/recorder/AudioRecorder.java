/*
 * Stand-in for the lassana recorder library (not served by any registry). Records audio into one
 * file through the platform's MediaRecorder; a pause stops the recorder, and a later start
 * resumes it.
 */
package com.github.lassana.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecorder {

    private static final String TAG = AudioRecorder.class.getName();

    public enum Status {STATUS_READY_TO_RECORD, STATUS_RECORDING, STATUS_RECORD_PAUSED}

    /**
     * How the MediaRecorder is set up.
     */
    public static class MediaRecorderConfig {
        public static final MediaRecorderConfig DEFAULT = new MediaRecorderConfig(
                MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.AudioEncoder.AAC);

        final int mAudioSource;
        final int mOutputFormat;
        final int mAudioEncoder;

        public MediaRecorderConfig(int audioSource, int outputFormat, int audioEncoder) {
            mAudioSource = audioSource;
            mOutputFormat = outputFormat;
            mAudioEncoder = audioEncoder;
        }
    }

    public interface OnStartListener {
        void onStarted();

        void onException(Exception e);
    }

    public interface OnPauseListener {
        void onPaused(String activeRecordFileName);

        void onException(Exception e);
    }

    private final String mFileName;
    private final MediaRecorderConfig mConfig;
    private final boolean mLoggable;
    private MediaRecorder mRecorder;
    private Status mStatus = Status.STATUS_READY_TO_RECORD;

    AudioRecorder(Context context, String fileName, MediaRecorderConfig config, boolean loggable) {
        mFileName = fileName;
        mConfig = config;
        mLoggable = loggable;
    }

    public void start(OnStartListener listener) {
        try {
            if (mStatus == Status.STATUS_RECORD_PAUSED) {
                // This stub pauses and resumes through MediaRecorder.pause and resume, which the
                // platform has only from API level 24. The lassana library instead records each
                // stretch to a separate file and appends it to the main one, which also works on
                // older devices.
                mRecorder.resume();
            } else {
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(mConfig.mAudioSource);
                mRecorder.setOutputFormat(mConfig.mOutputFormat);
                mRecorder.setAudioEncoder(mConfig.mAudioEncoder);
                mRecorder.setOutputFile(mFileName);
                mRecorder.prepare();
                mRecorder.start();
            }
            mStatus = Status.STATUS_RECORDING;
            log("recording " + mFileName);
            if (listener != null) listener.onStarted();
        } catch (Exception e) {
            if (listener != null) listener.onException(e);
        }
    }

    public void pause(OnPauseListener listener) {
        try {
            mRecorder.pause();
            mStatus = Status.STATUS_RECORD_PAUSED;
            log("paused " + mFileName);
            if (listener != null) listener.onPaused(mFileName);
        } catch (Exception e) {
            if (listener != null) listener.onException(e);
        }
    }

    /**
     * Stops the recording and drops its file.
     */
    public void cancel() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded
            }
            mRecorder.release();
            mRecorder = null;
        }
        new java.io.File(mFileName).delete();
        mStatus = Status.STATUS_READY_TO_RECORD;
    }

    public boolean isRecording() {
        return mStatus == Status.STATUS_RECORDING;
    }

    public boolean isPaused() {
        return mStatus == Status.STATUS_RECORD_PAUSED;
    }

    private void log(String msg) {
        if (mLoggable) Log.d(TAG, msg);
    }
}
