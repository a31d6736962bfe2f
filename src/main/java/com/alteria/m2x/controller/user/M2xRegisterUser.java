/*
 * Sends a request to register a user for an app to the service's /users/register path.
 * registerUser validates the request first and, on any missing field, reports it through
 * onRegisterFail without contacting the service. Otherwise it cancels the task left from an
 * earlier call, starts a new POST task through BaseServiceClient and relays its success, fail or
 * error to the listener. The nested Provider enum maps each sign-in kind to a lowercase string.
 */
package com.alteria.m2x.controller.user;

import android.content.Context;
import android.util.Log;

import com.alteria.m2x.helper.ErrorInfoHelper;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.M2AsyncTask;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.user.RegisterUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.RegisterUserResponse;

/**
 * Register a userId for an app.
 */
public class M2xRegisterUser {

    /**
     * onRegisterFail covers both a request rejected locally by isValidRequest and a failure
     * returned by the service.
     */
    public interface M2xRegisterUserCallback {
        /**
         * The register request succeeded at the m2x-web-service.
         *
         * @param response {@link RegisterUserResponse}
         */
        void onRegisterSuccess(RegisterUserResponse response);

        /**
         * Failed from m2x-web-service or from an invalid request.
         *
         * @param response {@link GeneralResponse}
         */
        void onRegisterFail(GeneralResponse response);

        /**
         * Failed with an exception.
         *
         * @param exception
         */
        void onRegisterError(Exception exception);
    }

    /**
     * Static, so it is shared across all registerUser calls and holds only the latest task.
     */
    private static M2AsyncTask registerUserApi;

    /**
     * Register a userId for an app.
     *
     * @param context  Context of the application.
     * @param request  {@link RegisterUserRequest}
     * @param listener {@link M2xRegisterUserCallback}
     */
    public static void registerUser(final Context context, final RegisterUserRequest request, final M2xRegisterUserCallback listener) {
        if (!isValidRequest(request, listener)) {
            return;
        }

        final String apiPath = BaseServiceClient.getApiUrl("/users/register");
        // The earlier task, if any, gets cancel(true) before the field is overwritten, so this
        // field only refers to the newest call's task.
        if (registerUserApi != null) {
            registerUserApi.cancel(true);
        }
        registerUserApi = BaseServiceClient.initPostMethod(context, apiPath, request, RegisterUserResponse.class, new BaseServiceClient.BaseServiceClientCallback<RegisterUserResponse>() {
            @Override
            public void onSuccess(RegisterUserResponse response) {
                Log.d("onSuccess", response.meta.getRequestId());
                // A null listener does not stop the request; results are then only logged.
                if (listener != null) {
                    listener.onRegisterSuccess(response);
                }
            }

            @Override
            public void onFail(GeneralResponse response) {
                Log.d("onFail", response.meta.getErrorDetail());
                if (listener != null) {
                    listener.onRegisterFail(response);
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("onError", exception.toString());
                if (listener != null) {
                    listener.onRegisterError(exception);
                }
            }
        });
        registerUserApi.execute();
    }

    /**
     * Fields are checked in the order appId, email, loginId, provider, and each needs a non-null,
     * non-empty value; only the first failure is reported. For example, a request with only appId
     * and email set yields LOGINID_IS_EMPTY, not PROVIDER_IS_EMPTY.
     */
    private static boolean isValidRequest(RegisterUserRequest request, M2xRegisterUserCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onRegisterFail(ErrorInfoHelper.NULL_REQUEST.toM2GeneralResponse());
            }
            return false;
        }

        if (request.getAppId() == null || request.getAppId().isEmpty()) {
            if (callback != null) {
                callback.onRegisterFail(ErrorInfoHelper.APP_ID_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }

        if (request.getEmail() == null || request.getEmail().isEmpty()) {
            if (callback != null) {
                callback.onRegisterFail(ErrorInfoHelper.EMAIL_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }

        if (request.getLoginId() == null || request.getLoginId().isEmpty()) {
            if (callback != null) {
                callback.onRegisterFail(ErrorInfoHelper.LOGINID_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }

        if (request.getProvider() == null || request.getProvider().isEmpty()) {
            if (callback != null) {
                callback.onRegisterFail(ErrorInfoHelper.PROVIDER_IS_EMPTY.toM2GeneralResponse());
            }
            return false;
        }
        return true;
    }

    /**
     * Sign-in kinds with their lowercase string forms, so GOOGLEPLUS.toString() returns
     * "googleplus".
     */
    public enum Provider {
        FACEBOOK("facebook"),
        GOOGLEPLUS("googleplus"),
        EMAIL("email");

        // declaring private variable for getting values
        private String provider;

        /**
         * Returns the stored lowercase value instead of the constant name, so string concatenation
         * and String.valueOf give "email" rather than "EMAIL".
         */
        @Override
        public String toString() {
            return this.provider;
        }

        // enum constructor - cannot be public or protected
        Provider(String type) {
            this.provider = type;
        }
    }
}
