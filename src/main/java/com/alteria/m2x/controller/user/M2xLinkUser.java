/*
 * Sends a request to link two user IDs to the service's /users/link path. linkUser first runs
 * isValidRequest, which reports the first missing field through onLinkFail and stops the call.
 * Otherwise it cancels any task kept from an earlier call, builds a POST task through
 * BaseServiceClient and starts it, and each outcome is logged and relayed to the matching callback
 * method.
 */
package com.alteria.m2x.controller.user;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.user.LinkUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.LinkUserResponse;

/**
 * Link the userId1 with the userId2.
 */
public class M2xLinkUser {

    /**
     * Local validation failures and service-side failures both arrive through onLinkFail, so the
     * method alone does not tell them apart.
     */
    public interface M2xLinkUserCallback {
        /**
         * The link request succeeded at the m2x-web-service.
         *
         * @param response Link user response.
         */
        void onLinkSuccess(LinkUserResponse response);

        /**
         * Failed from m2x-web-service or from an invalid request.
         *
         * @param response Response with error.
         */
        void onLinkFail(GeneralResponse response);

        /**
         * Failed with an exception.
         */
        void onLinkError(Exception exception);
    }

    /**
     * Shared by every linkUser call, it holds only the most recently started task.
     */
    private static M2AsyncTask linkUserApi;

    /**
     * Link the userId1 with the userId2.
     *
     * @param context  Context of the application.
     * @param request  {@link LinkUserRequest}
     * @param listener {@link M2xLinkUserCallback}
     */
    public static void linkUser(final Context context, final LinkUserRequest request, final M2xLinkUserCallback listener) {
        if (!isValidRequest(request, listener)) {
            return;
        }

        final String apiPath = BaseServiceClient.getApiUrl("/users/link");
        // Two quick calls leave only the second task here, with cancel(true) sent to the first.
        if (linkUserApi != null) {
            linkUserApi.cancel(true);
        }
        linkUserApi = BaseServiceClient.initPostMethod(context, apiPath, request, LinkUserResponse.class, new BaseServiceClient.BaseServiceClientCallback<LinkUserResponse>() {

            @Override
            public void onSuccess(LinkUserResponse response) {
                Log.d("onSuccess", response.meta.getRequestId());
                // The request is sent even with a null listener, and its outcome is then only
                // logged.
                if (listener != null) {
                    listener.onLinkSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onLinkFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onLinkError(exception);
                }
            }
        });
        linkUserApi.execute();
    }

    /**
     * Checks run in the order null request, userId1, userId2, and only the first failure is
     * reported: userId1 "" with userId2 null yields just USER1_IS_EMPTY. With a null callback it
     * still returns false, so the call ends silently.
     */
    private static boolean isValidRequest(LinkUserRequest request, M2xLinkUserCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onLinkFail(ErrorInfoHelper.NULL_REQUEST.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getUserId1() == null || request.getUserId1().isEmpty()) {
            if (callback != null) {
                callback.onLinkFail(ErrorInfoHelper.USER1_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        if (request.getUserId2() == null || request.getUserId2().isEmpty()) {
            if (callback != null) {
                callback.onLinkFail(ErrorInfoHelper.USER2_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        return true;
    }
}
