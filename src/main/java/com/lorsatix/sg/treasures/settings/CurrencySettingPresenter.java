/*
 * Drives the currency-setting screen with three background tasks: updating the user preference,
 * loading it, and fetching pages of the currency list from LookupProxy. The load and list tasks
 * each read and flip a useSingleThread flag in a two-pass scheme. When the flag is set, the call
 * is made with it and the result is delivered. The flag is then cleared and the same request runs
 * again, and the second result sets the flag back, so one invoke can reach the activity twice. The
 * list task can fall back to stored JSON data after a specific failure code.
 */
package com.lorsatix.sg.treasures.settings;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.more.CurrencySettingActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListResponse;

public class CurrencySettingPresenter extends ResponseHandler {

    private AccountProxy accountProxy;
    private LookupProxy lookupProxy;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> updateTask;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> loadTask;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> currencyListTask;
    /**
     * Must be a CurrencySettingActivity, since every result handler casts it to that type.
     */
    Context context;

    public CurrencySettingPresenter(Context context) {
        super(context);
        this.context = context;
        this.lookupProxy = new LookupProxy();
        this.accountProxy = new AccountProxy();
        initUpdateTask();
        initLoadTask();
        initCurrencyListTask();
    }

    public void initUpdateTask() {
        updateTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                // A missing or wrongly typed first parameter fails here with an array or cast
                // exception.
                final UpdateUserPreferenceRequest request = (UpdateUserPreferenceRequest) params[0];

                return new Object[] {accountProxy.updateUserPreference(request)};
            }

            @Override
            protected void onResult(final Object result) {
                final UpdateUserPreferenceResponse response = (UpdateUserPreferenceResponse) ((Object[]) result)[0];

                // Only codes 0 and 1 reach the activity, and this task never re-invokes itself.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((CurrencySettingActivity) context).onPreferenceUpdated(response);
                        break;
                    case 1:
                        ((CurrencySettingActivity) context).onPreferenceUpdateFailed(response);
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
        // Both read tasks are given the inherited responseCache, and the update task is not.
        loadTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                final GetUserPreferenceRequest request = (GetUserPreferenceRequest) params[0];
                // The request rides along at index 1 so onResult can re-invoke the task with the
                // very same request.
                return new Object[] {accountProxy.getUserPreference(request, useSingleThread), request};
            }

            @Override
            protected void onResult(final Object result) {
                final Object[] results = (Object[]) result;
                final GetUserPreferenceResponse response = (GetUserPreferenceResponse) results[0];
                final GetUserPreferenceRequest request = (GetUserPreferenceRequest) results[1];

                // The current flag is handed over with the response, so the first and second pass
                // are classified with different inputs.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((CurrencySettingActivity) context).onUserPreferenceLoaded(response);
                        break;
                    case 1:
                        ((CurrencySettingActivity) context).onUserPreferenceFailed(response);
                        break;
                    default:
                        break;
                }

                // run the request a second time with the flag cleared
                if (useSingleThread) {
                    // For example, with the flag true, the first call runs with true, its result
                    // is delivered, the flag becomes false and invoke runs again. That second
                    // result sees false, sets the flag to true and stops. Clearing before invoke
                    // is what keeps the rerun from repeating forever.
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    // Restoring true here means the next outside invoke starts a fresh two-pass
                    // cycle.
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(final Object error) {
            }
        };
    }

    public void initCurrencyListTask() {
        currencyListTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                final GetCurrencyListRequest request = (GetCurrencyListRequest) params[0];
                // Any page after the first clears the flag before the call. For example, offset 20
                // sees false in onResult, skips the rerun and resets the flag, giving one
                // delivery, while offset 0 with the flag set gives two.
                if (request.getOffset() != 0) {
                    useSingleThread = false;
                }
                // The request is returned at index 1 so the handlers can read its offset and reuse
                // it for the rerun.
                return new Object[] {lookupProxy.GetCurrencyList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(final Object result) {
                final Object[] results = (Object[]) result;
                final GetCurrencyListResponse response = (GetCurrencyListResponse) results[0];
                final GetCurrencyListRequest request = (GetCurrencyListRequest) results[1];

                // Codes 0 and 304 both pass the page and its offset to onCurrencyListPage. Codes
                // outside 0, 1 and 304 deliver nothing.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    // 304 is handled like success
                    case 304:
                        ((CurrencySettingActivity) context).onCurrencyListPage(response, request.getOffset());
                        break;
                    case 0:
                        ((CurrencySettingActivity) context).onCurrencyListPage(response, request.getOffset());
                        break;
                    case 1:
                        // Only this exact return code triggers the local fallback, and any other
                        // failure goes straight to onCurrencyListFailed with the server response.
                        // A null return code would make equals throw.
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            // Reads the data stored under "getCurrencyList" into the response's
                            // own class. If that yields null, the failure callback runs instead of
                            // the page callback.
                            final GetCurrencyListResponse offlineData = lookupProxy.getJsonFileData(context, "getCurrencyList", 99999, response.getClass());
                            if (offlineData != null) {
                                ((CurrencySettingActivity) context).onCurrencyListPage(offlineData, request.getOffset());
                            } else {
                                ((CurrencySettingActivity) context).onCurrencyListFailed(offlineData);
                            }
                        } else {
                            ((CurrencySettingActivity) context).onCurrencyListFailed(response);
                        }

                        break;
                    default:
                        break;
                }

                // run the request a second time with the flag cleared
                if (useSingleThread) {
                    // As in the load task, clearing the flag before invoke is what limits this to
                    // one extra pass.
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    // Also undoes any clearing done for a nonzero offset, so the next offset-0
                    // request gets two passes again.
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(final Object error) {
            }
        };
    }
}
