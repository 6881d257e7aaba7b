/*
 * Keeps a frame layout square, sizing it once at construction from the android:width and
 * android:height attributes and reporting that fixed size on every measure pass.
 */
package com.nordabex.android.shs.ui.abstracts;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ASquareFrameLayout extends AFrameLayout {

    //MEMBERS
    protected int mWidth;
    protected int mHeight;


    //CONSTRUCTOR
    public ASquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWidth = getRequestedWidth();
        mHeight = getRequestedHeight();

        //Check width
        if(mWidth <= 0) {
            // Any non-positive width, including WRAP_CONTENT and MATCH_PARENT, falls back here;
            // this runs during construction, so an implementation cannot rely on its own subclass
            // fields.
            mWidth = getDefaultWidth(context);
        }

        //Check height
        if(mHeight <= 0) {
            mHeight = mWidth;
        }

        if(mWidth != mHeight) {
            // The larger side wins, so width 80 and height 120 give 120 by 120.
            mWidth = Math.max(mWidth, mHeight);
            mHeight = mWidth;
        }
    }


    //CALLBACKS
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }


    //GETTERS
    protected abstract int getDefaultWidth(Context context);
}
