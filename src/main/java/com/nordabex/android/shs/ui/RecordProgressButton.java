/*
 * Square button that runs a fixed-length countdown for a recording session. It draws a circular
 * progress ring and swaps between a record dot and a pause icon. A click moves it from start to
 * pause to resume and back to pause; each step updates mIsRecording and mHasStarted, redraws
 * through showState, and starts or cancels a CountDownTimer. Each timer tick turns elapsed time
 * into a percentage for the ring and reports it through Callback; when the timer finishes, the
 * button resets and reports completion. setLength must be given a positive value before
 * startRecording does anything.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.abstracts.ASquareFrameLayout;
import com.nordabex.android.shs.ui.drawables.CircleDrawable;
import com.nordabex.android.shs.utils.LogUtil;
import com.nordabex.android.shs.utils.Util;

public class RecordProgressButton extends ASquareFrameLayout {
    public static final String BASIC_TAG = RecordProgressButton.class.getName();

    /**
     * Display states passed to showState; they are worked out from mIsRecording and mHasStarted
     * and are never stored themselves.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;

    /**
     * Components passed to show; any mix of them can be visible at once.
     */
    private static final int SHOW_NONE = 0;
    private static final int SHOW_PROGRESS = 1;
    private static final int SHOW_RECORD = 2;
    private static final int SHOW_PAUSE = 3;

    /**
     * Accepted values for setIconSize, which getIconSizeInDp maps to 24, 36 and 48 dp.
     */
    public static final int ICON_SMALL = 0;
    public static final int ICON_MIDDLE = 1;
    public static final int ICON_BIG = 2;

    private CircularProgressBar vProgress;
    private TintIconView ivIcon;

    private int mIconSize = ICON_MIDDLE;
    private int mRecordColor;
    private int mPauseColor;
    private int mDisabledColor;

    /**
     * mHasStarted stays true through pauses and only reset clears it, so together with
     * mIsRecording it tells idle, recording and paused apart.
     */
    private boolean mIsRecording;
    private boolean mHasStarted;

    /**
     * mCurrMillis is the position within mLengthMillis reached at the last tick; resumeRecording
     * restarts the timer from it.
     */
    private long mLengthMillis;
    private long mCurrMillis;
    private CountDownTimer mTimer;

    private Callback mCallback;

    public interface Callback {
        void onStartRecording();
        void onRecordTick(long recordedLength);
        void onPauseRecording();
        void onResumeRecording();
        void onCompleteRecording();
    }

    public RecordProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();

        mRecordColor = res.getColor(R.color.record_button_red);
        mPauseColor = res.getColor(R.color.accent);
        mDisabledColor = res.getColor(R.color.text_primary);

        setBackgroundResource(R.drawable.bg_btn_record_progress);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses from the two flags: while recording a click pauses, while paused it
                // resumes, and otherwise it tries a fresh start, which is refused while no length
                // is set.
                if (mIsRecording) {
                    pauseRecording();
                } else if (mHasStarted) {
                    resumeRecording();
                } else {
                    startRecording();
                }
            }
        });

        // The ring is added before the icon, so the icon is drawn on top of it in the centre.
        addProgress();
        addIcon();

        // Starts with only the record icon showing and the ring hidden.
        showState(STATE_DEFAULT);
    }

    @Override
    protected int getDefaultWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.width_default_record_button);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the countdown so no tick or finish reaches a detached view; an active recording
        // is reported as complete, a paused one is not.
        stopTimer();
        if (mCallback != null && mIsRecording) {
            mCallback.onCompleteRecording();
        }
    }

    public int getRecordColor() {
        return mRecordColor;
    }

    public int getPauseColor() {
        return mPauseColor;
    }

    public int getDisabledColor() {
        return mDisabledColor;
    }

    public void setLength(long durationInSeconds) {
        // Seconds become milliseconds, e.g. 30 gives 30000; a value of 0 or less keeps
        // startRecording from starting.
        mLengthMillis = durationInSeconds * 1000;
    }

    public long getLengthMillis() {
        return mLengthMillis;
    }

    public void setIconSize(int size) {
        // Values outside ICON_SMALL..ICON_BIG are ignored; the new size takes effect the next time
        // show draws an icon.
        if (size >= ICON_SMALL && size <= ICON_BIG) {
            mIconSize = size;
        }
    }

    public int getIconSizeInDp() {
        return (mIconSize == ICON_SMALL) ? 24 : ((mIconSize == ICON_BIG) ? 48 : 36);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Cancels the timer and fires no callback. It clears the state fields and the icon.
     */
    public void reset() {
        stopTimer();
        mHasStarted = false;
        mIsRecording = false;
        mCurrMillis = 0;

        showState(STATE_DEFAULT);
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public boolean hasStarted() {
        return mHasStarted;
    }

    public long getCurrMillis() {
        return mCurrMillis;
    }

    public boolean startRecording() {
        // Refused once started, even while paused, so a second start cannot restart the countdown;
        // resumeRecording handles the paused case.
        if (!mHasStarted && mLengthMillis > 0) {
            mHasStarted = true;
            mIsRecording = true;

            // reset leaves the ring as it was, so it may still show 100 from a finished run.
            vProgress.setProgress(0);
            showState(STATE_RECORDING);
            startTimer(0);

            return true;
        }

        return false;
    }

    public boolean pauseRecording() {
        // Only a running recording can be paused; mCurrMillis keeps the position from the last
        // tick for a later resume.
        if (mHasStarted && mIsRecording) {
            mIsRecording = false;
            showState(STATE_PAUSED);
            stopTimer();

            if (mCallback != null) {
                mCallback.onPauseRecording();
            }

            return true;
        }

        return false;
    }

    public boolean resumeRecording() {
        if (mHasStarted && !mIsRecording) {
            mIsRecording = true;
            showState(STATE_RECORDING);
            // The new timer runs only for the remaining time, e.g. paused at 12000 of 30000 ms it
            // lasts 18000 ms.
            startTimer(mCurrMillis);

            if (mCallback != null) {
                mCallback.onResumeRecording();
            }

            return true;
        }

        return false;
    }

    private void addProgress() {
        // mWidth and mHeight are inherited and read once here, so the ring's size and stroke width
        // are fixed at construction; a 200 px button gets a 10 px stroke.
        vProgress = new CircularProgressBar(getContext(), null);
        vProgress.setBackgroundColor(Color.TRANSPARENT);
        vProgress.setColor(getResources().getColor(R.color.progress_record));
        vProgress.setProgressBarWidth(mWidth / 20); // 5 % of the button size
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER);
        vProgress.setLayoutParams(params);

        addView(vProgress);
    }

    private void addIcon() {
        // show only toggles the selected flag on this view, so whatever colours it uses come from
        // this TintStyle.
        ivIcon = new TintIconView(getContext(), new TintIconView.TintStyle(mRecordColor,
                mDisabledColor, mPauseColor));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ivIcon.setLayoutParams(params);

        addView(ivIcon);
    }

    private void show(int ... components) {
        // Both views are hidden first, so each call defines the complete visible set; a call with
        // no components hides both.
        vProgress.setVisibility(GONE);
        ivIcon.setVisibility(GONE);

        if (components != null) {
            for (int component : components) {
                switch (component) {
                    case SHOW_PROGRESS: {
                        vProgress.setVisibility(VISIBLE);
                        break;
                    }
                    case SHOW_RECORD: {
                        // A new circle drawable is created on every call, sized by
                        // getIconSizeInDp, e.g. 36 dp for ICON_MIDDLE.
                        ivIcon.setImageDrawable(new CircleDrawable(getContext(), mRecordColor,
                                getIconSizeInDp()));
                        ivIcon.setSelected(false);
                        ivIcon.setVisibility(VISIBLE);
                        break;
                    }
                    case SHOW_PAUSE: {
                        // Picks the pause drawable with the same size mapping as getIconSizeInDp.
                        int icon = (mIconSize == ICON_SMALL) ? R.drawable.ic_pause_black_24dp :
                                ((mIconSize == ICON_BIG) ? R.drawable.ic_pause_black_48dp :
                                        R.drawable.ic_pause_black_36dp);

                        ivIcon.setImageResource(icon);
                        ivIcon.setSelected(true);
                        ivIcon.setVisibility(VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    private void showState(int state) {
        // Any state not listed leaves the views unchanged.
        switch (state) {
            case STATE_DEFAULT: {
                show(SHOW_RECORD);
                break;
            }
            case STATE_RECORDING: {
                show(SHOW_PAUSE, SHOW_PROGRESS);
                break;
            }
            case STATE_PAUSED: {
                show(SHOW_RECORD, SHOW_PROGRESS);
                break;
            }
        }
    }

    private void startTimer(long fromMillis) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "startTimer");

        // The timer covers only what remains of the length; if nothing remains, completion is
        // reported at once and no timer is created.
        long timeToFinish = mLengthMillis - fromMillis;
        if (timeToFinish <= 0) {
            vProgress.setProgress(100);
            reset();

            if (mCallback != null) {
                mCallback.onCompleteRecording();
            }
        } else {
            // Ticks are requested every 1000 ms.
            mTimer = new CountDownTimer(timeToFinish, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer lasts mLengthMillis minus fromMillis, so subtracting the time left
                    // from the full length gives the absolute position, e.g. length 30000 with
                    // 18000 left gives 12000.
                    mCurrMillis = mLengthMillis - millisUntilFinished;
                    // The 1f factor forces float division; with long division 12000 / 30000 would
                    // give 0 instead of 40.
                    float progress = 1f * mCurrMillis / mLengthMillis * 100;
                    LogUtil.log(TAG, String.format("length: %s, curr millis: %s, progress: %s", mLengthMillis,
                            mCurrMillis, progress));

                    vProgress.setProgressWithAnimation(progress);

                    if (mCallback != null) {
                        mCallback.onRecordTick(mCurrMillis);
                    }
                }

                @Override
                public void onFinish() {
                    mCurrMillis = mLengthMillis;
                    vProgress.setProgress(100);
                    // reset returns the button to idle before the callback runs, so a completion
                    // handler sees hasStarted and isRecording as false.
                    reset();

                    if (mCallback != null) {
                        mCallback.onCompleteRecording();
                    }
                }
            };

            // Only a timer started from zero reports onStartRecording; resumeRecording passes the
            // saved position and reports onResumeRecording itself.
            if (mCallback != null && fromMillis == 0) {
                mCallback.onStartRecording();
            }

            mTimer.start();
        }
    }

    private void stopTimer() {
        // Does nothing if no timer was ever created.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


}
