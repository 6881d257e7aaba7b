/*
 * Stand-in for the BottomBar library (not served by any registry). A row of tabs under the
 * activity's content, one per item of a menu resource; a tap selects the tab and reports its id.
 */
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomBar extends LinearLayout {

    private static final String STATE_CURRENT_TAB = "bottom_bar_current_tab";
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0xB3FFFFFF;

    private Menu mMenu;
    private OnMenuTabClickListener mListener;
    private int mCurrentTab = -1;
    private int mPendingTab;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFF3F51B5);
    }

    /**
     * Puts a new bar under the activity's content view.
     */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        BottomBar bar = new BottomBar(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = content.getChildAt(0);
        content.removeView(old);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(VERTICAL);
        root.addView(old, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (savedInstanceState != null) {
            bar.mPendingTab = savedInstanceState.getInt(STATE_CURRENT_TAB, 0);
        }
        return bar;
    }

    /**
     * One tab per item of the menu; the first (or the saved) tab is selected at once.
     */
    public void setItemsFromMenu(int menuRes, OnMenuTabClickListener listener) {
        mListener = listener;
        mMenu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, mMenu);

        removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            final int position = i;
            MenuItem item = mMenu.getItem(i);
            TextView tab = new TextView(getContext());
            // A tab here shows only the item's title, while the library's tabs also show the
            // item's icon.
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position, true);
                }
            });
            addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (mMenu.size() > 0) {
            selectTabAtPosition(Math.min(mPendingTab, mMenu.size() - 1), false);
        }
    }

    /**
     * The animate argument is ignored in this stub; the library uses it to animate the change of
     * tab.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        int id = mMenu.getItem(position).getItemId();
        boolean reselected = position == mCurrentTab;
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        if (mListener != null) {
            if (reselected) mListener.onMenuTabReSelected(id);
            else mListener.onMenuTabSelected(id);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_TAB, mCurrentTab);
    }
}
