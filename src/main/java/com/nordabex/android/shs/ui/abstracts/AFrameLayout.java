package com.nordabex.android.shs.ui.abstracts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AFrameLayout extends FrameLayout {

    //MEMBERS
    protected int mRequestedWidth;
    protected int mRequestedHeight;


    //CONSTRUCTORS
    public AFrameLayout(Context context) {
        this(context, null);
    }

    public AFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only android:width and android:height are read; index 0 is width and 1 is height, in the
        // order of this array.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.width, android.R.attr.height});

        // A missing attribute falls back to WRAP_CONTENT, which is negative, so subclasses treat a
        // value <= 0 as "not given".
        mRequestedWidth = typedArray.getDimensionPixelSize(0, LayoutParams.WRAP_CONTENT);
        mRequestedHeight = typedArray.getDimensionPixelSize(1, LayoutParams.WRAP_CONTENT);
    }


    //GETTERS
    protected int getRequestedWidth() {
        return mRequestedWidth;
    }

    protected int getRequestedHeight() {
        return mRequestedHeight;
    }
}
