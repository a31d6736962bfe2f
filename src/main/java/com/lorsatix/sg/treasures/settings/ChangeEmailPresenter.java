/*
 * Sends an email-change request through AccountProxy on a background task and reports the outcome
 * to the hosting ChangeEmailActivity. Callers invoke updateTask with an UpdateEmailRequest as the
 * first parameter. The response comes back inside a one-element array, and handleStatusResponse
 * maps it to a code. Code 0 calls handleUpdateResponse and code 1 calls handleUpdateError.
 */
package com.lorsatix.sg.treasures.settings;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.more.ChangeEmailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateEmailResponse;

public class ChangeEmailPresenter extends ResponseHandler {

    private AccountProxy accountProxy;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> updateTask;
    /**
     * Must be a ChangeEmailActivity, since onResult casts it to that type before calling back.
     */
    Context context;

    public ChangeEmailPresenter(Context context) {
        super(context);
        this.context = context;
        this.accountProxy = new AccountProxy();
        initUpdateTask();
    }

    public void initUpdateTask() {
        updateTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                // A missing or wrongly typed first parameter fails here, inside the background
                // step, with an array or cast exception.
                final UpdateEmailRequest request = (UpdateEmailRequest) params[0];

                return new Object[] {accountProxy.updateEmail(request)};
            }

            @Override
            protected void onResult(final Object result) {
                final UpdateEmailResponse response = (UpdateEmailResponse) ((Object[]) result)[0];

                // Any other code, and any background error, ends without telling the activity, so
                // the screen gets no callback in those cases.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((ChangeEmailActivity) context).handleUpdateResponse(response);
                        break;
                    case 1:
                        ((ChangeEmailActivity) context).handleUpdateError(response);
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
