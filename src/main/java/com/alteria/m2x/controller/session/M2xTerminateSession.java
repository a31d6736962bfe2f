/*
 * Ends a session by POSTing a request that carries only the session id to /sessions/terminate,
 * then hands the result to the caller's listener. terminateSession resolves the URL, stops the
 * task this class last started, stores the new one in the static field and executes it. The three
 * service callbacks forward to the matching listener methods, with a debug log on fail and error.
 * No check of the request or its id runs here first.
 */
package com.alteria.m2x.controller.session;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.session.TerminateSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.TerminateSessionResponse;

/**
 * Ends an open session.
 */
public class M2xTerminateSession {

    /**
     * Outcomes arrive on the main thread after the call: success, a failure from the service, or an
     * exception.
     */
    public interface M2xTerminateSessionCallback {
        void onTerminateSessionSuccess(TerminateSessionResponse response);

        void onTerminateSessionFail(GeneralResponse response);

        void onTerminateSessionError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask terminateSessionApi;

    /**
     * Because the task lives in a static field, terminating two sessions back to back cancels the
     * first request if it is still running, so the second call should wait until the first outcome
     * arrives.
     */
    public static void terminateSession(final Context context, final TerminateSessionRequest request, final M2xTerminateSessionCallback listener) {
        final String apiPath = BaseServiceClient.getApiUrl("/sessions/terminate");
        if (terminateSessionApi != null) {
            terminateSessionApi.cancel(true);
        }
        terminateSessionApi = BaseServiceClient.initPostMethod(context, apiPath, request, TerminateSessionResponse.class, new BaseServiceClient.BaseServiceClientCallback<TerminateSessionResponse>() {
            @Override
            public void onSuccess(TerminateSessionResponse response) {
                // With no listener the terminate still reaches the service, and only the success
                // result is dropped.
                if (listener != null) {
                    listener.onTerminateSessionSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onTerminateSessionFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onTerminateSessionError(exception);
                }
            }
        });
        terminateSessionApi.execute();
    }
}
