/*
 * Sends a session-opening request as a POST to the /sessions/initialize path and relays the result
 * to the caller's listener. initializeSession builds the URL, cancels any task this class started
 * before, keeps the new task in the shared static field and only then starts it. Each
 * BaseServiceClient callback maps onto the listener method of the same kind, and the fail and
 * error paths first write a debug log. Unlike M2xAppConfig, nothing checks the request before it
 * is sent.
 */
package com.alteria.m2x.controller.session;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.session.InitializeSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.InitializeSessionResponse;

/**
 * Opens a session for a registered user on this device.
 */
public class M2xInitializeSession {

    /**
     * Outcomes arrive on the main thread after the call: success, a failure from the service, or an
     * exception.
     */
    public interface M2xInitializeSessionCallback {
        void onInitializeSessionSuccess(InitializeSessionResponse response);

        void onInitializeSessionFail(GeneralResponse response);

        void onInitializeSessionError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask initializeSessionApi;

    /**
     * The task field is static, so all callers share it: a second call cancels the first caller's
     * pending request, and only the second listener hears back.
     */
    public static void initializeSession(final Context context, final InitializeSessionRequest request, final M2xInitializeSessionCallback listener) {
        final String apiPath = BaseServiceClient.getApiUrl("/sessions/initialize");
        if (initializeSessionApi != null) {
            // The cancel comes before the field is overwritten, because once it is replaced the
            // older task can no longer be reached from here.
            initializeSessionApi.cancel(true);
        }
        initializeSessionApi = BaseServiceClient.initPostMethod(context, apiPath, request, InitializeSessionResponse.class, new BaseServiceClient.BaseServiceClientCallback<InitializeSessionResponse>() {
            @Override
            public void onSuccess(InitializeSessionResponse response) {
                if (listener != null) {
                    listener.onInitializeSessionSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                // A null listener is allowed: the request still runs, and its outcome is only
                // logged or dropped.
                if (listener != null) {
                    listener.onInitializeSessionFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onInitializeSessionError(exception);
                }
            }
        });
        initializeSessionApi.execute();
    }
}
