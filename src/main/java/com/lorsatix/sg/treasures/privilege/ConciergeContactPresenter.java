/*
 * Fetches the concierge contact details through LookupProxy on a background task and hands the
 * outcome to PrivilegeConciergeContactListActivity. Each run passes the useSingleThread flag to
 * the proxy. onResult maps the handled status to the screen's success or failure callback. When
 * the flag was set, onResult clears it and invokes the same request again, so the screen normally
 * hears back twice per start. One specific return code switches to data read from a local JSON
 * file.
 */
package com.lorsatix.sg.treasures.privilege;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeConciergeContactListActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads the concierge contact list for PrivilegeConciergeContactListActivity. The context must be
 * that activity, because the result handler casts it.
 */
public class ConciergeContactPresenter extends ResponseHandler {
    /**
     * Public so the screen can start it; initConciergeContactTask replaces it with a new task each
     * time it runs.
     */
    public EventCallback<Object> conciergeContactTask;
    private Context context;
    private LookupProxy proxy;

    public ConciergeContactPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();
        initConciergeContactTask();
    }

    public void initConciergeContactTask() {
        conciergeContactTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... params) {
                // params[0] must be a GetConciergeContactDetailsRequest; any other type throws
                // ClassCastException here.
                GetConciergeContactDetailsRequest request = (GetConciergeContactDetailsRequest) params[0];
                // The request travels back with the response so onResult can replay it without
                // keeping it in a field.
                return new Object[]{proxy.GetConciergeContactDetails(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] results = (Object[]) result;
                GetConciergeContactDetailsResponse response = (GetConciergeContactDetailsResponse) results[0];
                GetConciergeContactDetailsRequest request = (GetConciergeContactDetailsRequest) results[1];

                // Only statuses 0 and 1 are acted on; any other value reaches neither callback,
                // though the replay below still happens.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((PrivilegeConciergeContactListActivity) context).handleContactDetails(response);
                        break;
                    case 1:
                        // nothing cached: fall back to the bundled JSON data
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            GetConciergeContactDetailsResponse offlineData = proxy.getJsonFileData(context,
                                    "getConciergeContactDetails", 99999, response.getClass());
                            // When the file read gives null, the failure callback receives that
                            // null rather than the original response.
                            if (offlineData != null)
                                ((PrivilegeConciergeContactListActivity) context).handleContactDetails(offlineData);
                            else
                                ((PrivilegeConciergeContactListActivity) context).handleContactDetailsFailure(offlineData);
                        } else
                            ((PrivilegeConciergeContactListActivity) context).handleContactDetailsFailure(response);
                        break;
                }

                // after a run with the flag set, run the request once more with it cleared
                if (useSingleThread) {
                    // Clearing before invoke makes the second run pass false to the proxy, and its
                    // onResult takes the else branch and sets the flag back. Trace: start with
                    // true, deliver, set false, replay, deliver, set true; the flag is true again
                    // for the next start.
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    useSingleThread = true;
            }

            // Errors are dropped: the flag keeps its value and neither a replay nor a screen
            // callback follows.
            @Override
            protected void onError(Object error) {
            }
        };
    }
}
