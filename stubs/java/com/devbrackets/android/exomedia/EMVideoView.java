/*
 * Stand-in for ExoMedia's EMVideoView (not served by any registry at a version for this app):
 * the platform's VideoView with the members the app calls.
 */
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class EMVideoView extends VideoView {

    private MediaController mController;

    public EMVideoView(Context context) {
        super(context);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The platform view draws the first frame itself, so no separate preview is loaded.
     */
    public void setPreviewImage(Uri uri) {
    }

    public void setDefaultControlsEnabled(boolean enabled) {
        mController = enabled ? new MediaController(getContext()) : null;
        setMediaController(mController);
    }

    public void showDefaultControls() {
        if (mController != null && isAttachedToWindow()) mController.show();
    }

    /**
     * The platform controls poll the progress themselves.
     */
    public void startProgressPoll() {
    }

    /**
     * No poll of this view's own to stop.
     */
    public void stopProgressPoll() {
    }
}
