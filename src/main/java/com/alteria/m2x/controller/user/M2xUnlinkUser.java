/*
 * Sends a request to remove the link between two user IDs, posting to the service's /users/unlink
 * path. unlinkUser runs the same null and empty checks as a link request and returns early with
 * onUnlinkFail on the first one that fails. A valid request cancels any task held from an earlier
 * call, then a new POST task from BaseServiceClient is stored and executed, and its outcomes are
 * logged and passed on to the listener.
 */
package com.alteria.m2x.controller.user;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.user.UnlinkUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.UnlinkUserResponse;

/**
 * Unlink the userId1 with the userId2 for an app.
 */
public class M2xUnlinkUser {

    public interface M2xUnlinkUserCallback {
        /**
         * The unlink request succeeded at the m2x-web-service.
         *
         * @param response {@link UnlinkUserResponse}
         */
        void onUnlinkSuccess(UnlinkUserResponse response);

        /**
         * Failed from m2x-web-service or from an invalid request.
         *
         * @param response {@link GeneralResponse}
         */
        void onUnlinkFail(GeneralResponse response);

        /**
         * Failed with an exception.
         *
         * @param exception
         */
        void onUnlinkError(Exception exception);
    }

    /**
     * Static and shared by all unlinkUser calls; each call that passes validation replaces it.
     */
    private static M2AsyncTask unlinkUserApi;

    /**
     * Unlink the userId1 with the userId2 for an app.
     *
     * @param context  Context of the application.
     * @param request  {@link UnlinkUserRequest}
     * @param listener {@link M2xUnlinkUserCallback}
     */
    public static void unlinkUser(final Context context, final UnlinkUserRequest request, final M2xUnlinkUserCallback listener) {
        // On false the callback has already been told (when non-null), and no task is created or
        // cancelled, so an earlier in-flight task is left alone.
        if (!isValidRequest(request, listener)) {
            return;
        }

        final String apiPath = BaseServiceClient.getApiUrl("/users/unlink");
        // cancel(true) goes to the previous task before the field is reassigned, leaving only the
        // newest task referenced.
        if (unlinkUserApi != null) {
            unlinkUserApi.cancel(true);
        }
        unlinkUserApi = BaseServiceClient.initPostMethod(context, apiPath, request, UnlinkUserResponse.class, new BaseServiceClient.BaseServiceClientCallback<UnlinkUserResponse>() {
            @Override
            public void onSuccess(UnlinkUserResponse response) {
                Log.d("onSuccess", response.meta.getRequestId());
                // Listener null checks only guard delivery; logging happens either way.
                if (listener != null) {
                    listener.onUnlinkSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onUnlinkFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onUnlinkError(exception);
                }
            }
        });
        unlinkUserApi.execute();
    }

    /**
     * Returns true only when the request is non-null and both userId1 and userId2 are non-empty; a
     * request with userId1 "a" and userId2 "" fails with USER2_IS_EMPTY.
     */
    private static boolean isValidRequest(UnlinkUserRequest request, M2xUnlinkUserCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onUnlinkFail(ErrorInfoHelper.NULL_REQUEST.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getUserId1() == null || request.getUserId1().isEmpty()) {
            if (callback != null) {
                callback.onUnlinkFail(ErrorInfoHelper.USER1_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getUserId2() == null || request.getUserId2().isEmpty()) {
            if (callback != null) {
                callback.onUnlinkFail(ErrorInfoHelper.USER2_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        return true;
    }
}
