/*
 * Runs the card-setting screen's user-preference load and update calls on background tasks and
 * routes each reply back to the hosting CardSettingActivity. The constructor builds both tasks, so
 * callers can invoke updateTask or loadTask right away with the request object as the first
 * parameter. Each background step calls AccountProxy and wraps the response in a one-element
 * array. Each result step unwraps it, asks handleStatusResponse for a code, and calls the
 * activity's success method on 0 or its failure method on 1. Errors and any other code produce no
 * callback.
 */
package com.lorsatix.sg.treasures.settings;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.more.CardSettingActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;

public class CardSettingPresenter extends ResponseHandler {

    private AccountProxy accountProxy;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> updateTask;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> loadTask;
    /**
     * Must be a CardSettingActivity, because both result handlers cast it to that type and would
     * throw ClassCastException otherwise.
     */
    Context context;

    public CardSettingPresenter(Context context) {
        super(context);
        this.context = context;
        this.accountProxy = new AccountProxy();
        initUpdateTask();
        initLoadTask();
    }

    public void initUpdateTask() {
        updateTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                // params[0] must be present and be an UpdateUserPreferenceRequest. An empty call
                // fails with ArrayIndexOutOfBoundsException, and any other type fails the cast
                // inside the background step.
                final UpdateUserPreferenceRequest request = (UpdateUserPreferenceRequest) params[0];

                // The one-element array is the shape onResult expects: it reads the response back
                // from index 0.
                return new Object[] {accountProxy.updateUserPreference(request)};
            }

            @Override
            protected void onResult(final Object result) {
                final UpdateUserPreferenceResponse response = (UpdateUserPreferenceResponse) ((Object[]) result)[0];

                // Codes other than 0 and 1 fall to default, so the activity hears nothing for
                // them.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((CardSettingActivity) context).onUpdateUserPreferenceResponse(response);
                        break;
                    case 1:
                        ((CardSettingActivity) context).onUpdateUserPreferenceFailed(response);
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

    public void initLoadTask() {
        // Unlike the update task, which uses the no-argument constructor, the load task is built
        // with the inherited responseCache.
        loadTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                final GetUserPreferenceRequest request = (GetUserPreferenceRequest) params[0];
                // Passes a fixed false instead of the useSingleThread flag. Unlike the currency
                // and language load tasks, this task does not re-invoke itself after delivering a
                // result.
                return new Object[] {accountProxy.getUserPreference(request, false)};
            }

            @Override
            protected void onResult(final Object result) {
                final GetUserPreferenceResponse response = (GetUserPreferenceResponse) ((Object[]) result)[0];

                switch (handleStatusResponse(response)) {
                    case 0:
                        ((CardSettingActivity) context).onGetUserPreferenceResponse(response);
                        break;
                    case 1:
                        ((CardSettingActivity) context).onGetUserPreferenceFailed(response);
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
