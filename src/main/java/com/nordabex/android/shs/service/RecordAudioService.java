/*
 * Records microphone audio to a file as a started, unbound service driven by intents. Callers
 * build intents with the static factories. Each intent carries a mode, and a recording intent also
 * carries the output path. onStartCommand acts only when the mode differs from the last one it
 * handled. Recording replaces the recorder with a freshly configured one that writes MPEG-4.
 * Release stops and frees the recorder, and onDestroy does the same.
 */
package com.nordabex.android.shs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nordabex.android.shs.utils.Util;

import java.io.IOException;

public class RecordAudioService extends Service {

    public static final String BASIC_TAG = RecordAudioService.class.getName();

    private static final String BUNDLE_MODE = "mode";
    private static final String BUNDLE_FILE_PATH = "file_path";

    private static final int MODE_RECORDING = 1;
    private static final int MODE_PAUSE = 2;
    private static final int MODE_RELEASE = 3;
    /**
     * Last mode handled. It starts at 0, which matches no mode, so the first recording intent is
     * acted on.
     */
    private int mCurrMode;

    private MediaRecorder mRecorder;
    private String mFilePath;

    public RecordAudioService() {}

    public static Intent getRecordingIntent(Context context, String filePath) {
        Intent intent = new Intent(context, RecordAudioService.class);
        intent.putExtra(BUNDLE_MODE, MODE_RECORDING);
        intent.putExtra(BUNDLE_FILE_PATH, filePath);
        return intent;
    }

    public static Intent getPauseIntent(Context context) {
        Intent intent = new Intent(context, RecordAudioService.class);
        intent.putExtra(BUNDLE_MODE, MODE_PAUSE);
        return intent;
    }

    public static Intent getReleaseIntent(Context context) {
        Intent intent = new Intent(context, RecordAudioService.class);
        intent.putExtra(BUNDLE_MODE, MODE_RELEASE);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created here so that release has a recorder to stop and free even when the first command
        // is not a recording.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            int mode = intent.getIntExtra(BUNDLE_MODE, -1);

            // A repeated mode is ignored. For example, a second recording intent with another path
            // while recording does nothing, but record, release, record starts anew.
            if (mCurrMode != mode) {
                mCurrMode = mode;

                switch (mCurrMode) {
                    case MODE_RECORDING:
                        mFilePath = intent.getStringExtra(BUNDLE_FILE_PATH);
                        record();
                        break;
                    case MODE_PAUSE:
                        pause();
                        break;
                    case MODE_RELEASE:
                        release();
                        break;
                    default:
                        break;
                }
            }
        }

        // The base result lets the system restart the service with a null intent, which the check
        // above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so control goes only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private void record() {
        // Frees the previous recorder, whether it came from onCreate or an earlier recording,
        // before replacing it.
        release();
        // A released recorder takes no more settings, so each recording starts with a new one.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        try {
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            // Logged, and the mode cleared, so a repeat recording intent is acted on.
            e.printStackTrace();
            mCurrMode = 0;
        }
    }

    private void pause() {

    }

    private void release() {
        try {
            // stop() throws when nothing is recording. Catching everything keeps onDestroy and
            // release intents from crashing the service, and the recorder is released either way.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.release();
    }
}
