/*
 * Hosts a camera preview on a SurfaceView for subclasses that supply the camera id, preview size
 * and flash mode and react to camera events. onCreateView finds the surface view, and
 * onActivityCreated registers this class as its surface callback and starts an orientation sensor
 * listener. onResume opens and configures the camera, sets the preview rotation and starts the
 * preview if the surface already exists; otherwise surfaceCreated and surfaceChanged start it.
 * onPause releases the camera, so every resume opens a fresh instance, and mCurrDisplayOrientation
 * is shared by onResume and the sensor listener.
 */
package com.nordabex.android.shs.fragments.abstracts;

import android.app.Fragment;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

public abstract class AMediaFragment extends Fragment implements SurfaceHolder.Callback{
    /**
     * Prefix for log tags built with Util.stringsToPath, e.g. joined with "setup" or "onResume".
     */
    public static final String BASIC_TAG = AMediaFragment.class.getName();
    private SurfaceView surfaceView;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private Camera.CameraInfo mCurrCameraInfo;
    /**
     * onResume writes the value passed to setDisplayOrientation, and the sensor listener then
     * overwrites it with a value derived from device rotation, so getCurrDisplayOrientation
     * reports whichever ran last.
     */
    private int mCurrDisplayOrientation;
    private OrientationEventListener mOrientationEventListener;


    public Camera getCamera() {
        return mCamera;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    public int getCurrDisplayOrientation() {
        return mCurrDisplayOrientation;
    }

    /**
     * A negative id makes onResume fall back to camera 0.
     */
    protected abstract int getCameraId();
    /**
     * Called on each preview start, after the preview display is set and before startPreview, so
     * it can size the preview for the current surface.
     */
    protected abstract void setPreviewSize(Camera camera, SurfaceView surfaceView);
    /**
     * Called right after a successful open, with the parameters already applied and before the
     * display orientation is set.
     */
    protected abstract void onCameraAvailable(Camera camera);
    /**
     * Receives the rotation applied to the preview in onResume.
     */
    protected abstract void onDisplayOrientationRotate(int degrees);
    /**
     * A mode accepted by Util.isStringNotNull overrides the automatic flash mode set when the
     * camera opens.
     */
    protected abstract String getFlashMode();
    /**
     * Called from onResume with a localized message when the camera could not be opened.
     */
    protected abstract void onMediaError(String errorMsg);

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onActivityCreated reads the holder of this surface view, so the inflated layout must
        // contain it.
        View view = inflater.inflate(R.layout.fragment_video_record, container, false);
        //root
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view_fragment_media_record_video);

        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is enabled here, in place of one from an earlier view, and disabled in
        // onDestroy. It ignores events until onResume fills mCurrCameraInfo.
        initListeners();
        //preview set up
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    private void initListeners() {
        String TAG = Util.stringsToPath(BASIC_TAG, "setup");
        if (mOrientationEventListener != null) mOrientationEventListener.disable();
        mOrientationEventListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override public void onOrientationChanged(int orientation) {
                if(orientation != ORIENTATION_UNKNOWN && mCurrCameraInfo != null) {
                    // Rounds to the nearest multiple of 90, e.g. 100 gives 90 and 44 gives 0;
                    // readings of 315 and up give 360, which the modulo below treats like 0.
                    int degree = ((orientation + 45) / 90) * 90;      //0, 90, 180, 270
                    if(mCurrCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // Front camera example: sensor orientation 270 and degree 90 give (270 -
                        // 90 + 360) % 360 = 180.
                        mCurrDisplayOrientation = (mCurrCameraInfo.orientation - degree + 360) % 360;
                    }else {
                        // Back camera example: sensor orientation 90 and degree 90 give 180.
                        mCurrDisplayOrientation = (mCurrCameraInfo.orientation + degree) % 360;
                    }
                }
            }
        };
        // Without an orientation sensor the listener stays disabled and mCurrDisplayOrientation
        // keeps the value set in onResume.
        if(mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }else{
            LogUtil.log(Log.ERROR, TAG, "Can't detect orientation change");
        }
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        startCameraPreview(holder);
    }

    /**
     * Restarting the preview lets setPreviewSize run again for the new surface dimensions;
     * stopCameraPreview swallows the error when no preview is running yet.
     */
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mSurfaceHolder.getSurface() == null){
            // preview does not exist
            return;
        }

        // stop preview before making changes
        stopCameraPreview();

        // set preview size and start make changes
        startCameraPreview(mSurfaceHolder);

    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        // release everything in #onPause
    }

    //HELPER
    private void startCameraPreview(SurfaceHolder holder) {
        // Any failure here, including a null mCamera after opening failed, is printed and
        // swallowed, so callers see no exception and the preview simply stays off.
        try {
            mCamera.setPreviewDisplay(holder);
            setPreviewSize(mCamera, surfaceView);
            mCamera.startPreview();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private void stopCameraPreview() {
        try {
            mCamera.stopPreview();
        } catch (Exception e){
            // silently usually means no preview was set
        }
    }

    /**
     * Opens the camera anew on each resume because onPause released the previous instance; a
     * negative getCameraId falls back to id 0.
     */
    @Override public void onResume() {
        super.onResume();
        String TAG = Util.stringsToPath(BASIC_TAG, "onResume");
        //open cam
        int cameraId = getCameraId() > -1 ? getCameraId() :0; //set 0 as default
        // Create an instance of Camera
        mCamera = getCameraInstance(cameraId, getFlashMode());
        if(mCamera != null) {
            onCameraAvailable(mCamera);
            //set rotation scheme
            mCurrCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, mCurrCameraInfo);
            LogUtil.log(TAG, String.format("camera info orientation: %s, facing: %s",
                    mCurrCameraInfo.orientation,
                    mCurrCameraInfo.facing));

            // The preview rotation combines the camera sensor's mounting angle with the activity's
            // current rotation.
            int activityDegrees = Util.getActivityDegrees(getActivity());

            //setDisplayOrientation scheme
            if(mCurrCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The front camera preview is mirrored, so the sum is negated: sensor 270 and
                // activity 90 give (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
                mCurrDisplayOrientation = (mCurrCameraInfo.orientation + activityDegrees) % 360;
                mCurrDisplayOrientation = (360 - mCurrDisplayOrientation) % 360;
            } else {
                // Back camera example: sensor 90 and activity 0 give 90; activity 90 gives 0.
                mCurrDisplayOrientation = (mCurrCameraInfo.orientation - activityDegrees + 360) % 360;
            }
            mCamera.setDisplayOrientation(mCurrDisplayOrientation);    //rotate preview

            onDisplayOrientationRotate(mCurrDisplayOrientation);
            // A surface that outlived the pause gets no new surfaceCreated, so the preview of the
            // new camera starts here.
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                startCameraPreview(mSurfaceHolder);
            }
        }else {
            // mCamera stays null here, so later preview attempts from the surface callbacks fail
            // inside startCameraPreview and are only printed.
            onMediaError(getString(R.string.msg_camera_in_use_or_doesnt_exist));
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Releasing here, rather than in surfaceDestroyed, means the camera is not held while the
        // fragment is paused, and onResume must reopen it.
        releaseCamera();
    }
    private void releaseCamera(){
        if (mCamera != null){
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }
    /**
     * Opens the camera and turns on continuous video focus, auto white balance, antibanding, flash
     * and scene mode where the device lists them, then applies the subclass flash mode last.
     * Returns null on any failure.
     */
    private Camera getCameraInstance(int cameraId, String flashMode){
        Camera c = null;
        try {
            c = Camera.open(cameraId); // attempt to get a Camera instance
            Camera.Parameters params = c.getParameters();

            // SET PARAMETERS
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            if (Util.isListNotEmpty(params.getSupportedWhiteBalance()) && params.getSupportedWhiteBalance().contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
            if (Util.isListNotEmpty(params.getSupportedAntibanding()) && params.getSupportedAntibanding().contains(Camera.Parameters.ANTIBANDING_AUTO)) {
                params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            }
            if (Util.isListNotEmpty(params.getSupportedFlashModes()) && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }
            if (Util.isListNotEmpty(params.getSupportedSceneModes()) && params.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
                params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            }
            //CUSTOM
            if (Util.isStringNotNull(flashMode)) {
                // Set after the automatic flash mode, so a subclass choice replaces it; a value
                // the device rejects can make setParameters throw, which ends in the catch below.
                params.setFlashMode(flashMode);
            }

            //SET PREPARED PARAMS
            c.setParameters(params);
        }
        catch (Exception e){
            e.printStackTrace();
            // An opened camera whose parameters failed is released for other applications.
            if (c != null) c.release();
            c = null;
        }
        return c; // returns null if camera is unavailable
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The listener is created in onActivityCreated, so disabling it here ends sensor
        // updates for good.
        mOrientationEventListener.disable();
    }

}
