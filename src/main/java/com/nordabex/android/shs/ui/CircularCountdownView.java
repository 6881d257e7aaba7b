/*
 * Shows a seconds countdown in a square layout and reports its progress to a listener. The
 * constructor inflates circular_coundown into this view and binds tvTimer through Butter Knife.
 * start cancels any running timer, builds a fresh CountDownTimer that ticks every second and
 * starts it. Each tick writes the remaining seconds to tvTimer and forwards the tick to the
 * Callback, and the finish step writes 0 and calls Callback.onFinish once per run.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.abstracts.ASquareFrameLayout;

public class CircularCountdownView extends ASquareFrameLayout {

// 1 : VARIABLES
    @Bind(R.id.tv_counter)
    TextView tvTimer;

    private CountDownTimer mCountDownTimer;
    private Callback mCallback;

// 2 : INIT-PART
    public CircularCountdownView(Context context) {
        this(context, null);
    }

    public CircularCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context)
                .inflate(R.layout.circular_coundown, this, true);
        // Binding has to follow inflation, because tv_counter only exists once the layout is
        // attached to this view.
        ButterKnife.bind(this);
    }

// 3 : OVERRIDDEN-PART
    protected int getDefaultWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.width_default_record_button);
    }
// 4 : METHODS
    public void start(int seconds) {
        // Cancelling first keeps an earlier timer from ticking into the same text view and
        // reporting its own finish.
        cancel();
        initCountDownTimer(seconds);
        if (mCountDownTimer != null)
            mCountDownTimer.start();
    }
    public void cancel() {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

// 5 : LISTENERS
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

// 6 : PRIVATE-PART
    private void initCountDownTimer(int mSecondsCount) {
        // A new timer per start also brings a fresh mHelperFlag, so each run can finish once.
        mCountDownTimer = new CountDownTimer(mSecondsCount * 1000, 1000) {

            // Guards against finishing twice (from onTick and from the timer itself)
            private boolean mHelperFlag;

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction and one more second is subtracted: with 4200
                // ms left the label shows 3, and with 1500 ms it shows 0.
                int secondsLeft = (int) (millisUntilFinished / 1000 - 1);
                tvTimer.setText(String.valueOf(secondsLeft));
                if (mCallback != null)
                    mCallback.onTick(millisUntilFinished);
                // Reaching 0 finishes from the tick, about a second before the timer's own end.
                if (secondsLeft == 0)
                    onFinish();
            }

            @Override
            public void onFinish() {
                if (!mHelperFlag) {
                    mHelperFlag = true;
                    tvTimer.setText("0");
                    if (mCallback != null)
                        mCallback.onFinish();
                }
            }
        };
    }

// 10 : INTERFACES
    public interface Callback {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

}
