/*
 * Plays one local audio file whose path arrives in the launching intent, showing elapsed time as
 * mm:ss and a play/pause toggle. onCreate must create the MediaPlayer before listeners, toolbar or
 * views touch it, and it closes the screen if the player cannot be made. While playing, a Timer
 * fires once a second on its own thread and posts updateViews to the UI thread. Pause, track
 * completion and onDestroy each stop that timer, and onDestroy also releases the player.
 */
package com.nordabex.android.shs.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays an audio file.
 */
public class PlayAudioActivity extends AActivity {
    /**
     * Extra key shared by getIntent, which writes the path, and initArgs, which reads it back.
     */
    private static final String BUNDLE_FILE_PATH = "file_path";

    public static final String BASIC_TAG = PlayAudioActivity.class.getName();

    @Bind(R.id.toolbar_activity_play_audio_details)
    Toolbar toolbar;

    @Bind(R.id.ib_activity_play_audio_play_pause)
    ImageButton ibPlayPause;

    @Bind(R.id.tv_activity_play_audio_time)
    TextView tvTime;

    /**
     * Recreated on every play, because a cancelled Timer cannot be scheduled again.
     */
    private Timer mTimer;
    private MyTimerTask mTimerTask;
    /**
     * Null when the file could not be opened, and again after onDestroy.
     */
    private MediaPlayer mPlayer;

    private String mFilePath;

    /**
     * The path must not be null: initVariables passes it to new File, which rejects null.
     */
    public static Intent getIntent(Context context, String filePath) {
        Intent intent = new Intent(context, PlayAudioActivity.class);

        intent.putExtra(BUNDLE_FILE_PATH, filePath);

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        ButterKnife.bind(this);

        // initArgs must run first because initVariables reads mFilePath to build the player.
        initArgs();
        initVariables();
        // MediaPlayer.create gives no player for a missing or undecodable file: the screen closes
        // as on a player error.
        if (mPlayer == null) {
            Util.showLongNotification(this, "An error occurred! The file can't be played.");
            finish();
            return;
        }
        setupUi();
        initListeners();
        updateViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's back arrow behaves like the system back button and closes this
                // screen.
                super.onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer first means no new ticks are queued while the player is torn down.
        stopTimer();

        // Releasing frees the player's native resources. The player must not be used after this,
        // so it is dropped, and a tick already posted skips its update.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        super.onDestroy();
    }

    private void initArgs() {
        mFilePath = getIntent().getStringExtra(BUNDLE_FILE_PATH);
    }

    private void initVariables() {
        String TAG = Util.stringsToPath(BASIC_TAG, "initVariables");

        mTimerTask = new MyTimerTask();

        // MediaPlayer.create also prepares the player, so duration and position can be read
        // straight away.
        mPlayer = MediaPlayer.create(this, Uri.fromFile(new File(mFilePath)));
        if (mPlayer == null) return;
        LogUtil.log(TAG, String.format("duration: %s", mPlayer.getDuration()));
    }

    private void setupUi() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Handle toolbar's back-arrow being clicked
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initListeners() {
        ibPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    pause();

                } else {
                    play();
                }

                // Refreshes the icon and time at once instead of waiting for the next tick.
                updateViews();
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stop the once-a-second refresh when the track ends. updateViews then shows the
                // play icon because isPlaying is false. Back at the start, play replays the track.
                stopTimer();
                mPlayer.seekTo(0);

                updateViews();
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Util.showLongNotification(PlayAudioActivity.this,
                        String.format("An error occurred! what: %s, extra: %s", what, extra));

                finish();

                return true;
            }
        });
    }

    private void play() {
        mPlayer.start();

        // Cancels any timer left from an earlier play so that only one timer ever ticks.
        stopTimer();
        mTimer = new Timer();
        // A TimerTask can only be scheduled once
        mTimerTask = new MyTimerTask();
        // Delay 0 gives a first tick right away, then one every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void updateViews() {
        // Update time
        int currMillis = mPlayer.getCurrentPosition();
        // Example: 125400 ms gives 125 s, then 2 minutes and 5 seconds, shown as "02:05"; minutes
        // are not capped, so 3700 s shows "61:40".
        int seconds = currMillis / 1000;
        int minutes = 0;
        // Below a minute, minutes stay 0 and seconds are shown unchanged, e.g. 42 s gives "00:42".
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }

        tvTime.setText(String.format("%02d:%02d", minutes, seconds));

        // Update play/pause buttons' icon
        ibPlayPause.setImageResource(
                mPlayer.isPlaying() ? R.drawable.ic_pause_black_36dp : R.drawable.ic_play_arrow_black_36dp);
    }

    private void pause() {
        mPlayer.pause();
        stopTimer();
    }

    /**
     * mTimer is left set after cancel; a later cancel on the same Timer has no further effect.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    /**
     * run executes on the Timer's background thread, and views may only be changed on the UI
     * thread, so the update is posted there.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) updateViews();
                }
            });
        }
    }
}
