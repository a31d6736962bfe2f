/*
 * Re-sends the account activation email for EmailActivationActivity. One CancellableTask calls
 * AccountProxy.resendActivationEmail in the background, and onResult maps the response through the
 * inherited handleStatusResponse. Status 0 calls onResendEmailSuccess and status 1 calls
 * onResendEmailError on the activity held as the Context.
 */
package com.lorsatix.sg.treasures.api.client;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.account.EmailActivationActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendActivationEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendActivationEmailResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class ResendActivationPresenter extends ResponseHandler {
    /**
     * Must be an EmailActivationActivity, because onResult casts it to that type.
     */
    Context context;
    private AccountProxy accountProxy;
    public ResendActivationPresenter(Context context) {
        super(context);
        this.context = context;
        accountProxy = new AccountProxy();
        initResendActivationTask();
    }

    public void initResendActivationTask(){
        resendActivationTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                ResendActivationEmailRequest request = (ResendActivationEmailRequest) objects[0];

                ResendActivationEmailResponse response = accountProxy.resendActivationEmail(request);

                // The response is wrapped in a one-element array that onResult unpacks from index
                // 0.
                return new Object[]{response};
            }

            @Override
            protected void onResult(Object result) {
                Object[] params = (Object[]) result;
                ResendActivationEmailResponse response = (ResendActivationEmailResponse) params[0];
                int resultStatus = handleStatusResponse(response);
                // Statuses other than 0 and 1 fall through with no callback, so the activity gets
                // no answer for them.
                switch (resultStatus) {
                    case 0:
                        ((EmailActivationActivity)context).onResendEmailSuccess(response);
                        break;
                    case 1:
                        ((EmailActivationActivity)context).onResendEmailError(response);
                        break;
                }
            }

            @Override
            public Context getContext() {
                return context;
            }


            // Nothing is forwarded to the activity from here.
            @Override
            protected void onError(Object ex) {
            }
        };


    }

    /**
     * Set by initResendActivationTask in the constructor and started by the activity.
     */
    public EventCallback<Object> resendActivationTask;
}
