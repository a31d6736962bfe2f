/*
 * Runs the fingerprint screen's login, logout and M2UserId update calls through AccountProxy in
 * the background and hands the results back to the FingerprintLoginActivity held as the Context.
 * The constructor builds one CancellableTask per call and stores it in a public EventCallback
 * field, so those fields are only usable once the presenter exists. Each runInBackground packs its
 * response into an Object array, and the matching onResult unpacks it by position. Login and
 * update outcomes go through the inherited handleStatusResponse, where 0 counts as success. Logout
 * clears all stored AppPreferences on both result and error.
 */
package com.lorsatix.sg.treasures.api.client;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.ui.account.FingerprintLoginActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LogoutRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class FingerprintLoginPresenter extends ResponseHandler{
    /**
     * Must be a FingerprintLoginActivity, because the login onResult casts it to that type; any
     * other Context throws ClassCastException when a login result arrives.
     */
    Context context;
    private AccountProxy accountProxy;
    public FingerprintLoginPresenter(Context context) {
        super(context);
        this.context = context;
        accountProxy = new AccountProxy();
        // Each init call only assigns its own field, so the three can run in any order, but all
        // must run before a caller uses a task field.
        initLoginTask();
        initLogoutTask();
        initUpdateM2UserIdTask();
    }

    public void initLoginTask(){
        loginTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                LoginRequest request = (LoginRequest) objects[0];

                // The client id is read from the SessionState singleton when the task runs,
                // replacing any value the caller put on the request.
                request.setClientId(SessionState.getInstance().getClientId());
                request.setUsername(request.getUsername());
                request.setPassword(request.getPassword());

                LoginResponse response = accountProxy.Login(request);

                // Index 0 holds the response, which onResult reads; index 1 carries the request,
                // which onResult does not read.
                return new Object[]{response, request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] params = (Object[]) result;
                LoginResponse response = (LoginResponse) params[0];

                Log.d("Login complete", "");

                // Any nonzero status counts as a failure, so each result reaches exactly one of
                // onLoginFailure or onLoginSuccess.
                int resultStatus = handleStatusResponse(response);
                if(resultStatus != 0){
                    // if login failed
                    ((FingerprintLoginActivity)context).onLoginFailure(response);
                } else {
                    // if login success
                    ((FingerprintLoginActivity)context).onLoginSuccess(response);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }


            // Nothing is passed on to the activity from this method.
            @Override
            protected void onError(Object ex) {
            }
        };
    }

    public void initLogoutTask(){
        logoutTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                LogoutRequest request = (LogoutRequest) objects[0];

                return new Object[]{accountProxy.Logout(request)};
            }

            @Override
            protected void onResult(Object result) {
                // Preferences are cleared on both result and error, so local stored data is wiped
                // even when the server logout call fails.
                AppPreferences.getInstance(context).clearAll();
            }

            @Override
            protected void onError(Object error) {
                AppPreferences.getInstance(context).clearAll();
            }
        };
    }

    public void initUpdateM2UserIdTask(){
        updateM2UserIdTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... params) {
                UpdateM2UserIdRequest request = (UpdateM2UserIdRequest) params[0];

                UpdateM2UserIdResponse response = accountProxy.updateM2UserId(request);

                return new Object[]{response};
            }

            @Override
            protected void onResult(Object result) {
                Object[] params = (Object[]) result;
                UpdateM2UserIdResponse response = (UpdateM2UserIdResponse) params[0];
                int resultStatus = handleStatusResponse(response);

                // The outcome is only written to the debug log, and the activity is not told
                // either way.
                if (resultStatus != 0) {
                    Log.d("FingerprintLoginBC", "Update M2UserId Failed");
                } else {
                    Log.d("FingerprintLoginBC", "Update M2UserId Sucessful");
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
     * These are public so the activity can start a task directly, and each holds the
     * CancellableTask built by the matching init method.
     */
    public EventCallback<Object> loginTask;
    public EventCallback<Object> logoutTask;
    public EventCallback<Object> updateM2UserIdTask;
}
