/*
 * Sends a request to unregister a single user ID to the service's /users/unregister path.
 * unregisterUser checks the request, reports a null request or empty userId through
 * onUnregisterFail, and stops there. Otherwise it cancels the task kept from the previous call,
 * creates a POST task with BaseServiceClient, stores it in the static field and executes it,
 * relaying each outcome to the listener.
 */
package com.alteria.m2x.controller.user;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.user.UnregisterUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.UnregisterUserResponse;

/**
 * Unregister a userId for an app.
 */
public class M2xUnregisterUser {

    /**
     * Validation rejections and service rejections share onUnregisterFail; exceptions come
     * separately through onUnregisterError.
     */
    public interface M2xUnregisterUserCallback {
        /**
         * The unregister request succeeded at the m2x-web-service.
         *
         * @param response {@link UnregisterUserResponse}
         */
        void onUnregisterSuccess(UnregisterUserResponse response);

        /**
         * Failed from m2x-web-service or from an invalid request.
         *
         * @param response {@link GeneralResponse}
         */
        void onUnregisterFail(GeneralResponse response);

        /**
         * Failed with an exception.
         *
         * @param exception
         */
        void onUnregisterError(Exception exception);
    }

    /**
     * Class-wide slot for the latest unregister task; a later call cancels and replaces it.
     */
    private static M2AsyncTask unregisterUserApi;

    /**
     * Unregister a userId for an app.
     *
     * @param context  Context of the application.
     * @param request  {@link UnregisterUserRequest}
     * @param listener {@link M2xUnregisterUserCallback}
     */
    public static void unregisterUser(final Context context, final UnregisterUserRequest request, final M2xUnregisterUserCallback listener) {
        // Invalid requests stop here, before the previous task is cancelled.
        if (!isValidRequest(request, listener)) {
            return;
        }

        final String apiPath = BaseServiceClient.getApiUrl("/users/unregister");
        // Only the task from the call before is cancelled, since the field never holds more than
        // one.
        if (unregisterUserApi != null) {
            unregisterUserApi.cancel(true);
        }
        unregisterUserApi = BaseServiceClient.initPostMethod(context, apiPath, request, UnregisterUserResponse.class, new BaseServiceClient.BaseServiceClientCallback<UnregisterUserResponse>() {
            @Override
            public void onSuccess(UnregisterUserResponse response) {
                Log.d("onSuccess", response.meta.getRequestId());
                // Without a listener the response is still logged but delivered nowhere.
                if (listener != null) {
                    listener.onUnregisterSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onUnregisterFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onUnregisterError(exception);
                }
            }
        });
        unregisterUserApi.execute();
    }

    /**
     * Only two checks are made: a null request gives NULL_REQUEST, and a null or empty userId
     * gives USER_IS_EMPTY. Either way false is returned, even when the callback is null.
     */
    private static boolean isValidRequest(UnregisterUserRequest request, M2xUnregisterUserCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onUnregisterFail(ErrorInfoHelper.NULL_REQUEST.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getUserId() == null || request.getUserId().isEmpty()) {
            if (callback != null) {
                callback.onUnregisterFail(ErrorInfoHelper.USER_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        return true;
    }
}
