/*
 * Runs two account web calls for the splash screen as background tasks tied to the given Context.
 * One sends an UpdateM2UserIdRequest and only logs the outcome. The other fetches user preferences
 * and reports them to SplashScreenActivity. Both tasks are built in the constructor; each
 * background step returns an Object array that its onResult unpacks by position, and status codes
 * are read with the inherited ResponseHandler methods.
 */
package com.lorsatix.sg.treasures.base;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.SplashScreenActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class SplashPresenter extends ResponseHandler{

    private AccountProxy accountProxy;
    Context context;
    public EventCallback<Object> updateUserIdTask;
    public EventCallback<Object> getPreferenceTask;

    /**
     * The Context is held weakly by the superclass and strongly in the context field, which both
     * tasks return from getContext.
     */
    public SplashPresenter(Context target) {
        super(target);
        this.context = (Context)target;
        accountProxy = new AccountProxy();
        initUpdateUserIdTask();
        initGetPreferenceTask();
    }

    public void initUpdateUserIdTask() {
        updateUserIdTask = new CancellableTask<Object,Void,Object>(){

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... inputs) {
                UpdateM2UserIdRequest request = (UpdateM2UserIdRequest)inputs[0];
                // The response is wrapped in a one-element array so onResult reads it at index 0.
                return new Object[] {
                        accountProxy.updateM2UserId(request),};
            }

            @Override
            protected void onResult(Object output) {
                Object[] contents = (Object[])output;
                UpdateM2UserIdResponse response = (UpdateM2UserIdResponse)contents[0];
                // handleStatusResponse may also update membership preferences or send broadcasts;
                // here only 0 counts as success, and every outcome is just logged.
                int statusCode = handleStatusResponse(response);

                if (statusCode != 0) {
                    Log.d("SplashScreenBC", "Update M2UserId Failed");
                } else {
                    Log.d("SplashScreenBC", "Update M2UserId Sucessful");
                }
            }

            @Override
            protected void onError(Object output) {
            }
        };
    }

    public void initGetPreferenceTask() {
        // Built with the handler's responseCache executor, unlike the user-id task, which uses the
        // no-argument constructor.
        getPreferenceTask = new CancellableTask<Object,Void,Object>(responseCache){

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... inputs) {
                GetUserPreferenceRequest request = (GetUserPreferenceRequest)inputs[0];

                // The request is returned with the response at index 1 so onResult can send it
                // again.
                return new Object[] {
                        accountProxy.getUserPreference(request, useSingleThread),
                        request};
            }

            @Override
            protected void onResult(Object output) {
                Object[] contents = (Object[])output;
                GetUserPreferenceResponse getUserPreferenceResponse = (GetUserPreferenceResponse)contents[0];
                GetUserPreferenceRequest request = (GetUserPreferenceRequest)contents[1];

                // The useSingleThread flag given to the proxy is also the retry argument, so 9999
                // can yield 2 only on the flagged pass; 2, 304 and other codes reach neither
                // activity callback.
                int statusCode = handleStatusResponseRetry(getUserPreferenceResponse, useSingleThread);

                switch (statusCode) {
                    case 0:
                        ((SplashScreenActivity)context).onGetUserPreference(getUserPreferenceResponse);
                        break;
                    // context must be a SplashScreenActivity for either callback; the failure case
                    // falls through to default, which does nothing.
                    case 1:
                        ((SplashScreenActivity)context).onGetUserPreferenceFail(getUserPreferenceResponse);
                    default:
                        break;
                }

                // Repeat the request once with the flag cleared
                if (useSingleThread) {
                    // Each flagged result sends one more request with the flag cleared, and that
                    // second result only restores the flag, so one flagged invoke leads to two
                    // calls and two onResult runs.
                    useSingleThread = false;
                    invoke(request);
                } else {
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object output) {
            }
        };
    }


}
