/*
 * SeekBar limited to a count of discrete steps that reports only the steps the user slides to.
 * setRangeCount sets the maximum to the count minus one, setInitialIndex places the thumb without
 * notifying anyone, and onProgressChanged passes user moves to the OnSlideListener.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider over rangeCount steps, numbered from 0, that reports each step it is slid to.
 */
public class StepperSlider extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Starts at 1, so before setRangeCount the only step is index 0.
     */
    private int mRangeCount = 1;
    private OnSlideListener mListener;

    public interface OnSlideListener {
        void onSlide(int index);
    }

    public StepperSlider(Context context) {
        this(context, null);
    }

    public StepperSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slider listens to itself; another setOnSeekBarChangeListener call would replace it
        // and onSlide would stop firing.
        setOnSeekBarChangeListener(this);
    }

    public void setRangeCount(int rangeCount) {
        // Counts below 1 become 1. For example, 5 gives a maximum of 4 and indexes 0 to 4, while 0
        // gives a maximum of 0.
        mRangeCount = Math.max(rangeCount, 1);
        setMax(mRangeCount - 1);
    }

    public int getRangeCount() {
        return mRangeCount;
    }

    public void setInitialIndex(int index) {
        // SeekBar clamps the value to 0 through max, and since the change does not come from the
        // user, onSlide is not called.
        setProgress(index);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code are ignored, so the listener hears only the user's drags and taps.
        if (fromUser && mListener != null) mListener.onSlide(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
