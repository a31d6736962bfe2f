package com.alteria.m2x.controller.app;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppVersionRequest;
import com.alteria.m2x.webserviceproxy.contract.app.AppVersionResponse;

/**
 * Asks the service for the state of the app version (status, update, maintenance).
 */
public class M2xInitApp {

    /**
     * Validation failures arrive through onInitAppFail before any network call; service and
     * exception outcomes arrive later on the main thread.
     */
    public interface M2xInitAppCallback {
        void onInitAppSuccess(AppVersionResponse response);

        void onInitAppFail(GeneralResponse response);

        void onInitAppError(Exception exception);
    }

    /**
     * Holds the last task started here; a call still running is cancelled by the next one.
     */
    private static M2AsyncTask initAppApi;

    public static void initApp(final Context context, final AppVersionRequest request, final M2xInitAppCallback listener) {
        // isValidRequest has already reported the reason to the listener.
        if (!isValidRequest(request, listener)) {
            return;
        }
        final String apiPath = BaseServiceClient.getApiUrl("/apps/version");
        if (initAppApi != null) {
            initAppApi.cancel(true);
        }
        initAppApi = BaseServiceClient.initPostMethod(context, apiPath, request, AppVersionResponse.class, new BaseServiceClient.BaseServiceClientCallback<AppVersionResponse>() {
            @Override
            public void onSuccess(AppVersionResponse response) {
                if (listener != null) {
                    listener.onInitAppSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onInitAppFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onInitAppError(exception);
                }
            }
        });
        initAppApi.execute();
    }

    /**
     * Checks stop at the first failure, in the order request, environment, appVersionId; a null and an empty
     * value fail the same way.
     */
    private static boolean isValidRequest(AppVersionRequest request, M2xInitAppCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onInitAppFail(ErrorInfoHelper.NULL_REQUEST.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getEnvironment() == null || request.getEnvironment().isEmpty()) {
            if (callback != null) {
                callback.onInitAppFail(ErrorInfoHelper.ENVIRONMENT_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getAppVersionId() == null || request.getAppVersionId().isEmpty()) {
            if (callback != null) {
                callback.onInitAppFail(ErrorInfoHelper.APP_VERSION_ID_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        return true;
    }
}
