/*
 * Event carrying an int approval state, given to the constructor or setter; the no-argument
 * constructor leaves it at 0.
 */
package com.nordabex.android.shs.models.eventbus;

public class EventCardProgressStateChanged {
    private int approvalState;

    public EventCardProgressStateChanged() {}

    public EventCardProgressStateChanged(int approvalState) {
        this.approvalState = approvalState;
    }

    public int getApprovalState() {
        return approvalState;
    }

    public void setApprovalState(int approvalState) {
        this.approvalState = approvalState;
    }
}
