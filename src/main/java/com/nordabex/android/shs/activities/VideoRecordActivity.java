/*
 * Runs a screen that either records a video through a RecordMediaFragment or lets the user pick an
 * existing MP4, then returns the chosen file path to the caller as a RESULT_OK extra. onCreate
 * checks recording permissions first. When they are held, it reads the optional duration limit and
 * builds the views and the fragment; otherwise it asks for them and restarts itself. The fragment
 * reports back through the callback methods, which drive a one-second timer on a main-thread
 * Handler, the snap button state and the camera and flash buttons. Switching camera or flash
 * replaces the fragment with a new one that carries the current camera id, flash mode and limit.
 */
package com.nordabex.android.shs.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gun0912.tedpermission.PermissionListener;
import com.rey.material.widget.ImageButton;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.abstracts.AActivity;
import com.nordabex.android.shs.constants.Constants;
import com.nordabex.android.shs.fragments.RecordMediaFragment;
import com.nordabex.android.shs.ui.SnapButton;
import com.nordabex.android.shs.utils.FileUtil;
import com.nordabex.android.shs.utils.IntentUtil;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.PermissionUtil;
import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoRecordActivity extends AActivity
        implements RecordMediaFragment.OnRecordMediaCallback {

    /**
     * Used as the prefix of every method log tag built with Util.stringsToPath.
     */
    public static final String BASIC_TAG = VideoRecordActivity.class.getName();

    private static final String MIME_TYPE_MP4 = "video/mp4";
    /**
     * initExtras reads this key with a default of -1, and -1 later means the caller set no limit.
     */
    private static final String BUNDLE_MAX_DURATION_SECONDS = "max_duration";

    /**
     * Key under which both a recorded path and a picked path go back to the caller.
     */
    public static final String BUNDLE_VIDEO_FILE_PATH = "video_file_path";

    /**
     * Passed unchanged to every attachFragment call.
     */
    public static final boolean WITH_AUDIO = true;
    /**
     * Set only in init. resetTimer checks it because onPause can run while permissions are still
     * being requested, when tvTimer has not been bound yet.
     */
    private boolean mIsInitialized;

    @Bind(R.id.ib_activity_take_snap_close)
    ImageButton ibClose;

    @Bind(R.id.ib_activity_take_snap_switch)
    ImageButton ibSwitch;

    @Bind(R.id.ib_activity_take_snap_flash)
    ImageButton ibFlash;

    @Bind(R.id.ib_record_video_done)
    ImageButton ibUpload;

    @Bind(R.id.snap_btn_activity_take_video)
    SnapButton snapButton;

    @Bind(R.id.tv_timer)
    TextView tvTimer;

    /**
     * Camera ids grouped by facing value; onCameraAvailable rebuilds it. The switch listener takes
     * the first id of each list. Stays null until a camera has been reported.
     */
    private Map<Integer, List<Integer>> mCameraTypes;

    private RecordMediaFragment mRecMediaFrag;
    /**
     * Seconds shown in tvTimer. mTimerThread raises it and resetTimer sets it back to zero.
     */
    private int elapsedSeconds;

    /**
     * The caller's limit in seconds, or -1 when none was given. It is passed to every fragment and
     * also caps the duration of a picked video.
     */
    private int mMaxDurationSeconds;

    /**
     * Flash mode handed to each new fragment. It starts off and changes with the flash button, and
     * it becomes null if getFlashModeOn finds no usable mode.
     */
    private String mFlashMode;

    public VideoRecordActivity() {

        mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    }


    /**
     * Launch intent with a duration limit; an intent from the other overload makes initExtras read
     * -1.
     */
    public static Intent getIntent(Context context, int maxDurationSeconds) {

        final Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtra(BUNDLE_MAX_DURATION_SECONDS, maxDurationSeconds);

        return intent;
    }


    public static Intent getIntent(Context context) {

        return new Intent(context, VideoRecordActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Views and the fragment are set up only once recording permissions are held.
        if (PermissionUtil.hasRecordVideoPermissions(this)) {

            initExtras();
            init();
        }
        else {

            // On grant, the activity restarts itself with the same intent so that the next
            // onCreate takes the permitted path. FLAG_ACTIVITY_FORWARD_RESULT passes the caller's
            // result request on to the new instance, so the returned path still reaches the
            // original caller.
            PermissionUtil.askRecordVideoPermissions(this, new PermissionListener() {
                                                         @Override
                                                         public void onPermissionGranted() {

                                                             Intent intent = getIntent();
                                                             intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                                             startActivity(intent);
                                                             finish();
                                                         }


                                                         @Override
                                                         public void onPermissionDenied(ArrayList<String> arrayList) {

                                                             // Denial closes the screen without setting a result,
                                                             // so the caller gets the default canceled result.
                                                             finish();
                                                         }
                                                     }
            );
        }
    }


    private void initExtras() {

        mMaxDurationSeconds = getIntent().getIntExtra(BUNDLE_MAX_DURATION_SECONDS, -1);
    }


    private void init() {

        mIsInitialized = true;
        // The order matters: ButterKnife.bind needs the content view in place, and initListeners
        // needs the bound fields.
        setContentView(R.layout.activity_record_video);
        ButterKnife.bind(this);
        setUiSettings();
        initListeners();
        // The first fragment gets -1 as its camera id; later switches pass real ids taken from
        // mCameraTypes.
        mRecMediaFrag = RecordMediaFragment.attachFragment(
                getFragmentManager(), R.id.fl_activity_take_snap_video_container, -1,
                mFlashMode, WITH_AUDIO, mMaxDurationSeconds
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        final String TAG = Util.stringsToPath(BASIC_TAG, "onActivityResult");

        // Only handles the result of the pick started by ibUpload; a cancelled pick or any other
        // request is ignored.
        if (requestCode == Constants.PICK_MEDIA && resultCode == RESULT_OK) {

            Uri mediaUri = data.getData();
            String mimeType = getContentResolver().getType(mediaUri);
            LogUtil.log(
                    TAG,
                    String.format("mediaUri: %s, mimeType: %s", mediaUri.toString(), mimeType)
            );

            // A resolver may know no type, as for a plain file uri: that is unsupported too.
            if (!MIME_TYPE_MP4.equals(mimeType)) {

                Util.showLongNotification(this, getString(R.string.msg_unsupported_mime_type));
            }
            else {
                String mediaPath = Util.getRealPathFromURI(this, mediaUri);
                // An oversized file shows a message with the limit in MB and leaves the screen
                // open.
                if (FileUtil.checkFileSize(mediaPath) > Constants.PARSE_FILE_MAX_SIZE_BYTES) {

                    Util.showLongNotification(
                            this, getString(
                                    R.string.msg_file_size_too_big,
                                    Constants.PARSE_FILE_MAX_SIZE_MB
                            )
                    );
                }
                else {
                    boolean isVideo = mimeType.equals(MIME_TYPE_MP4);

                    LogUtil.log(TAG, String.format("media path: %s", mediaPath));

                    if (isVideo) {

                        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
                        mMMR.setDataSource(mediaPath);
                        // The duration comes back as a millisecond string. It can be null when the
                        // file carries none, and the check below then treats the clip as too long.
                        String time = mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        mMMR.release();
                        // The caller's maximum applies where it is shorter.
                        int maxSeconds = mMaxDurationSeconds > 0
                                ? Math.min(mMaxDurationSeconds, Constants.OUTPUT_VIDEO_MAX_DURATION_SECONDS)
                                : Constants.OUTPUT_VIDEO_MAX_DURATION_SECONDS;
                        // Example: with a caller limit of 15 that is below the app maximum,
                        // maxSeconds is 15, so "14000" passes and "16000" fails. Multiplying by
                        // 1000L keeps the product in long arithmetic.
                        if (Util.isStringNotNull(time) && Long.parseLong(time) <= maxSeconds * 1000L) {

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(BUNDLE_VIDEO_FILE_PATH, mediaPath);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                        else {

                            // A rejected clip leaves the screen open so the user can record or
                            // pick again.
                            Util.showLongNotification(
                                    this, getString(
                                            R.string.msg_video_duration_is_too_long,
                                            maxSeconds
                                    )
                            );
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onPause() {

        // Stops the timer so it does not tick while the screen is hidden, and puts the shown time
        // back to 00:00.
        resetTimer();
        super.onPause();
    }

    /**************************************** VIEWS ****************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue = false;
        switch (item.getItemId()) {
        // The toolbar up arrow behaves the same as back.
        case android.R.id.home:
            onBackPressed();
            retValue = true;
            break;
        default:
            retValue = super.onOptionsItemSelected(item);
            break;
        }

        return retValue;
    }


    /**************************************** EVENTS ****************************************/

    @Override
    public void onRecordVideoStart() {

        final String TAG = Util.stringsToPath(BASIC_TAG, "onRecordVideoStart");
        LogUtil.log(TAG, "is called");
        // The first tick comes one second after recording starts. mTimerThread then reschedules
        // itself every second until resetTimer removes it.
        handler.postDelayed(mTimerThread, 1000);
    }


    @Override
    public void onRecordVideoStop() {

        final String TAG = Util.stringsToPath(BASIC_TAG, "onRecordVideoStop");
        LogUtil.log(TAG, "is called");
        resetTimer();
        // Hiding and resetting the snap button after a stop leaves this screen with no control to
        // start another recording.
        snapButton.setVisibility(View.GONE);
        snapButton.setIdleState();
    }


    @Override
    public void onRecordVideoCompleted(String outputFilePath) {

        final String TAG = Util.stringsToPath(BASIC_TAG, "onRecordVideoCompleted");
        LogUtil.log(TAG, String.format("outputFilePath: %s", outputFilePath));
        Intent returnIntent = new Intent();
        returnIntent.putExtra(BUNDLE_VIDEO_FILE_PATH, outputFilePath);
        // Returns the recorded path the same way as a picked file, then closes.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public void onRecordMediaFailed(String error) {

        final String TAG = Util.stringsToPath(BASIC_TAG, "onRecordMediaFailed");
        LogUtil.log(Log.ERROR, TAG, String.format("error: %s", error));
        // Re-enables the snap button that onVideoSnapEnd disabled, so the user can try again; the
        // error text is shown as given.
        snapButton.setEnabled(true);
        Util.showLongNotification(this, error);
    }


    @Override
    public void onDisplayOrientationRotate(int rotationInDegrees) {

    }


    @Override
    public void onCameraAvailable(Camera camera) {

        // Rebuilt on each call. Example: id 0 facing back and id 1 facing front give {BACK:[0],
        // FRONT:[1]}; both keys are present, so the switch button is shown.
        mCameraTypes = new HashMap<>();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (!mCameraTypes.containsKey(cameraInfo.facing)) {

                mCameraTypes.put(cameraInfo.facing, new ArrayList<Integer>());
            }
            mCameraTypes.get(cameraInfo.facing).add(cameraId);
        }
        // Show switch button if both front and back cameras available
        int visibility =
                !mCameraTypes.isEmpty() && mCameraTypes.containsKey(Camera.CameraInfo.CAMERA_FACING_FRONT) && mCameraTypes.containsKey(
                        Camera.CameraInfo.CAMERA_FACING_BACK
                ) ? View.VISIBLE : View.GONE;
        ibSwitch.setVisibility(visibility);
        // The flash button is shown only if this camera supports torch, auto or on; a null or
        // empty list hides it.
        Camera.Parameters params = camera.getParameters();
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        if (Util.isListNotEmpty(supportedFlashModes) && (supportedFlashModes.contains(
                Camera.Parameters.FLASH_MODE_TORCH
        )
                || supportedFlashModes.contains(
                Camera.Parameters.FLASH_MODE_AUTO
        ) || supportedFlashModes.contains(
                Camera.Parameters.FLASH_MODE_ON
        ))) {
            ibFlash.setVisibility(View.VISIBLE);
        }
        else {
            ibFlash.setVisibility(View.GONE);
        }
    }

    /**************************************** TOOLS ****************************************/

    private void setUiSettings() {

    }


    private void initListeners() {

        // The snap callbacks below log under this tag.
        final String TAG = Util.stringsToPath(BASIC_TAG, "setup");

        ibClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBackPressed();
                    }
                }
        );
        ibSwitch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Util.isFragmentOk(mRecMediaFrag)) {

                            int newCameraId;
                            // The current id decides the direction. An id in the front list
                            // switches to the first back camera, and any other id switches to the
                            // first front camera. The fragment is then replaced with the same
                            // flash mode and limit.
                            int currCameraId = mRecMediaFrag.getCameraId();
                            if (mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_FRONT).contains(
                                    currCameraId
                            )) {

                                newCameraId = mCameraTypes.get(Camera.CameraInfo.CAMERA_FACING_BACK).get(
                                        0
                                );
                            }
                            else {
                                newCameraId = mCameraTypes.get(
                                        Camera.CameraInfo.CAMERA_FACING_FRONT
                                ).get(0);
                            }
                            mRecMediaFrag = RecordMediaFragment.attachFragment(
                                    getFragmentManager(),
                                    R.id.fl_activity_take_snap_video_container,
                                    newCameraId, mFlashMode, WITH_AUDIO, mMaxDurationSeconds
                            );
                        }
                    }
                }
        );
        ibFlash.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Util.isFragmentOk(mRecMediaFrag)) {
                            // Any lit mode turns off. Off turns into the best mode getFlashModeOn
                            // finds, which is null when the fragment has no camera.
                            if (isFlashOn()) {

                                mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
                            }
                            else {
                                mFlashMode = getFlashModeOn();
                            }

                            // The camera id is read from the old fragment before mRecMediaFrag is
                            // reassigned.
                            mRecMediaFrag = RecordMediaFragment.attachFragment(
                                    getFragmentManager(),
                                    R.id.fl_activity_take_snap_video_container,
                                    mRecMediaFrag.getCameraId(), mFlashMode,
                                    WITH_AUDIO, mMaxDurationSeconds
                            );
                            // Runs after mFlashMode changes, because the icon is derived from
                            // isFlashOn.
                            updateFlashIcon();
                        }
                    }
                }
        );
        snapButton.setCallback(
                new SnapButton.Callback() {
                    @Override
                    public void onVideoSnapStart() {

                        // The switch button stays hidden for the whole take, so the camera cannot
                        // be swapped while recording.
                        LogUtil.log(TAG, "snap video start");
                        // hide switch camera btn
                        ibSwitch.setVisibility(View.GONE);
                        if (Util.isFragmentOk(mRecMediaFrag)) {

                            mRecMediaFrag.startRecordVideo();
                        }
                    }


                    @Override
                    public void onVideoSnapEnd() {

                        LogUtil.log(TAG, "snap video end");
                        if (Util.isFragmentOk(mRecMediaFrag)) {

                            mRecMediaFrag.stopRecordVideo();
                        }
                        // Stays disabled until onRecordMediaFailed turns it back on, which blocks
                        // a repeat tap while the stop is handled.
                        snapButton.setEnabled(false);
                    }
                }
        );
        ibUpload.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picker offers any video type, but onActivityResult accepts only
                        // video/mp4.
                        startActivityForResult(
                                IntentUtil.getPickIntent("video/*"),
                                Constants.PICK_MEDIA
                        );
                    }
                }
        );
    }


    private void updateFlashIcon() {

        // The icon shows what a tap will do: the crossed-out flash while the flash is lit, the
        // plain flash while it is off.
        int iconId = isFlashOn() ? R.drawable.ic_flash_off_white_24dp : R.drawable.ic_flash_on_white_24dp;
        ibFlash.setImageResource(iconId);
    }


    private boolean isFlashOn() {

        // A null value, off, or any other mode counts as not lit.
        return Util.isStringNotNull(mFlashMode) && (mFlashMode.equals(
                Camera.Parameters.FLASH_MODE_AUTO
        ) || mFlashMode.equals(
                Camera.Parameters.FLASH_MODE_ON
        ) || mFlashMode.equals(
                Camera.Parameters.FLASH_MODE_TORCH
        ));
    }


    private String getFlashModeOn() {

        // Tries torch first, then on, then auto. Returns null when the fragment has no camera or
        // the camera supports none of these modes.
        String flashMode = null;
        if (Util.isFragmentOk(mRecMediaFrag)) {

            Camera camera = mRecMediaFrag.getCamera();
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                List<String> supportedFlashModes = params.getSupportedFlashModes();
                if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {

                    flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                }
                else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {

                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                }
                else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {

                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                }
            }
        }

        return flashMode;
    }

    /**
     * Runs on the main thread through handler. Each run adds one second and posts itself again,
     * and only removeCallbacks in resetTimer ends the chain.
     */
    private Runnable mTimerThread = new Runnable() {
        @Override
        public void run() {

            elapsedSeconds++;
            setTimerText(elapsedSeconds);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread, so
     * the timer can update tvTimer.
     */
    private Handler handler = new Handler();

    private void setTimerText(int timeInSeconds) {

        // Example: 75 seconds gives minutes 1 and seconds 15, shown as 01:15. Minutes never roll
        // over into hours, so 3600 seconds shows as 60:00.
        int minutes = timeInSeconds / 60;
        int seconds = timeInSeconds % 60;
        tvTimer.setText(String.format(Locale.getDefault(), "%02d%s%02d", minutes, ":", seconds));
    }


    private void resetTimer() {

        // Also called from onRecordVideoStop; it removes any pending tick before zeroing the
        // count.
        if (mIsInitialized) {
            handler.removeCallbacks(mTimerThread);
            elapsedSeconds = 0;
            setTimerText(elapsedSeconds);
        }
    }
}
