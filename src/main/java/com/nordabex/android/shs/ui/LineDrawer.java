/*
 * Draws connected straight segments through a list of points on top of an otherwise transparent
 * RelativeLayout. setPoints and setColor change the line data or the paint colour and call
 * invalidate, so onDraw repaints with the new values.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nordabex.android.shs.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LineDrawer extends RelativeLayout{

    private List<Point> mPoints = new ArrayList<>();
    private Paint mPaint;

    public LineDrawer(final Context context) {
        this(context, null);
    }
    public LineDrawer(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LineDrawer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Giving the layout a background lets Android call onDraw for this ViewGroup, and a
        // transparent one keeps whatever lies beneath visible.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Strokes are outlined and anti-aliased, with the width returned by
        // Util.convertDpiToPixels for 6.
        mPaint.setStrokeWidth(Util.convertDpiToPixels(context, 6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each pass joins point i to point i+1, so n points give n-1 segments, and with zero or
        // one point the loop body never runs.
        for(int i=0; i < mPoints.size() - 1; i++) {
            int sX = mPoints.get(i).x;
            int sY = mPoints.get(i).y;
            int eX = mPoints.get(i+1).x;
            int eY = mPoints.get(i+1).y;
            canvas.drawLine(sX, sY, eX, eY, mPaint);
        }
        super.onDraw(canvas);
    }

    public void setPoints(final List<Point> points) {
        // The list itself is kept, not copied, so later edits to it show up at the next redraw.
        mPoints = points;
        invalidate();
    }
    public void setColor(final int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
