/*
 * LinearLayout base that holds its context weakly and treats it as a BaseActivity, to reach the
 * hosting activity and its screen density. handleActivityResult is an empty hook that BaseActivity
 * calls.
 */
package com.alteria.mobilebase.api.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public abstract class BaseLayout extends LinearLayout {
    private WeakReference<Context> contextRef;

    public BaseLayout(Context context) {
        super(context);
        this.contextRef = new WeakReference<Context>(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseActivity> T getParentActivity() {
        return (T) contextRef.get();
    }

    public int getScreenDensity() {
        // Density comes from BaseActivity.getDensityDpi, so the context must be a live
        // BaseActivity.
        return ((BaseActivity)contextRef.get()).getDensityDpi();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
