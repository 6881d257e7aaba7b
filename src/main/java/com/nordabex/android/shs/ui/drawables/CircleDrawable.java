package com.nordabex.android.shs.ui.drawables;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.nordabex.android.shs.utils.Util;

public class CircleDrawable extends ShapeDrawable {

    //MEMBERS
    private Context mContext;
    private int mColor;
    private int mSizeDp;


    //CONSTRUCTORS
    public CircleDrawable(Context context, int color, int sizeDp) {
        super(new OvalShape());
        mContext = context;
        mColor = color;
        mSizeDp = sizeDp;

        // The bounds and the intrinsic size use the converted pixel size, while getSizeDp reports
        // the dp value passed in.
        int size = Util.convertDpiToPixels(context, mSizeDp);

        getPaint().setColor(mColor);
        // Equal width and height, so the oval is drawn as a circle.
        setBounds(0, 0, size, size);
    }


    //GETTERS
    public int getColor() {
        return mColor;
    }

    public int getSizeDp() {
        return mSizeDp;
    }


    //CALLBACKS
    @Override
    public int getIntrinsicWidth() {
        return Util.convertDpiToPixels(mContext, mSizeDp);
    }

    @Override
    public int getIntrinsicHeight() {
        return Util.convertDpiToPixels(mContext, mSizeDp);
    }
}
