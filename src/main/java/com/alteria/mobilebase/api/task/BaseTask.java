package com.alteria.mobilebase.api.task;

import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * A background task that callers start with invoke(params); the app's CancellableTask is one.
 */
public interface BaseTask<Params> extends EventCallback<Params> {
}
