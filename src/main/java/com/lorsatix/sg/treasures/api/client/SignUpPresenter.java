/*
 * Registers a new account for SignUpActivity. One CancellableTask stamps the session client id on
 * the SignUpRequest, calls AccountProxy.SignUp in the background, and returns both request and
 * response. Its onResult restores any saved old OAuth credentials, then maps the response through
 * the inherited handleStatusResponse: status 0 calls onSignUpSuccess and status 1 calls
 * onSignUpError.
 */
package com.lorsatix.sg.treasures.api.client;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.ui.account.SignUpActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.SignUpRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.SignUpResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class SignUpPresenter extends ResponseHandler {
    /**
     * Must be a SignUpActivity, because onResult casts it to that type.
     */
    Context context;
    private AccountProxy accountProxy;

    public SignUpPresenter(Context context) {
        super(context);
        this.context = context;
        accountProxy = new AccountProxy();
        initSignUpTask();
    }

    public void initSignUpTask() {
        signUpTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                SignUpRequest request = (SignUpRequest) objects[0];

                // The client id comes from the SessionState singleton when the task runs.
                request.setClientId(SessionState.getInstance().getClientId());
                request.setValidateId(request.getValidateId());
                request.setEmail(request.getEmail());
                request.setPassword(request.getPassword());
                request.setPhoneList(request.getPhoneList());

                SignUpResponse response = accountProxy.SignUp(request);

                // This order differs from the login tasks: the request is at index 0 and the
                // response at index 1. onResult casts by these positions, so swapping them throws
                // ClassCastException.
                return new Object[]{request, response};
            }

            @Override
            protected void onResult(Object result) {
                // Moves any saved old credentials back into the current slot and clears the old
                // slot, before the status is checked, on both outcomes.
                if (AppPreferences.getInstance(context).getOldOAuthCredentials() != null) {
                    AppPreferences.getInstance(context).setOAuthCredentials(AppPreferences.getInstance(context).getOldOAuthCredentials());
                    AppPreferences.getInstance(context).setOldOAuthCredentials(null);
                }


                Object[] params = (Object[]) result;
                SignUpRequest request = (SignUpRequest) params[0];
                SignUpResponse response = (SignUpResponse) params[1];

                int resultStatus = handleStatusResponse(response);
                // Only statuses 0 and 1 are handled. Any other value, for example 2, calls neither
                // activity method.
                switch (resultStatus) {
                    case 0:
                        ((SignUpActivity) context).onSignUpSuccess(response);
                        break;
                    case 1:
                        ((SignUpActivity) context).onSignUpError(response);
                        break;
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
     * Filled by initSignUpTask in the constructor and started by the activity.
     */
    public EventCallback<Object> signUpTask;
}
