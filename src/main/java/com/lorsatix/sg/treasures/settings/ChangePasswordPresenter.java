/*
 * Runs a password change through AccountProxy on a background task and hands the result to the
 * hosting ChangePasswordActivity. Callers invoke changePasswordTask with a ChangePasswordRequest
 * as the first parameter. The response travels back in a one-element array, and
 * handleStatusResponse turns it into a code. Code 0 calls onChangePasswordSuccess and code 1 calls
 * onChangePasswordFailure.
 */
package com.lorsatix.sg.treasures.settings;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.more.ChangePasswordActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ChangePasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ChangePasswordResponse;

public class ChangePasswordPresenter extends ResponseHandler {

    private AccountProxy accountProxy;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> changePasswordTask;
    /**
     * Must be a ChangePasswordActivity, because onResult casts it to that type before calling
     * back.
     */
    Context context;

    public ChangePasswordPresenter(Context context) {
        super(context);
        this.context = context;
        this.accountProxy = new AccountProxy();
        initChangePasswordTask();
    }

    public void initChangePasswordTask() {
        changePasswordTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                // A missing or wrongly typed first parameter fails here with an array or cast
                // exception inside the background step.
                final ChangePasswordRequest request = (ChangePasswordRequest) params[0];
                return new Object[] {accountProxy.changePassword(request)};
            }

            @Override
            protected void onResult(final Object result) {
                // Index 0 matches the single-element array built in runInBackground.
                final ChangePasswordResponse response = (ChangePasswordResponse) ((Object[]) result)[0];

                // Any other code, and any background error, leaves the activity without a
                // callback.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((ChangePasswordActivity) context).onChangePasswordSuccess(response);
                        break;
                    case 1:
                        ((ChangePasswordActivity) context).onChangePasswordFailure(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(final Object error) {
            }
        };
    }
}
