/*
 * Runs a subclass's runInBackground on a worker thread through the inner BackgroundTask, then
 * hands the result to onResult, or the failure to onError, on the main thread. invoke cancels a
 * still running previous task, marks the state RUNNING, optionally shows the activity's loading
 * indicator and picks an executor. BackgroundTask's callbacks read and reset the outer fields
 * state and showsProgress. State returns to READY after delivery or after cancel(). Subclasses
 * supply getContext and may override getService so results still arrive when no context is
 * available.
 */
package com.lorsatix.sg.treasures.base.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsatix.sg.treasures.common.NetworkUtils;
import com.alteria.mobilebase.api.ui.BaseActivity;
import com.alteria.mobilebase.api.task.BaseTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on an <code>AsyncTask</code> that can be cancelled and restarted. A new
 * invocation cancels a still running one; results are delivered only while a
 * context or service is available.
 * @param <Params>   the type of parameters to be used to execute a task
 * @param <Progress> the type of progress indicators during an execution of a
 *                   task
 * @param <Result>   the type of result returned from the <code>runInBackground()</code> method
 */
public abstract class CancellableTask<Params, Progress, Result> implements UiMarker,
    BaseTask<Params> {

  /**
   * The most recently started BackgroundTask; every invoke replaces it and cancel() acts on it.
   */
  private CancellableTask<Params, Progress, Result>.BackgroundTask backgroundTask;
  private final String runningState = "RUNNING";
  private final String readyState = "READY";
  public boolean useSingleThread = true;
  /**
   * Set to "RUNNING" by invoke and back to "READY" after delivery or cancel(); invoke uses it to
   * decide whether the previous task needs cancelling.
   */
  private String state = "READY";
  private Params params;
  public Executor executor;

  public abstract Context getContext();

  protected abstract Result runInBackground(Params... params);

  protected abstract void onResult(Result result);

  protected abstract void onError(Object error);

  protected void onStart() {

  }

  /**
   * When true, invoke shows the activity's loading indicator, and successful delivery or cancel()
   * hides it again.
   */
  private boolean showsProgress = false;

  public CancellableTask() {
  }

  public CancellableTask(Executor executor) {
    this.executor = executor;
  }

  public CancellableTask(Executor executor, boolean useSingleThread) {
    this.executor = executor;
    this.useSingleThread = useSingleThread;
  }

  @Override
  public void invoke(Params param, Object... ignored) {
    // Only a task that is still RUNNING is cancelled, with interruption; a READY one has already
    // delivered or been cancelled.
    if (backgroundTask != null) {
      if (!state.equalsIgnoreCase(readyState)) {
        backgroundTask.cancel(true);
      }
    }
    // The network check runs only when a context exists, and invoke starts the task whatever that
    // call returns.
    if (getContext() != null) {
      NetworkUtils.isNetworkAvailable(getContext(), this);
    }

    state = runningState;
    if (showsProgress) {
      setProgressVisible(true);
    }
    backgroundTask = new BackgroundTask(this);
    if (executor != null) {
      // With useSingleThread true, which is the default, the injected executor is ignored and each
      // invocation gets its own new single-thread executor.
      if (useSingleThread) {
        ExecutorService singleThread = Executors.newSingleThreadExecutor();
        backgroundTask
            .executeOnExecutor(singleThread, param);
        // shutdown() still runs the task already submitted but lets the thread end afterwards
        // instead of staying idle.
        singleThread.shutdown();
      } else {
        backgroundTask.executeOnExecutor(executor, param);
      }
    } else {
      if (useSingleThread) {
        ExecutorService singleThread = Executors.newSingleThreadExecutor();
        backgroundTask.executeOnExecutor(singleThread, param);
        singleThread.shutdown();
      } else {
        backgroundTask
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
      }
    }
  }

  /**
   * Cancels the current BackgroundTask, hides the loading indicator, and always resets state to
   * READY through finally, even when hiding the indicator throws and the exception is passed to
   * onError.
   */
  public void cancel(Boolean mayInterruptIfRunning) {
    if (backgroundTask != null) {
      backgroundTask.cancel(mayInterruptIfRunning);
    }

    try {
      if (showsProgress) {
        setProgressVisible(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
      onError(e);
      Log.e("Error", "AsyncTask error");
    } finally {
      state = readyState;
    }
    params = null;
  }

  /**
   * The indicator is driven only when the context is an Activity, so a task without a context or
   * running from a service shows nothing.
   */
  private void setProgressVisible(boolean isVisible) {
    if (getContext() != null && getContext() instanceof Activity) {
      ((BaseActivity) getContext()).showLoading(isVisible);
    }
  }

  /**
   * Returning null means results are delivered only while getContext is non-null, unless a
   * subclass overrides this.
   */
  public Service getService() {
    return null;
  }

  private class BackgroundTask extends AsyncTask<Params, Progress, Result> {

    private CancellableTask<Params, Progress, Result> owner;
    private Exception error;

    public BackgroundTask(final CancellableTask<Params, Progress, Result> task) {
      owner = task;
    }

    @Override
    protected void onPreExecute() {
      owner.onStart();
    }

    @Override
    protected Result doInBackground(final Params... args) {
      // An exception from runInBackground is stored and turned into a null result, so
      // onPostExecute routes it to onError instead of letting it reach the executor thread.
      try {
        return owner.runInBackground(args);
      } catch (Exception e) {
        error = e;
        return null;
      }
    }

    @Override
    protected void onPostExecute(final Result result) {
      // A cancelled task delivers nothing and leaves state as cancel() set it.
      if (!isCancelled()) {
        if (result != null) {
          try {
            if ((!isCancelled() && getContext() != null) || (!isCancelled() && getService()
                != null)) {
              owner.onResult(result);
            }
            // The indicator is hidden only after onResult returns normally; if onResult throws,
            // the exception goes to onError and finally still resets state.
            if (showsProgress) {
              setProgressVisible(false);
            }
          } catch (final Exception e) {
            e.printStackTrace();
            onError(e);
          } finally {
            state = readyState;
          }
        } else {
          // A null result always means an error, so a runInBackground that returns null without
          // throwing reaches onError with null, and onError must accept that.
          if (error != null) {
            error.printStackTrace();
          }
          onError(error);
          error = null;
        }
        state = readyState;
      }
      params = null;
    }
  }
}
