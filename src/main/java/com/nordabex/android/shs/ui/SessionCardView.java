/*
 * Card for one session in a list, showing a title, a position such as 3 of 10, a description and a
 * start button. The constructor inflates the layout into itself and binds the view fields before
 * any setter is used. A tap on the start button reaches the SessionCardCallback with the card's
 * zero-based position, but only if at least 1500 ms have passed since the last accepted tap.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.utils.CompatibilityUtil;

/**
 * Session card view that consists of title, position text view, description text view and the
 * start session button.
 */
public class SessionCardView extends RelativeLayout {
    public static final String BASIC_TAG = SessionCardView.class.getName();
    /**
     * Minimum gap in milliseconds between two accepted start taps.
     */
    private static final int CLICK_THRESHOLD = 1500;

    public interface SessionCardCallback {
        public void onStartClick(int position);
    }

    @Bind(R.id.cv_view_session_card) CardView cv;
    @Bind(R.id.tv_view_session_card_title) TextView tvTitle;
    @Bind(R.id.tv_view_session_card_position) TextView tvPosition;
    @Bind(R.id.tv_view_session_card_description) TextView tvDescription;
    @Bind(R.id.btn_view_session_card_start) Button btnStart;

    private SessionCardCallback mCallback;
    /**
     * Zero-based; setPosition stores one less than the number shown.
     */
    private int mPosition;
    private long mLastClickTime = 0;

    public SessionCardView(Context context) {
        this(context, null);
    }

    public SessionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_session_card, this, true);
        // Must come after the inflate call, since the fields are found among this view's children;
        // setUiSettings and initListeners then rely on them.
        ButterKnife.bind(this, this);

        setUiSettings();
        initListeners();
    }

    public void setCallback(SessionCardCallback callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setPosition(int position, int totalCount) {
        // e.g. setPosition(3, 10) shows 3 of 10 and makes a start tap report 2.
        mPosition = position - 1;
        tvPosition.setText(String.format("%s of %s", position, totalCount));
    }

    public void setDescription(String text) {
        tvDescription.setText(text);
    }

    public void isAnswered(boolean isAnswered) {
    }

    public CardView getCardViewContainer() {
        return cv;
    }

    public void setSessionCardAvailability(boolean isAvailable) {
        btnStart.setBackgroundColor(isAvailable ?
                getResources().getColor(R.color.bg_session_card_start) :
                getResources().getColor(R.color.bg_session_card_start_disabled));
        // A disabled button also gets its own background colour, so its availability can be seen
        // as well as felt.
        btnStart.setEnabled(isAvailable);
    }

    private void setUiSettings() {
        // Only below Lollipop is the card told not to pad its content away from the rounded
        // corners.
        if (!CompatibilityUtil.hasLollipopApi()) {
            cv.setPreventCornerOverlap(false);
        }
    }

    private void initListeners() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null && canPerformClick()) {
                    mCallback.onStartClick(mPosition);
                }
            }
        });
    }

    private boolean canPerformClick() {
        // to not perform double click
        if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_THRESHOLD){
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }


}
