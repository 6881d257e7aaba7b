package com.nordabex.android.shs.tasks;

import android.os.AsyncTask;

/**
 * Background work with no parameters. The callback hears when it starts and gets its result on the
 * main thread.
 */
public abstract class SimpleTask<Progress, Result> extends AsyncTask<Void, Progress, Result> {

    private SimpleCallback<Result> mCallback;

    public SimpleTask(SimpleCallback<Result> callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (mCallback != null) mCallback.onStart();
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mCallback != null) mCallback.onComplete(result);
    }

    public interface SimpleCallback<R> {
        void onStart();

        void onComplete(R res);
    }
}
