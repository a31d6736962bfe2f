/*
 * Loads concierge contact details through LookupProxy on a background task and delivers them to
 * LimoContactOperatorActivity. It follows the same pattern as the airport list loader: the task
 * uses the response cache and passes useSingleThread to the proxy and to
 * handleStatusResponseRetry. When the return code is the only-if-cached message, it falls back to
 * JSON file data. After a flagged result it runs the request once more with the flag cleared.
 * Unlike that loader, no request field changes the flag, and a 304 return value gets no callback.
 */
package com.lorsatix.sg.treasures.limo;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.limo.user.LimoContactOperatorActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class LimoContactOperatorActions extends ResponseHandler {
    public final String TAG = "LimoContactOperator";
    public EventCallback<Object> contactTask;
    /**
     * Must be a LimoContactOperatorActivity, because onResult casts it to that class.
     */
    private Context context;
    private LookupProxy proxy;

    public LimoContactOperatorActions(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();

        initContactTask();
    }

    public void initContactTask() {
        contactTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetConciergeContactDetailsRequest request = (GetConciergeContactDetailsRequest) objects[0];

                GetConciergeContactDetailsResponse response = proxy
                        .GetConciergeContactDetails(request, this.useSingleThread);
                // The request is returned with the response so that onResult can invoke the task
                // again with it.
                return new Object[]{response, request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetConciergeContactDetailsResponse response =
                        (GetConciergeContactDetailsResponse) result[0];
                GetConciergeContactDetailsRequest request =
                        (GetConciergeContactDetailsRequest) result[1];

                // This is logged for every result, before the status is checked.
                Log.d(TAG, "Get Concierge Contact Details Complete");

                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((LimoContactOperatorActivity) context).onContactDetailsLoaded(response);
                        break;
                    case 1: {
                        // nothing cached: fall back to the bundled JSON data
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            // Passes the same fixed 99999 argument as the terms fallback.
                            GetConciergeContactDetailsResponse mock = proxy.getJsonFileData(context,
                                    "getConciergeContactDetails", 99999, response.getClass());

                            // If no file data is found, onContactDetailsFailed receives null.
                            if (mock != null)
                                ((LimoContactOperatorActivity) context).onContactDetailsLoaded(mock);
                            else
                                ((LimoContactOperatorActivity) context).onContactDetailsFailed(mock);
                        } else
                            ((LimoContactOperatorActivity) context).onContactDetailsFailed(response);
                    }
                    break;
                }

                // after a run with the flag set, run the request once more with it cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object e) {
            }
        };

    }

}
