/*
 * Runs three AccountProxy calls used for password recovery, each as its own CancellableTask:
 * requesting a reset, validating a PIN and setting a new password. Every onResult first moves any
 * saved old OAuth credentials back into the current slot and only then maps the response through
 * the inherited handleAccountStatus. Each task reports to a different activity: forgotPasswordTask
 * to ForgotPasswordEmailActivity, validatePinTask to ForgotPasswordCodeActivity and
 * resetPasswordTask to ForgotPasswordNewPasswordActivity. A task should therefore only run while
 * its own screen is the presenter's Context. The tasks share only the Context and the
 * AccountProxy.
 */
package com.lorsatix.sg.treasures.api.client;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.account.ForgotPasswordCodeActivity;
import com.lorsatix.sg.treasures.ui.account.ForgotPasswordEmailActivity;
import com.lorsatix.sg.treasures.ui.account.ForgotPasswordNewPasswordActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResetPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResetPasswordResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidatePinRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidatePinResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class ForgotPasswordPresenter extends ResponseHandler {
    /**
     * The Context is cast to a different activity type by each task, so running a task from the
     * wrong screen throws ClassCastException in onResult.
     */
    Context context;
    private AccountProxy accountProxy;
    public ForgotPasswordPresenter(Context context) {
        super(context);
        this.context = context;
        accountProxy = new AccountProxy();
        // Each init only assigns its own field, so the call order does not matter.
        initForgotPasswordTask();
        initValidatePinTask();
        initResetPasswordTask();
    }

    public void initForgotPasswordTask(){

        forgotPasswordTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                ForgotPasswordRequest request = (ForgotPasswordRequest) objects[0];

                ForgotPasswordResponse response = accountProxy.PostForgotPassword(request);

                return new Object[]{response};
            }

            @Override
            protected void onResult(Object result) {
                // Copies the credentials saved in the old slot into the current OAuth credentials
                // and then nulls the old slot, so the restore happens at most once. With nothing
                // saved, the current credentials are left alone. This runs before the status
                // check, so it happens for both outcomes.
                if (AppPreferences.getInstance(context).getOldOAuthCredentials() != null) {
                    AppPreferences.getInstance(context).setOAuthCredentials(AppPreferences.getInstance(context).getOldOAuthCredentials());
                    AppPreferences.getInstance(context).setOldOAuthCredentials(null);
                }


                Object[] params = (Object[]) result;
                ForgotPasswordResponse response = (ForgotPasswordResponse) params[0];
                // This presenter uses handleAccountStatus, not the handleStatusResponse that the
                // login and sign-up presenters call.
                int resultStatus = handleAccountStatus(response);

                // Only statuses 0 and 1 are handled. Any other value, for example 2, reaches
                // neither callback, and the email screen gets no response.
                switch (resultStatus) {
                    case 0:
                        // if success
                        ((ForgotPasswordEmailActivity)context).onForgotPasswordResponse(response);
                        break;
                    case 1:
                        ((ForgotPasswordEmailActivity)context).onForgotPasswordError(response);
                        break;
                }
            }

            @Override
            public Context getContext() {
                return context;
            }


            // Nothing reaches the activity from here, and the credential restore in onResult is
            // not run on this path.
            @Override
            protected void onError(Object ex) {
            }
        };


    }

    public void initResetPasswordTask(){

        resetPasswordTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                ResetPasswordRequest request = (ResetPasswordRequest) objects[0];

                ResetPasswordResponse response = accountProxy.PostResetPassword(request);

                return new Object[]{response};
            }

            @Override
            protected void onResult(Object result) {

                // This is the same one-time credential restore as in the other two tasks, and it
                // also runs before the status check.
                if (AppPreferences.getInstance(context).getOldOAuthCredentials() != null) {
                    AppPreferences.getInstance(context).setOAuthCredentials(AppPreferences.getInstance(context).getOldOAuthCredentials());
                    AppPreferences.getInstance(context).setOldOAuthCredentials(null);
                }


                Object[] params = (Object[]) result;
                ResetPasswordResponse response = (ResetPasswordResponse) params[0];
                int resultStatus = handleAccountStatus(response);
                // Unlike forgotPasswordTask, every nonzero status goes to onResetPasswordError, so
                // no status is left without a callback.
                if (resultStatus != 0){
                    ((ForgotPasswordNewPasswordActivity)context).onResetPasswordError(response);
                } else {
                    ((ForgotPasswordNewPasswordActivity)context).onResetPasswordSuccess(response);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }


            @Override
            protected void onError(Object ex) {
            }
        };


    }

    public void initValidatePinTask(){

        validatePinTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                ValidatePinRequest request = (ValidatePinRequest) objects[0];

                // The response is wrapped in a one-element array, and onResult reads it back from
                // index 0.
                ValidatePinResponse response = accountProxy.PostValidatePin(request);

                return new Object[]{response};
            }

            @Override
            protected void onResult(Object result) {
                if (AppPreferences.getInstance(context).getOldOAuthCredentials() != null) {
                    AppPreferences.getInstance(context).setOAuthCredentials(AppPreferences.getInstance(context).getOldOAuthCredentials());
                    AppPreferences.getInstance(context).setOldOAuthCredentials(null);
                }


                Object[] params = (Object[]) result;
                ValidatePinResponse response = (ValidatePinResponse) params[0];
                int resultStatus = handleAccountStatus(response);

                // Any nonzero status is treated as an invalid PIN and sent to onValidatePinError.
                if (resultStatus != 0){
                    ((ForgotPasswordCodeActivity)context).onValidatePinError(response);
                } else {
                    ((ForgotPasswordCodeActivity)context).onValidatePinResponse(response);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }


            @Override
            protected void onError(Object ex) {
            }
        };


    }

    /**
     * Each field is filled by the matching init method in the constructor and is started by the
     * owning activity.
     */
    public EventCallback<Object> forgotPasswordTask;
    public EventCallback<Object> resetPasswordTask;
    public EventCallback<Object> validatePinTask;
}
