/*
 * Runs one prepared OkHttp call on an AsyncTask background thread, parses the body into the given
 * response class, and on the UI thread routes the result to the callback. doInBackground returns a
 * parsed object, a timeout GeneralResponse, an exception or null, and onPostExecute picks
 * onSuccess, onFail or onError from that. retry repeats the same request through a fresh task.
 */
package com.alteria.m2x.webserviceproxy;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.helper.ObjectStringHelper;
import com.alteria.m2x.webserviceproxy.common.IServiceChecker;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class M2AsyncTask extends AsyncTask<Object, Void, Object> implements IServiceChecker {

    /**
     * Both flags are copied into the new task that retry builds.
     */
    private boolean displayRetry = false;
    private boolean displayErrorToast = true;
    private ConnectivityManager connectivityManager;

    private Context context;
    private Dialog dialog;
    private BaseServiceClient.BaseServiceClientCallback listener;
    private Call call;
    private Class responseClass;

    public M2AsyncTask(Context context, Call call, Class _class, BaseServiceClient.BaseServiceClientCallback listener) {

        this.context = context;
        this.listener = listener;
        this.call = call;
        this.responseClass = _class;
        // context must be non-null, since it is used here in the constructor.
        connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    public M2AsyncTask displayRetry(boolean displayRetry) {
        this.displayRetry = displayRetry;
        return this;
    }

    public M2AsyncTask displayErrorToast(boolean displayErrorToast) {
        this.displayErrorToast = displayErrorToast;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Response httpResponse = call.execute();
            // Cancellation is checked only after call.execute() has returned. Then call.cancel() runs, and
            // null means the listener is not called.
            if (isCancelled()) {
                call.cancel();
                httpResponse.close();
                return null;
            }
            // The whole body is read into memory; a body Jackson cannot parse becomes null, which
            // onPostExecute drops without calling the listener.
            String response = httpResponse.body().string();
            httpResponse.body().close();
            Log.d("WS_RESPONSE", response);
            return ObjectStringHelper.jsonToObject(response, responseClass);
        } catch (SocketTimeoutException ex) {
            // Caught before IOException, which it extends, so a timeout becomes a GeneralResponse
            // with code -11 that reaches onFail instead of onError.
            ex.printStackTrace();

            return ErrorInfoHelper.NETWORK_SOCKET_TIMEOUT.toM2GeneralResponse();
        } catch (IOException ex) {
            ex.printStackTrace();
            // Other I/O failures are returned as the result so that onPostExecute passes them to
            // onError.
            return ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex;
        }
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute(data);
        // A null result or a cancelled task calls no callback; a result that is neither a
        // GeneralResponse nor an Exception is also ignored.
        if (data != null && !isCancelled()) {
            if (data instanceof GeneralResponse) {
                GeneralResponse resp = (GeneralResponse) data;
                try {
                    // Success is read from the meta code in the parsed body, not from the HTTP
                    // status of the response.
                    if (BaseServiceClient.handleMessage(resp, 200)) {
                        if (listener != null) {
                            // OK we have successfully gotten (after validation) a good server response, handle it
                            listener.onSuccess(resp);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(resp);
                        }
                    }
                } catch (Exception ex) {
                    // Reached when handleMessage or a listener method throws, so an exception
                    // inside onSuccess or onFail is followed by onError for the same request.
                    ex.printStackTrace();
                    handleException(ex);
                    if (listener != null) {
                        listener.onError(ex);
                    }
                }
            } else if (data instanceof Exception) {
                Exception ex = (Exception) data;
                if (listener != null) {
                    listener.onError(ex);
                }
            }
        }
    }

    private void handleException(Exception exception) {
    }

    /**
     * An OkHttp Call can run only once, so the call is cloned, and call must be non-null here. The
     * new task keeps the listener and both display flags.
     */
    @Override
    public void retry() {
        new M2AsyncTask(context, call.clone(), responseClass, listener)
                .displayRetry(displayRetry)
                .displayErrorToast(displayErrorToast)
                .execute();
    }
}
