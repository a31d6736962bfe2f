/*
 * Fetches the airport terms list through LookupProxy on a background task and reports success or
 * failure to LimoConfirmBookingIntroActivity. Unlike the airport list task, the caller supplies
 * the useSingleThread flag with every call and the task never re-invokes itself. The flag is also
 * passed on to onTermsLoaded along with the result.
 */
package com.lorsatix.sg.treasures.limo;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingIntroActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLimoAirportTermsListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLimoAirportTermsListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class LimoAirportTermsActions extends ResponseHandler {
    public EventCallback<Object> termsTask;
    /**
     * Must be a LimoConfirmBookingIntroActivity, because onResult casts it to that class.
     */
    Context context;
    private LookupProxy proxy;

    public LimoAirportTermsActions(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();
        initTermsTask();
    }

    public void initTermsTask() {
        termsTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                // the single argument is { request, flag }
                Object[] params = (Object[]) objects[0];
                GetLimoAirportTermsListRequest request = (GetLimoAirportTermsListRequest) params[0];
                useSingleThread = (Boolean) params[1];
                // Nothing below resets the flag, so its value lasts until the next call sets it
                // again.
                GetLimoAirportTermsListResponse response = proxy.GetLimoAirportTermsList(request, this.useSingleThread);
                return new Object[] {response, request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetLimoAirportTermsListResponse response = (GetLimoAirportTermsListResponse) result[0];
                GetLimoAirportTermsListRequest request = (GetLimoAirportTermsListRequest) result[1];
                // Return values other than 0 and 1 leave the activity uncalled.
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((LimoConfirmBookingIntroActivity) context).onTermsLoaded(response, this.useSingleThread);
                        break;
                    case 1:
                        // nothing cached: fall back to the bundled JSON data
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            // A fixed 99999 is passed where the airport list passes the request's
                            // isDefault value.
                            GetLimoAirportTermsListResponse mock = proxy.getJsonFileData(context, "getLimoAirportTermsList", 99999, response.getClass());

                            // If no file data is found, onTermsFailed receives null.
                            if (mock != null)
                                ((LimoConfirmBookingIntroActivity) context).onTermsLoaded(mock, this.useSingleThread);
                            else
                                ((LimoConfirmBookingIntroActivity) context).onTermsFailed(mock);
                        } else
                            ((LimoConfirmBookingIntroActivity) context).onTermsFailed(response);
                        break;
                }
            }

            @Override
            protected void onError(Object e) {
            }
        };
    }

}
