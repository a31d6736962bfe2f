package com.alteria.m2x.controller.security;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.security.GetAccessTokenRequest;
import com.alteria.m2x.webserviceproxy.contract.security.GetAccessTokenResponse;

/**
 * Gets the app access token that later calls send in their Authorization header.
 */
public class M2xGetSecurityToken {

    /**
     * Outcomes arrive on the main thread after the call: success, a failure from the service, or an
     * exception.
     */
    public interface M2xGetSecurityTokenCallback {
        void onGetSecurityTokenSuccess(GetAccessTokenResponse response);

        void onGetSecurityTokenFail(GeneralResponse response);

        void onGetSecurityTokenError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask getSecurityTokenApi;

    public static void getSecurityToken(final Context context, final M2xGetSecurityTokenCallback listener) {
        final String apiPath = BaseServiceClient.getApiUrl("/security/token");
        // The app is named by its package; the request carries no user.
        final GetAccessTokenRequest request = new GetAccessTokenRequest();
        request.client_id = context.getPackageName();
        if (getSecurityTokenApi != null) {
            getSecurityTokenApi.cancel(true);
        }
        getSecurityTokenApi = BaseServiceClient.initSecurityPostMethod(context, apiPath, request, GetAccessTokenResponse.class, new BaseServiceClient.BaseServiceClientCallback<GetAccessTokenResponse>() {
            @Override
            public void onSuccess(GetAccessTokenResponse response) {
                // Later GET and POST calls send "<token_type> <access_token>".
                BaseServiceClient.initAccessToken(response.token_type, response.access_token);
                if (listener != null) {
                    listener.onGetSecurityTokenSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onGetSecurityTokenFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onGetSecurityTokenError(exception);
                }
            }
        });
        getSecurityTokenApi.execute();
    }
}
