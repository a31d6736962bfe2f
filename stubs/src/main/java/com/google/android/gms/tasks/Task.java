// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks), class Task:
// the result of an asynchronous call, completed once; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class Task<TResult> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final CountDownLatch done = new CountDownLatch(1);
    private final List<Runnable> pending = new ArrayList<>();
    private TResult result;
    private Exception exception;

    Task() {
    }

    void complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            done.countDown();
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            mainHandler.post(r);
        }
    }

    private void whenComplete(Runnable r) {
        synchronized (this) {
            if (!isComplete()) {
                pending.add(r);
                return;
            }
        }
        mainHandler.post(r);
    }

    public boolean isComplete() {
        return done.getCount() == 0;
    }

    public synchronized boolean isSuccessful() {
        return isComplete() && exception == null;
    }

    public synchronized TResult getResult() {
        if (!isComplete()) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(result);
                }
            }
        });
        return this;
    }

    /** As on Play services, a listener scoped to an activity is dropped once the activity is gone. */
    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(new OnSuccessListener<TResult>() {
            @Override
            public void onSuccess(TResult value) {
                // Here the listener is skipped only if the activity is already destroyed when it
                // runs, whereas Play services removes an activity-scoped listener as soon as the
                // activity stops.
                if (!activity.isDestroyed()) {
                    listener.onSuccess(value);
                }
            }
        });
    }
}
