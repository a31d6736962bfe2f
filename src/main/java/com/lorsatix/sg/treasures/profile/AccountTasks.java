/*
 * Runs the profile account calls on background tasks built once in the constructor. The account
 * read uses responseCache and the useSingleThread flag. When the flag is set it runs, delivers,
 * clears the flag and invokes itself again, so one start can reach the screen twice. The update
 * and image upload run once each and report through handleStatusResponse. Every task also reports
 * an error to its screen's failure callback with a null response.
 */
package com.lorsatix.sg.treasures.profile;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.profile.ProfileEditActivity;
import com.lorsatix.sg.treasures.ui.profile.ProfileMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateAccountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UploadProfileImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UploadProfileImageResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Account calls of the profile screens. getAccountTask reports to a ProfileMainActivity;
 * updateAccountTask and uploadImageTask report to a ProfileEditActivity, so the context must be
 * the screen whose task is started.
 */
public class AccountTasks extends ResponseHandler {
    public EventCallback<Object> getAccountTask;
    public EventCallback<Object> updateAccountTask;
    public EventCallback<Object> uploadImageTask;
    private Context context;
    private AccountProxy proxy;

    /**
     * Builds all three tasks at once, so the context is cast only when a task delivers; the wrong
     * screen type fails then, not here.
     */
    public AccountTasks(Context context) {
        super(context);
        this.context = context;
        this.proxy = new AccountProxy();
        initGetAccountTask();
        initUpdateAccountTask();
        initUploadImageTask();
    }

    /**
     * A start with the flag set runs twice: the cached read first, then the network read.
     */
    public void initGetAccountTask() {
        // Built with responseCache; the update and upload tasks below use the no-argument
        // constructor.
        getAccountTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                GetAccountRequest request = (GetAccountRequest) params[0];
                // The current flag goes to the proxy, and the request is returned so onResult can
                // replay it.
                return new Object[]{proxy.GetAccount(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetAccountResponse response = (GetAccountResponse) results[0];
                GetAccountRequest request = (GetAccountRequest) results[1];

                // Only statuses 0 and 1 are routed; other values skip both callbacks but still
                // reach the replay step.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((ProfileMainActivity) context).onGetAccountSuccess(response);
                        break;
                    case 1:
                        ((ProfileMainActivity) context).onGetAccountFailed(response);
                        break;
                }

                // Clearing before invoke makes the replayed run pass false; its onResult then sets
                // the flag true for the next start.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    useSingleThread = true;
            }

            // Hands null to the failure callback, so onGetAccountFailed must accept a null
            // response. The flag is left unchanged and no replay follows.
            @Override
            protected void onError(Object error) {
                ((ProfileMainActivity) context).onGetAccountFailed(null);
            }
        };
    }

    public void initUpdateAccountTask() {
        updateAccountTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                UpdateAccountRequest request = (UpdateAccountRequest) params[0];
                // Only the response is returned; onResult has no need of the request.
                return new Object[]{proxy.UpdateAccount(request)};
            }

            @Override
            protected void onResult(Object result) {
                UpdateAccountResponse response = (UpdateAccountResponse) ((Object[]) result)[0];
                // Statuses other than 0 and 1 produce no callback.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((ProfileEditActivity) context).onUpdateAccountSuccess(response);
                        break;
                    case 1:
                        ((ProfileEditActivity) context).onUpdateAccountFailure(response);
                        break;
                }
            }

            // The failure callback gets null here, unlike the response it gets from onResult.
            @Override
            protected void onError(Object error) {
                ((ProfileEditActivity) context).onUpdateAccountFailure(null);
            }
        };
    }

    public void initUploadImageTask() {
        uploadImageTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                UploadProfileImageRequest request = (UploadProfileImageRequest) params[0];
                // A single proxy call with no cache flag; one delivery per start.
                return new Object[]{proxy.UploadProfileImage(request)};
            }

            @Override
            protected void onResult(Object result) {
                UploadProfileImageResponse response = (UploadProfileImageResponse) ((Object[]) result)[0];
                // Only 0 and 1 are routed to the edit screen.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((ProfileEditActivity) context).onUploadImageSuccess(response);
                        break;
                    case 1:
                        ((ProfileEditActivity) context).onUploadImageFailure(response);
                        break;
                }
            }

            // Reports the error as a failure with a null response.
            @Override
            protected void onError(Object error) {
                ((ProfileEditActivity) context).onUploadImageFailure(null);
            }
        };
    }
}
