/*
 * Single callback with no arguments, used to signal a synchronization.
 */
package com.nordabex.android.shs.interfaces;

public interface OnSynchronizationListener {
    void onSynchronize();
}
