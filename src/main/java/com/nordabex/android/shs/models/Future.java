/*
 * Turns a Backendless async callback into a blocking wait. The SDK calls handleResponse or
 * handleFault, either one releases the latch, and get() blocks until then and either returns the
 * result or rethrows the fault as a BackendlessException.
 */
package com.nordabex.android.shs.models;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessException;
import com.backendless.exceptions.BackendlessFault;

import java.util.concurrent.CountDownLatch;

/**
 * The result of an asynchronous Backendless call, waited for with get().
 */
public class Future<T> implements AsyncCallback<T> {

    /**
     * Counts from 1, so the first callback frees every waiter; a later callback only overwrites
     * the fields, since counting down at zero does nothing.
     */
    private final CountDownLatch mDone = new CountDownLatch(1);
    private T mResult;
    private BackendlessFault mFault;

    @Override
    public void handleResponse(T response) {
        mResult = response;
        mDone.countDown();
    }

    @Override
    public void handleFault(BackendlessFault fault) {
        mFault = fault;
        mDone.countDown();
    }

    public T get() throws InterruptedException {
        mDone.await();
        // The fault is checked before the result, so a call that failed never returns a stale or
        // null result silently.
        if (mFault != null) throw new BackendlessException(mFault);
        return mResult;
    }
}
