/*
 * Performs login and the M2UserId update for LoginActivity through AccountProxy, each as a
 * CancellableTask built in the constructor and exposed as a public EventCallback field. The login
 * result returns to the activity as onLoginSuccess or onLoginFailure through the Context cast. The
 * M2UserId outcome is only logged. Both tasks decide status with the inherited
 * handleStatusResponse, where 0 means success.
 */
package com.lorsatix.sg.treasures.api.client;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.ui.account.LoginActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateM2UserIdResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class LoginPresenter extends ResponseHandler {
    /**
     * Must be a LoginActivity, because the login onResult casts it to that type before calling
     * back.
     */
    Context context;
    private AccountProxy accountProxy;
    public LoginPresenter(Context context) {
        super(context);
        this.context = context;
        accountProxy = new AccountProxy();
        initLoginTask();
        initUpdateM2UserIdTask();
    }

    public void initLoginTask() {
        loginTask = new CancellableTask<Object, Void, Object>() {
            @Override
            protected Object runInBackground(Object... objects) {
                LoginRequest request = (LoginRequest) objects[0];

                // The client id is taken from the SessionState singleton at run time, overriding
                // the caller's value.
                request.setClientId(SessionState.getInstance().getClientId());
                request.setUsername(request.getUsername());
                request.setPassword(request.getPassword());

                LoginResponse response = accountProxy.Login(request);

                // The response is at index 0, where onResult reads it; the request at index 1 is
                // carried but not read.
                return new Object[]{response, request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] params = (Object[]) result;
                LoginResponse response = (LoginResponse) params[0];

                Log.d("Login complete", "");

                int resultStatus = handleStatusResponse(response);
                // Every nonzero status is reported as a failure. For example, status 1 or 2 both
                // call onLoginFailure.
                if (resultStatus != 0) {
                    // if login failed
                    ((LoginActivity) context).onLoginFailure(response);
                } else {
                    // if login success
                    ((LoginActivity) context).onLoginSuccess(response);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }


            // No callback reaches the activity from this method.
            @Override
            protected void onError(Object ex) {
            }
        };
    }

    public void initUpdateM2UserIdTask() {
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

                // The result only goes to the debug log, so the activity never learns whether the
                // update worked.
                if (resultStatus != 0) {
                    Log.d("LoginBC", "Update M2UserId Failed");
                } else {
                    Log.d("LoginBC", "Update M2UserId Sucessful");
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
     * Both fields are set by the constructor's init calls and stay null until then.
     */
    public EventCallback<Object> loginTask;
    public EventCallback<Object> updateM2UserIdTask;
}
