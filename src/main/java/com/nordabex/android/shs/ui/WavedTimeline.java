/*
 * Vertical timeline that stacks one row per Session, alternating two row layouts, and draws a line
 * through the centres of the rows' circle buttons. setSessions rebuilds the rows one below
 * another, keeping only the child with id line_drawer, and styles each button as past, current or
 * future against the current session index. After each build a one-shot pre-draw listener collects
 * the button centres and hands them to that LineDrawer. Rows read the current index when styled,
 * so changing it later shows only after refreshSessionsState.
 */
package com.nordabex.android.shs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordabex.android.shs.R;
import com.nordabex.android.shs.models.Session;

import java.util.ArrayList;
import java.util.List;

public class WavedTimeline extends RelativeLayout {
    public final static int STATE_LOCKED = 0,
            STATE_UNLOCKED = 1,
            STATE_CURRENT_ACTIVE = 2;
    /**
     * Read from the timelineDirection attribute; bottom to top reverses the session order on
     * screen.
     */
    private static final int DIRECTION_TOP_TO_BOTTOM = 0,
            DIRECTION_BOTTOM_TO_TOP = 1;
    private OnNodeItemClickListener onNodeItemClickListener;
    private int mNodeCount,
            mActiveNodesCount,
            mCurrentActiveSessionIndex;
    private int mActiveLineColor,
            mInActiveLineColor;
    private Context mContext;
    private View mParentScrollView;
    private List<Session> mSessions;
    private List<Button> mNodesButtons;
    private int mDirection;

    public WavedTimeline(Context context) {
        this(context, null);
    }

    public WavedTimeline(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WavedTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setAttributes(context, attrs);
        mNodesButtons = new ArrayList<>();
        registerPreDrawObserver();
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WavedTimeline, 0, 0);
        try {
            // Top to bottom is the default direction.
            mDirection = typedArray.getInt(R.styleable.WavedTimeline_timelineDirection, DIRECTION_TOP_TO_BOTTOM);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Called from the constructor and after each build, so the line is redrawn for the new rows.
     */
    public void registerPreDrawObserver() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the listener run once per registration; returning
                // false cancels this draw pass, and the drawer's new layout params then bring on
                // another.
                getViewTreeObserver().removeOnPreDrawListener(this);
                drawLineBetween();
                return false;
            }
        });
    }

    private void buildLayout() {
        View lastAddedRow = null;
        // Buttons of the old rows are dropped along with those rows.
        mNodesButtons.clear();
        // Rows of an earlier build go; the line drawer stays.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getId() != R.id.line_drawer) removeViewAt(i);
        }
        for (int i = 0; i < mSessions.size(); i++) {
            int index = i;
            if (mDirection == DIRECTION_BOTTOM_TO_TOP) {
                // E.g. with three sessions drawn bottom to top, rows are added for indices 2, 1
                // and 0, so the last session sits on top.
                index = mSessions.size() - 1 - index;
            }
            Session model = mSessions.get(index);
            View itemRow = getViewByPosition(index);
            // The id lets refreshSessionsState and getCurrentItemYPosition find the row by session
            // index.
            itemRow.setId(index + 1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Margins are raw pixels, not dp.
            params.setMargins(0, 30, 0, 30);
            if (lastAddedRow != null) {
                // Each row is placed under the one added before it; the first row has no BELOW
                // rule.
                params.addRule(RelativeLayout.BELOW, lastAddedRow.getId());
            }
            // Buttons are kept in on-screen order, top to bottom, which is the order the line
            // joins them.
            mNodesButtons.add((Button) itemRow.findViewById(R.id.step_view));
            addView(itemRow, params);
            setViewData(model, itemRow, index);
            lastAddedRow = itemRow;
        }
        registerPreDrawObserver();
    }

    private View getViewByPosition(int position) {
        // Even session indices use the left layout, odd ones the right.
        return (position % 2 == 0) ?
                LayoutInflater.from(mContext).inflate(R.layout.item_timeline_left, null) :
                LayoutInflater.from(mContext).inflate(R.layout.item_timeline_right, null);
    }

    private void setViewData(final Session model, View rowItem, final int position) {
        Button button = ((Button) rowItem.findViewById(R.id.step_view));
        TextView primaryText = ((TextView) rowItem.findViewById(R.id.primary_text));
        TextView secondaryText = ((TextView) rowItem.findViewById(R.id.secondary_text));
        button.setText(model.getIconText());
        primaryText.setText(model.getTitle());
        secondaryText.setText(model.getSubtitle());
        // Sessions before the current index look active, those after it inactive, and the current
        // one gets its own circle.
        if (position > mCurrentActiveSessionIndex) {
            button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            button.setBackgroundResource(R.drawable.item_timeline_circle_inactive);
        } else if (position < mCurrentActiveSessionIndex) {
            button.setBackgroundResource(R.drawable.item_timeline_circle_active);
            button.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        } else {
            button.setBackgroundResource(R.drawable.item_timeline_circle_current);
            button.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        }
        // The first and last sessions by index get larger text.
        if (position == 0 || position == mSessions.size() - 1) {
            button.setTextSize(19f);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNodeItemClickListener != null) {
                    // Reports the session index, not the row's place on screen.
                    onNodeItemClickListener.onNodeItemClick(v, position);
                }
            }
        });
    }

    private void drawLineBetween() {
        List<Point> points = new ArrayList<>();
        LineDrawer drawer = (LineDrawer) findViewById(R.id.line_drawer);

        for (int i = 0; i < mNodesButtons.size(); i++) {
            Button button = mNodesButtons.get(i);
            // The row's offset plus the button's offset gives the button's place in this layout,
            // then half its size moves the point to its centre.
            int x = (int) ((View) button.getParent()).getX() + (int) button.getX();
            x += button.getWidth() / 2;
            int y = ((View) button.getParent()).getTop() + button.getTop();
            y += button.getHeight() / 2;
            Point point = new Point(x, y);
            points.add(point);
        }
        int width = getWidth();
        int height = getHeight();
        // The drawer is sized to cover the whole timeline so every point falls inside it.
        drawer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        drawer.setPoints(points);
        drawer.setColor(ContextCompat.getColor(mContext, R.color.bg_timeline_line_inactive));
    }

    public void setOnNodeItemClickListener(OnNodeItemClickListener onNodeItemClickListener) {
        this.onNodeItemClickListener = onNodeItemClickListener;
    }

    public void setSessions(List<Session> nodes) {
        mSessions = nodes;
        if (mSessions != null) {
            // A null list keeps the rows already built.
            buildLayout();
        }
    }

    public void setCurrentActiveSessionIndex(int index) {
        mCurrentActiveSessionIndex = index;
    }

    public void refreshSessionsState() {
        if (mSessions != null) {
            for (int i = 0; i < mSessions.size(); i++) {
                int index = i;
                if (mDirection == DIRECTION_BOTTOM_TO_TOP) {
                    index = mSessions.size() - 1 - index;
                }
                Session model = mSessions.get(index);
                // Relies on the ids set in buildLayout; it re-styles the existing rows without
                // rebuilding them.
                View itemRow = findViewById(index + 1);
                setViewData(model, itemRow, index);
            }
        }
    }

    public int getCurrentItemYPosition() {
        View item = findViewById(mCurrentActiveSessionIndex + 1);
        // 3500 is returned when no row has the current index's id, e.g. before setSessions.
        return item != null ? (int) (getY() + item.getY()) : 3500;
    }

    public void setParentScrollView(View mParentScrollView) {
        this.mParentScrollView = mParentScrollView;
    }

    public interface OnNodeItemClickListener {
        void onNodeItemClick(View view, int position);
    }
}
