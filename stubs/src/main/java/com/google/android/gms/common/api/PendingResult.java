// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult: a result that
// is worked out on a background thread and handed to its callback on the main thread.
package com.google.android.gms.common.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class PendingResult<R> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Callable<R> work;

    public PendingResult(Callable<R> work) {
        this.work = work;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final R result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
