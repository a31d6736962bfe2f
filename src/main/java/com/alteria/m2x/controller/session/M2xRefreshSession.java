package com.alteria.m2x.controller.session;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.session.RefreshSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.RefreshSessionResponse;

/**
 * Renews an open session with the current push id, language and device.
 */
public class M2xRefreshSession {

    /**
     * Outcomes arrive on the main thread after the call: success, a failure from the service, or an
     * exception.
     */
    public interface M2xRefreshSessionCallback {
        void onRefreshSessionSuccess(RefreshSessionResponse response);

        void onRefreshSessionFail(GeneralResponse response);

        void onRefreshSessionError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask refreshSessionApi;

    public static void refreshSession(final Context context, final RefreshSessionRequest request, final M2xRefreshSessionCallback listener) {
        final String apiPath = BaseServiceClient.getApiUrl("/sessions/refresh");
        if (refreshSessionApi != null) {
            refreshSessionApi.cancel(true);
        }
        refreshSessionApi = BaseServiceClient.initPostMethod(context, apiPath, request, RefreshSessionResponse.class, new BaseServiceClient.BaseServiceClientCallback<RefreshSessionResponse>() {
            @Override
            public void onSuccess(RefreshSessionResponse response) {
                if (listener != null) {
                    listener.onRefreshSessionSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onRefreshSessionFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onRefreshSessionError(exception);
                }
            }
        });
        refreshSessionApi.execute();
    }
}
