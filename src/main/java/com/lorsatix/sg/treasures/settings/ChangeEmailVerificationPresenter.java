/*
 * Backs the email-verification screen with two background tasks: one asks AccountProxy to resend
 * the verification email and one logs the user out. The resend result is classified by
 * handleAccountStatus, not by handleStatusResponse as in the other settings presenters. Code 0
 * goes to the activity's handleResendResponse and code 1 to handleResendError. The logout task
 * ignores the server's answer and clears all AppPreferences whether the call returns or fails.
 */
package com.lorsatix.sg.treasures.settings;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.more.ChangeEmailVerificationActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendVerificationEmailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ResendVerificationEmailResponse;

public class ChangeEmailVerificationPresenter extends ResponseHandler {

    private AccountProxy accountProxy;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> resendTask;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> logoutTask;

    /**
     * Must be a ChangeEmailVerificationActivity for the resend callbacks. The logout task only
     * uses it as a Context for AppPreferences.
     */
    Context context;

    public ChangeEmailVerificationPresenter(Context context) {
        super(context);
        this.context = context;
        this.accountProxy = new AccountProxy();
        initResendTask();
        initLogoutTask();
    }

    public void initResendTask() {
        resendTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                final ResendVerificationEmailRequest request = (ResendVerificationEmailRequest) params[0];
                // Returned as a one-element array so onResult can cast index 0 back to a
                // ResendVerificationEmailResponse.
                return new Object[] {accountProxy.ResendVerificationEmail(request)};
            }

            @Override
            protected void onResult(final Object result) {
                final ResendVerificationEmailResponse response = (ResendVerificationEmailResponse) ((Object[]) result)[0];

                // Codes other than 0 and 1 fall to default and produce no callback.
                switch (handleAccountStatus(response)) {
                    case 0:
                        ((ChangeEmailVerificationActivity) context).handleResendResponse(response);
                        break;
                    case 1:
                        ((ChangeEmailVerificationActivity) context).handleResendError(response);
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

    public void initLogoutTask() {
        logoutTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                final LogoutRequest request = (LogoutRequest) params[0];
                // The returned array is never read, because onResult below does not unpack it.
                return new Object[] {accountProxy.Logout(request)};
            }

            @Override
            protected void onResult(final Object result) {
                // Clearing happens regardless of what the logout response contains, and no
                // activity method is called from this task.
                AppPreferences.getInstance(context).clearAll();
            }

            @Override
            protected void onError(final Object error) {
                // Errors clear the preferences too, so a failed logout call still empties the
                // stored preferences.
                AppPreferences.getInstance(context).clearAll();
            }
        };
    }

}
