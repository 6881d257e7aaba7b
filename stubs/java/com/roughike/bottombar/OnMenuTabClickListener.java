/*
 * Stand-in for the BottomBar library (not served by any registry): the listener of its tabs.
 */
package com.roughike.bottombar;

public interface OnMenuTabClickListener {
    void onMenuTabSelected(int menuItemId);

    void onMenuTabReSelected(int menuItemId);
}
