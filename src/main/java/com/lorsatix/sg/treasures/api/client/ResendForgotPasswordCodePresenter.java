/*
 * Asks for a new recovery code from the code-entry screen by sending a ForgotPasswordRequest
 * through AccountProxy.PostForgotPassword, the same call the first recovery step makes. Its single
 * task restores any saved old OAuth credentials in onResult, then maps the response with the
 * inherited handleAccountStatus. Status 0 calls onResendResponse and status 1 calls onResendError
 * on the ForgotPasswordCodeActivity held as the Context.
 */
package com.lorsatix.sg.treasures.api.client;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.account.ForgotPasswordCodeActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class ResendForgotPasswordCodePresenter extends ResponseHandler{
    /**
     * Must be a ForgotPasswordCodeActivity, because onResult casts it to that type.
     */
    Context context;
    private AccountProxy accountProxy;
    public ResendForgotPasswordCodePresenter(Context context) {
        super(context);
        this.context = context;
        accountProxy = new AccountProxy();

        initResendCodeTask();
    }

    public void initResendCodeTask(){
        resendCodeTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                ForgotPasswordRequest request = (ForgotPasswordRequest) objects[0];

                ForgotPasswordResponse response = accountProxy.PostForgotPassword(request);

                return new Object[]{response};
            }

            @Override
            protected void onResult(Object result) {
                // Moves any saved old credentials into the current OAuth slot and nulls the old
                // slot, so the swap happens once. It runs before the status is read.
                if (AppPreferences.getInstance(context).getOldOAuthCredentials() != null) {
                    AppPreferences.getInstance(context).setOAuthCredentials(AppPreferences.getInstance(context).getOldOAuthCredentials());
                    AppPreferences.getInstance(context).setOldOAuthCredentials(null);
                }


                Object[] params = (Object[]) result;
                ForgotPasswordResponse response = (ForgotPasswordResponse) params[0];
                // This uses handleAccountStatus, the same status mapping as the other
                // password-recovery tasks.
                int resultStatus = handleAccountStatus(response);

                // Only statuses 0 and 1 produce a callback; any other status leaves the screen
                // without a response.
                switch (resultStatus) {
                    case 0:
                        ((ForgotPasswordCodeActivity)context).onResendResponse(response);
                        break;
                    case 1:
                        ((ForgotPasswordCodeActivity)context).onResendError(response);
                        break;
                }
            }

            @Override
            public Context getContext() {
                return context;
            }


            // The activity gets no callback from this method.
            @Override
            protected void onError(Object ex) {
            }
        };
    }
    /**
     * Filled by initResendCodeTask in the constructor.
     */
    public EventCallback<Object> resendCodeTask;
}
