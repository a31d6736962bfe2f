/*
 * Drives the language-setting screen with three background tasks: saving the user preference,
 * loading it, and fetching pages of the language list from LookupProxy. The load and list tasks
 * each read and toggle a useSingleThread flag. A run with the flag set delivers its result, clears
 * the flag and invokes the same request again. The second run then sets the flag back, so one
 * invoke can call the activity twice. The list task can fall back to stored JSON data when the
 * server reports one particular failure code, and the update task follows the plain code-0/code-1
 * routing.
 */
package com.lorsatix.sg.treasures.settings;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.more.LanguageSettingActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AccountProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.UpdateUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLanguageListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLanguageListResponse;

public class LanguageSettingPresenter extends ResponseHandler {

    private AccountProxy accountProxy;
    private LookupProxy lookupProxy;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> updateTask;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> loadTask;
    public com.alteria.mobilebase.api.ui.EventCallback<Object> languageListTask;
    /**
     * Must be a LanguageSettingActivity, because every result handler casts it to that type and
     * would otherwise throw ClassCastException.
     */
    Context context;

    public LanguageSettingPresenter(Context context) {
        super(context);
        this.context = context;
        this.lookupProxy = new LookupProxy();
        this.accountProxy = new AccountProxy();
        initUpdateTask();
        initLoadTask();
        initLanguageListTask();
    }

    public void initUpdateTask() {
        updateTask = new CancellableTask<Object, Void, Object>() {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                // params[0] must exist and be an UpdateUserPreferenceRequest, or the background
                // step throws.
                final UpdateUserPreferenceRequest request = (UpdateUserPreferenceRequest) params[0];

                return new Object[] {accountProxy.updateUserPreference(request)};
            }

            @Override
            protected void onResult(final Object result) {
                final UpdateUserPreferenceResponse response = (UpdateUserPreferenceResponse) ((Object[]) result)[0];

                // Only codes 0 and 1 reach the activity, and this task does not rerun.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((LanguageSettingActivity) context).onPreferenceUpdated(response);
                        break;
                    case 1:
                        ((LanguageSettingActivity) context).onPreferenceUpdateFailed(response);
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
        // Both read tasks are constructed with the inherited responseCache, unlike the update
        // task.
        loadTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                final GetUserPreferenceRequest request = (GetUserPreferenceRequest) params[0];
                // Returning the request at index 1 lets onResult reuse it for the second pass.
                return new Object[] {accountProxy.getUserPreference(request, useSingleThread), request};
            }

            @Override
            protected void onResult(final Object result) {
                final Object[] results = (Object[]) result;
                final GetUserPreferenceResponse response = (GetUserPreferenceResponse) results[0];
                final GetUserPreferenceRequest request = (GetUserPreferenceRequest) results[1];

                // The flag is passed in with the response, so the first and second pass are
                // classified with different inputs.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((LanguageSettingActivity) context).onUserPreferenceLoaded(response);
                        break;
                    case 1:
                        ((LanguageSettingActivity) context).onUserPreferenceFailed(response);
                        break;
                    default:
                        break;
                }
                // run the request a second time with the flag cleared
                if (useSingleThread) {
                    // For example, with the flag true, the first run uses true, delivers its
                    // result, clears the flag and invokes again. The second run sees false, sets
                    // the flag to true and stops. Without clearing before invoke, the task would
                    // keep re-invoking itself.
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    // Resetting to true readies the next outside invoke for a new two-pass cycle.
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(final Object error) {
            }
        };
    }

    public void initLanguageListTask() {
        languageListTask = new CancellableTask<Object, Void, Object>(responseCache) {

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(final Object... params) {
                final GetLanguageListRequest request = (GetLanguageListRequest) params[0];
                // A nonzero offset clears the flag before the call, so later pages get one
                // delivery. For example, offset 40 sees false in onResult and does not rerun,
                // while offset 0 with the flag set is delivered twice.
                if (request.getOffset() != 0) {
                    useSingleThread = false;
                }
                // The request travels at index 1 so the handlers can read its offset and rerun it
                // unchanged.
                return new Object[] {lookupProxy.GetLanguageList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(final Object result) {
                final Object[] results = (Object[]) result;
                final GetLanguageListResponse response = (GetLanguageListResponse) results[0];
                final GetLanguageListRequest request = (GetLanguageListRequest) results[1];

                // Codes 0 and 304 both hand the page and its offset to onLanguageListPage. Codes
                // other than 0, 1 and 304 deliver nothing.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((LanguageSettingActivity) context).onLanguageListPage(response, request.getOffset());
                        break;
                    // 304 is handled like success
                    case 304:
                        ((LanguageSettingActivity) context).onLanguageListPage(response, request.getOffset());
                        break;
                    case 1:
                        // Only this exact return code leads to the local fallback, and any other
                        // failure passes the server response to onLanguageListFailed. A null
                        // return code would make equals throw.
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            // Loads the data stored under "getLanguageList" as the response's own
                            // class. A null result sends the flow to the failure callback instead
                            // of the page callback.
                            final GetLanguageListResponse offlineData = lookupProxy.getJsonFileData(context, "getLanguageList", 99999, response.getClass());
                            if (offlineData != null) {
                                ((LanguageSettingActivity) context).onLanguageListPage(offlineData, request.getOffset());
                            } else {
                                ((LanguageSettingActivity) context).onLanguageListFailed(offlineData);
                            }
                        } else {
                            ((LanguageSettingActivity) context).onLanguageListFailed(response);
                        }
                        break;
                    default:
                        break;
                }

                // run the request a second time with the flag cleared
                if (useSingleThread) {
                    // Clearing the flag before invoke is what allows exactly one extra pass.
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    // Also reverses the clearing done for nonzero offsets, so the next offset-0
                    // request again gets two passes.
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(final Object error) {
            }
        };
    }
}
