package com.nordabex.android.shs.models.eventbus;

/**
 * Event sent when a synchronization has completed.
 */
public class EventSynchronizeCompleted {

}
