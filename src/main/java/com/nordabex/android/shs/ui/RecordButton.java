/*
 * A square control that stacks three children and shows one of them at a time: an image button
 * with a round icon, a CircularCountdownView, and a RecordProgressButton that does the actual
 * recording. Tapping the image button calls startRecording, which either runs a 5 second countdown
 * or goes straight to realStartRecording. The progress view only appears once
 * RecordProgressButton.startRecording accepts. Length, icon size and the event callback are
 * forwarded to the progress button, and reset cancels the countdown, resets the progress button
 * and brings back the image button.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.ui.abstracts.ASquareFrameLayout;
import com.nordabex.android.shs.ui.drawables.CircleDrawable;

public class RecordButton extends ASquareFrameLayout {

// 1 : VARIABLES
    public static final String BASIC_TAG = RecordButton.class.getName();

    private static final int DEFAULT_RECORD_LENGTH = 30;

    /**
     * States for showViews; SHOW_NONE only holds until addViews switches to SHOW_DEFAULT.
     */
    private static final int SHOW_NONE = 0;
    private static final int SHOW_DEFAULT = 1;
    private static final int SHOW_RECORD_BUTTON = 2;
    private static final int SHOW_COUNTDOWN = 3;

    private ImageButton ibDefault;
    private RecordProgressButton rpb;
    private CircularCountdownView ccv;

    private boolean mWithCountdown;

    private int mCurrState = SHOW_NONE;

// 2 : INIT-PART
    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added before the attributes are read, because setLength and setIconSize
        // delegate to rpb.
        addViews(attrs);

        TypedArray ta = null;
        // Without XML attributes no styled values are applied, and mWithCountdown stays false.
        if (attrs != null)
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.shs);
        if (ta != null) {
            setWithCountdown(ta.getBoolean(R.styleable.shs_recordWithCountdown, false));
            setLength(ta.getInt(R.styleable.shs_recordLength, DEFAULT_RECORD_LENGTH));
            // The middle icon size applies when the attribute is missing.
            setIconSize(ta.getInt(R.styleable.shs_recordIconSize, RecordProgressButton.ICON_MIDDLE));
            ta.recycle();
        }

        ibDefault.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                startRecording();
            }
        });
    }

    private void addViews(AttributeSet attrs) {
        /* RecordProgressButton */
        rpb = new RecordProgressButton(getContext(), attrs);
        addView(rpb);

        /* CircularCountdownView */
        ccv = new CircularCountdownView(getContext(), attrs);
        addView(ccv);

        /* Button with icon */
        ibDefault = new ImageButton(getContext());
        ibDefault.setBackgroundResource(R.drawable.white_circle);
        // rpb must already exist here, because the icon takes its colour and size from it.
        setDefaultIconSize();

        ViewGroup.LayoutParams ivDefaultParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Added last, the image button fills the frame and sits on top of the other children.
        addView(ibDefault, ivDefaultParams);

        /* Show one of views */
        showViews(SHOW_DEFAULT);
    }

    private void showViews(int show) {
        // For example, showViews(SHOW_COUNTDOWN) leaves only ccv visible and sets the other two to
        // GONE.
        mCurrState = show;
        ibDefault.setVisibility(mCurrState == SHOW_DEFAULT ? View.VISIBLE : View.GONE);
        rpb.setVisibility(mCurrState == SHOW_RECORD_BUTTON ? View.VISIBLE : View.GONE);
        ccv.setVisibility(mCurrState == SHOW_COUNTDOWN ? View.VISIBLE : View.GONE);
    }

// 3 : OVERRIDDEN-PART
    protected int getDefaultWidth(Context context) {
        // Uses the same dimension resource as CircularCountdownView's default width.
        return context.getResources().getDimensionPixelSize(R.dimen.width_default_record_button);
    }

        /* RecordButton */
    protected void realStartRecording() {
        // If rpb refuses to start, the current view stays, so after a countdown the finished
        // countdown remains showing.
        if (rpb.startRecording())
            showViews(SHOW_RECORD_BUTTON);
    }

// 4 : METHODS
    public void startRecording() {
        // The countdown only comes before a recording that rpb has not started yet; otherwise the
        // call goes straight to rpb.
        if (mWithCountdown && !hasStarted()) {
            showViews(SHOW_COUNTDOWN);
            // The countdown callback is replaced on each call, and its finish step starts the real
            // recording.
            ccv.setCallback(new CircularCountdownView.Callback() {
                @Override public void onTick(long millisUntilFinished) {

                }

                @Override public void onFinish() {
                    realStartRecording();
                }
            });
            ccv.start(5);
        }
        else realStartRecording();
    }
    public boolean pauseRecording() {
        // Pausing and resuming are refused, returning false, unless the progress view is the one
        // showing.
        return mCurrState == SHOW_RECORD_BUTTON && rpb.pauseRecording();
    }
    public boolean resumeRecording() {
        return mCurrState == SHOW_RECORD_BUTTON && rpb.resumeRecording();
    }

// 6 : PRIVATE-PART
    private void setDefaultIconSize() {
        Context context = getContext();
        ibDefault.setImageDrawable(new CircleDrawable(
                context,
                rpb.getRecordColor(),
                rpb.getIconSizeInDp()
        ));
    }

// 11 : GETTERS AND SETTERS
    public void setWithCountdown(boolean with) {
        mWithCountdown = with;
    }
    public void setLength(final long seconds) {
        rpb.setLength(seconds);
    }
    public long getLengthMillis() {
        return rpb.getLengthMillis();
    }
    public void setIconSize(final int iconSize) {
        rpb.setIconSize(iconSize);
        // The default icon is rebuilt so its size follows the new setting.
        setDefaultIconSize();
    }
    public void setCallback(final RecordProgressButton.Callback callback) {
        rpb.setCallback(callback);
    }
    public void reset() {
        // A countdown still running is cancelled, so it starts no recording after the reset.
        ccv.cancel();
        rpb.reset();
        showViews(SHOW_DEFAULT);
    }
    public boolean isRecording() {
        return rpb.isRecording();
    }
    public boolean hasStarted() {
        return rpb.hasStarted();
    }
    public long getCurrMillis() {
        return rpb.getCurrMillis();
    }
}
