/*
 * Checks a member's identity for ValidateLoginActivity by sending a ValidateRequest through
 * AccountProxy.Validate in the background. onResult restores any saved old OAuth credentials, then
 * maps the response with the inherited handleStatusResponse: status 0 calls onValidateSuccess and
 * status 1 calls showValidateError. Errors are routed into onResult with a null response, so the
 * credential restore also runs on that path.
 */
package com.lorsatix.sg.treasures.api.client;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.account.ValidateLoginActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidateRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ValidateResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class ValidateLoginPresenter extends ResponseHandler {
    /**
     * Must be a ValidateLoginActivity, because onResult casts it to that type.
     */
    Context context;
    private AccountProxy accountProxy;

    public ValidateLoginPresenter(Context context) {
        super(context);
        this.context = context;
        accountProxy = new AccountProxy();
        initValidateTask();
    }

    public void initValidateTask() {
        validateTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                ValidateRequest request = (ValidateRequest) objects[0];

                request.setFullNm(request.getFullNm());
                request.setDob(request.getDob());
                request.setMemberId(request.getMemberId());

                // The response is returned alone in a one-element array read back from index 0.
                ValidateResponse response = accountProxy.Validate(request);

                return new Object[]{response};
            }

            @Override
            protected void onResult(Object result) {
                // Moves any saved old credentials into the current slot and nulls the old slot.
                // Because onError also calls onResult, this runs for errors too.
                if (AppPreferences.getInstance(context).getOldOAuthCredentials() != null) {
                    AppPreferences.getInstance(context).setOAuthCredentials(AppPreferences.getInstance(context).getOldOAuthCredentials());
                    AppPreferences.getInstance(context).setOldOAuthCredentials(null);
                }
                Object[] params = (Object[]) result;
                ValidateResponse response = (ValidateResponse) params[0];
                int resultStatus = handleStatusResponse(response);

                // Statuses other than 0 and 1 produce no callback, so the screen gets no answer
                // for them.
                switch (resultStatus) {
                    case 0:
                        ((ValidateLoginActivity) context).onValidateSuccess(response);
                        break;
                    case 1:
                        ((ValidateLoginActivity) context).showValidateError(response);
                        break;
                }

            }

            @Override
            public Context getContext() {
                return context;
            }


            // onResult casts its argument to Object[] and reads index 0, so the one-element array
            // holding null passes both casts and hands handleStatusResponse a null response.
            @Override
            protected void onError(Object ex) {
                // Handled as a missing response: the credentials are restored and the activity
                // shows the connectivity message.
                onResult(new Object[]{null});
            }
        };
    }

    /**
     * Set by initValidateTask in the constructor.
     */
    public EventCallback<Object> validateTask;
}
