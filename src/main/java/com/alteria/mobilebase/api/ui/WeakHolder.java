/*
 * Holds an object through a WeakReference. When the object has been collected, getReferent logs
 * the class name and the current stack trace at verbose level, then returns null.
 */
package com.alteria.mobilebase.api.ui;

import android.util.Log;

import java.lang.ref.WeakReference;

public class WeakHolder<T> {
    protected WeakReference<T> reference;

    public WeakHolder(T referent) {
        this.reference = new WeakReference<T>(referent);
    }

    public T getReferent() {
        if (reference.get() == null) {
            Log.v("empty weak", getClass().getName());
            StackTraceElement[] sta = Thread.currentThread().getStackTrace();
            for (int i = 0; i < sta.length; i++) {
                Log.v("empty weak", sta[i].toString());
            }
        }
        return reference.get();
    }
}
