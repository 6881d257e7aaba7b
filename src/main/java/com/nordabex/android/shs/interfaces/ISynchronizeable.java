package com.nordabex.android.shs.interfaces;

/**
 * Reports, as a boolean, whether the implementing object is synchronized.
 */
public interface ISynchronizeable {
    boolean isSynchronized();
}
