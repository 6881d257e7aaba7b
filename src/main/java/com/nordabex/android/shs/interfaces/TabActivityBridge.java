/*
 * Lets callers ask the implementer to open the timeline, info or account screen.
 */
package com.nordabex.android.shs.interfaces;

public interface TabActivityBridge {
    void openTimelineScreen();
    void openInfoScreen();
    void openAccountScreen();
}
