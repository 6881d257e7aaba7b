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

        // Only android:height and android:width are read; the array must be sorted by attribute
        // id, so index 0 is height and 1 is width.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.height, android.R.attr.width});

        // A missing attribute falls back to WRAP_CONTENT, which is negative, so subclasses treat a
        // value <= 0 as "not given".
        mRequestedWidth = typedArray.getDimensionPixelSize(1, LayoutParams.WRAP_CONTENT);
        mRequestedHeight = typedArray.getDimensionPixelSize(0, LayoutParams.WRAP_CONTENT);
        typedArray.recycle();
    }


    //GETTERS
    protected int getRequestedWidth() {
        return mRequestedWidth;
    }

    protected int getRequestedHeight() {
        return mRequestedHeight;
    }
}
