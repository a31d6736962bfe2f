package com.alteria.m2x.controller.app;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationRequest;
import com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationResponse;

/**
 * Fetches the configurations (endpoints, settings, signature) of the app version.
 */
public class M2xAppConfig {

    /**
     * Validation failures arrive through onGetAppConfigFail before any network call; service and
     * exception outcomes arrive later on the main thread.
     */
    public interface M2xAppConfigCallback {
        void onGetAppConfigSuccess(AppConfigurationResponse response);

        void onGetAppConfigFail(GeneralResponse response);

        void onGetAppConfigError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask getAppConfigApi;

    public static void getAppConfig(final Context context, final AppConfigurationRequest request, final M2xAppConfigCallback listener) {
        // isValidRequest has already reported the reason to the listener.
        if (!isValidRequest(request, listener)) {
            return;
        }
        final String apiPath = BaseServiceClient.getApiUrl("/apps/configuration");
        if (getAppConfigApi != null) {
            getAppConfigApi.cancel(true);
        }
        getAppConfigApi = BaseServiceClient.initPostMethod(context, apiPath, request, AppConfigurationResponse.class, new BaseServiceClient.BaseServiceClientCallback<AppConfigurationResponse>() {
            @Override
            public void onSuccess(AppConfigurationResponse response) {
                if (listener != null) {
                    listener.onGetAppConfigSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onGetAppConfigFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onGetAppConfigError(exception);
                }
            }
        });
        getAppConfigApi.execute();
    }

    /**
     * Checks stop at the first failure, in the order request, env, appVersionId; a null and an empty
     * value fail the same way.
     */
    private static boolean isValidRequest(AppConfigurationRequest request, M2xAppConfigCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onGetAppConfigFail(ErrorInfoHelper.NULL_REQUEST.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getEnv() == null || request.getEnv().isEmpty()) {
            if (callback != null) {
                callback.onGetAppConfigFail(ErrorInfoHelper.ENVIRONMENT_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getAppVersionId() == null || request.getAppVersionId().isEmpty()) {
            if (callback != null) {
                callback.onGetAppConfigFail(ErrorInfoHelper.APP_VERSION_ID_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        return true;
    }
}
