/*
 * Square button that toggles a video snap each time the finger is released, switching between an
 * idle and a recording background and reporting the start and end through Callback. Its size comes
 * from the android:width and android:height attributes, falling back to a dimension resource.
 * onMeasure forces that square size regardless of the parent's constraints. setRecordingState and
 * setIdleState can also be called directly to bring the look and flag in line without firing the
 * callback.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

public class SnapButton extends FrameLayout {
    private static final String BASIC_TAG = SnapButton.class.getName();

    private static final int SNAP_VIDEO_OFFSET_INTERVAL = 500;

    private boolean mIsRecording;

    private int mWidth;
    private int mHeight;

    public interface Callback {
        void onVideoSnapStart();
        void onVideoSnapEnd();
    }

    private Callback mCallback;

    private boolean mIsDown;
    private long mEventStartedAt;

    public SnapButton(Context context) {
        this(context, null);
    }

    public SnapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void init(AttributeSet attrs) {
        // The indices 0 and 1 read below follow the order of this attribute array.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, new int[] {
                android.R.attr.width, android.R.attr.height });
        // WRAP_CONTENT is negative, so a missing attribute falls through to the checks below.
        mWidth = ta.getDimensionPixelSize(0, LayoutParams.WRAP_CONTENT);
        mHeight = ta.getDimensionPixelSize(1, LayoutParams.WRAP_CONTENT);

        if (mWidth <= 0) {
            mWidth = getResources().getDimensionPixelSize(R.dimen.default_snap_button_size);
        }

        if (mHeight <= 0) {
            mHeight = mWidth;
        }

        // A non-square size is squared to the larger side, e.g. 80 by 60 becomes 80 by 80.
        if (mWidth != mHeight) {
            mWidth = Math.max(mWidth, mHeight);
            mHeight = mWidth;
        }

        setBackgroundResource(R.drawable.bg_snap_button);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured with the fixed square size.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onTouchEvent");

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // each release toggles between starting and ending the video snap
                if (!mIsRecording) {
                    LogUtil.log(TAG, "action up");
                    mCallback.onVideoSnapStart();

                    setRecordingState();
                } else {
                    mCallback.onVideoSnapEnd();
                    setIdleState();
                }

                break;
            }
        }

        // Every event is consumed, including ACTION_DOWN, which is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    public void setRecordingState() {
        mIsRecording = true;
        setBackgroundResource(R.drawable.bg_snap_button_recording);
    }

    public void setIdleState() {
        mIsRecording = false;
        setBackgroundResource(R.drawable.bg_snap_button);
    }
}
