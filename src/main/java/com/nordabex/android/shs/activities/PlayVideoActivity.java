/*
 * Streams a video, given as a URI string in the launching intent, into an ExoMedia video view.
 * onCreate reads the URI and shows a buffering dialog before handing the URI to the view, so the
 * dialog is already up while loading starts. When the view reports it is prepared, the dialog is
 * closed and playback begins. Cancelling the dialog closes the screen, and onDestroy stops polling
 * and playback and closes the dialog.
 */
package com.nordabex.android.shs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.EMVideoView;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.utils.LogUtil;

public class PlayVideoActivity extends AActivity {

    //region Constants
    public static final String BASIC_TAG = PlayVideoActivity.class.getName();

    /**
     * Extra key written by getIntent and read by initExtras.
     */
    private static final String BUNDLE_URL = "url";
    //endregion

    //region Views
    @Bind(R.id.vv_activity_play_video)
    EMVideoView vv;
    //endregion

    //region Variables
    private ProgressDialog pd;

    private String mUrl;
    //endregion

    //region Static methods
    public static Intent getIntent(Context context, String url) {
        // The url is later passed to Uri.parse, so any URI string the video view can load is
        // accepted.
        Intent intent = new Intent(context, PlayVideoActivity.class);

        intent.putExtra(BUNDLE_URL, url);

        return intent;
    }
    //endregion

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);

        initExtras();
        setupUi();
    }

    @Override
    protected void onDestroy() {
        // The player, its polling and the buffering dialog go with the screen.
        vv.stopProgressPoll();
        vv.stopPlayback();
        pd.dismiss();
        super.onDestroy();
    }

    //region Initialization methods
    private void initExtras() {
        mUrl = getIntent().getStringExtra(BUNDLE_URL);
    }
    //endregion

    //region UI setup
    private void setupUi() {
        showDialog();

        startMediaController();
    }

    private void showDialog() {
        pd = new ProgressDialog(this);
        pd.setTitle("Play Video");
        pd.setMessage("Buffering...");
        pd.setIndeterminate(false);
        // Cancelling the dialog, for example with back while buffering, closes the screen instead
        // of leaving an empty player.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        pd.show();
    }

    private void startMediaController() {
        // A failure here is only logged, so the buffering dialog stays up until the user cancels
        // it.
        try {
            Uri video = Uri.parse(mUrl);
            vv.setVideoURI(video);
            vv.setPreviewImage(video);
            vv.setDefaultControlsEnabled(true);
            vv.showDefaultControls();
            vv.startProgressPoll();
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, BASIC_TAG, e.getMessage());
            e.printStackTrace();
        }

        // Close the progress bar and play the video
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pd.dismiss();
                vv.start();
            }
        });

    }
    //endregion
}
