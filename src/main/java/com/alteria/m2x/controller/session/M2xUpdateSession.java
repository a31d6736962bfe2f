package com.alteria.m2x.controller.session;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.session.UpdateSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.session.UpdateSessionResponse;

/**
 * Changes the push flag and language of an open session.
 */
public class M2xUpdateSession {

    /**
     * Outcomes arrive on the main thread after the call: success, a failure from the service, or an
     * exception.
     */
    public interface M2xUpdateSessionCallback {
        void onUpdateSessionSuccess(UpdateSessionResponse response);

        void onUpdateSessionFail(GeneralResponse response);

        void onUpdateSessionError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask updateSessionApi;

    public static void updateSession(final Context context, final UpdateSessionRequest request, final M2xUpdateSessionCallback listener) {
        final String apiPath = BaseServiceClient.getApiUrl("/sessions/update");
        if (updateSessionApi != null) {
            updateSessionApi.cancel(true);
        }
        updateSessionApi = BaseServiceClient.initPostMethod(context, apiPath, request, UpdateSessionResponse.class, new BaseServiceClient.BaseServiceClientCallback<UpdateSessionResponse>() {
            @Override
            public void onSuccess(UpdateSessionResponse response) {
                if (listener != null) {
                    listener.onUpdateSessionSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onUpdateSessionFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onUpdateSessionError(exception);
                }
            }
        });
        updateSessionApi.execute();
    }
}
