/*
 * Image view that paints its whole drawable in one solid colour chosen from the view's state. A
 * TintStyle holds the default, disabled and selected colours, taken from XML attributes or from
 * code; each drawable state change picks one of them and applies it as a colour filter. The
 * constructors apply the default colour straight away, before any state is known.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordabex.android.shs.R;

public class TintIconView extends ImageView {
    private static final String BASIC_TAG = TintIconView.class.getName();

    private TintStyle mTintStyle;
    private Resources mRes;

    public TintIconView(Context context, TintStyle tintStyle) {
        super(context);
        mTintStyle = tintStyle;
        init();
    }

    public TintIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRes = getResources();
        TypedArray ta = null;
        if (attrs != null) {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.shs);
        }
        // Without attrs all three colours are 0, and TintStyle replaces each with its fallback.
        mTintStyle = new TintStyle(mRes,
                ta != null ? ta.getColor(R.styleable.shs_tintDefaultColor, 0) : 0,
                ta != null ? ta.getColor(R.styleable.shs_tintDisabledColor, 0) : 0,
                ta != null ? ta.getColor(R.styleable.shs_tintSelectedColor, 0) : 0);
        // Recycled only after all three colours have been read from it.
        if (ta != null) ta.recycle();
        init();
    }

    private void init() {
        tintView(mTintStyle.defaultColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        tintByState();
    }

    private void tintByState() {
        int color;
        // Disabled wins over pressed, selected or activated; any of those three gives the selected
        // colour.
        if (!isEnabled()) {
            color = mTintStyle.disabledColor;
        } else {
            if (isPressed() || isSelected() || isActivated()) {
                color = mTintStyle.selectedColor;
            } else {
                color = mTintStyle.defaultColor;
            }
        }
        tintView(color);
    }

    private void tintView(int color) {
        // SRC_IN keeps the drawable's alpha and replaces its colour, so the icon's shape shows in
        // the given colour.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Re-tints at once for the current state rather than waiting for the next state change.
     */
    public void setTintStyle(TintStyle tintStyle) {
        mTintStyle = tintStyle;
        tintByState();
    }

    /**
     * A colour of 0 counts as unset, so fully transparent black can't be chosen; an unset disabled
     * colour falls back to the resolved default colour.
     */
    public static class TintStyle {
        public int defaultColor, disabledColor, selectedColor;

        public TintStyle(Resources resources, int defaultColor, int disabledColor, int selectedColor) {
            this.defaultColor = defaultColor == 0 ? resources.getColor(R.color.text_primary) : defaultColor;
            this.disabledColor = disabledColor == 0 ? this.defaultColor : disabledColor;
            this.selectedColor = selectedColor == 0 ? resources.getColor(R.color.primary) : selectedColor;
        }

        public TintStyle(int defaultColor, int disabledColor, int selectedColor) {
            this.defaultColor = defaultColor == 0 ? Color.BLACK : defaultColor;
            this.disabledColor = disabledColor == 0 ? this.defaultColor : disabledColor;
            this.selectedColor = selectedColor == 0 ? Color.BLACK : selectedColor;
        }
    }
}
