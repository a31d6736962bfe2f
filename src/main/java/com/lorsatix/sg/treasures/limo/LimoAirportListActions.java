/*
 * Loads the limo airport list through LookupProxy on a background task and hands each result to
 * LimoConfirmBookingDepartFromActivity. The constructor builds airportListTask once, and callers
 * invoke it with a GetLimoAirportListRequest. runInBackground returns the response paired with its
 * request, so onResult can read the offset and isDefault values and re-send the same request. The
 * task's useSingleThread flag carries over between runs: it goes to the proxy and to
 * handleStatusResponseRetry, and it is toggled after every result.
 */
package com.lorsatix.sg.treasures.limo;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingDepartFromActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class LimoAirportListActions extends ResponseHandler {
    public EventCallback<Object> airportListTask;
    /**
     * Must be a LimoConfirmBookingDepartFromActivity, because onResult casts it to that class.
     */
    Context context;
    private LookupProxy proxy;

    public LimoAirportListActions(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();

        initAirportListTask();
    }

    public void initAirportListTask() {
        airportListTask = new CancellableTask<Object, Void, Object>(
                this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetLimoAirportListRequest request = (GetLimoAirportListRequest) objects[0];

                // A non-zero offset, as for a later page, runs with the flag cleared, so onResult
                // takes its else branch, sets the flag back to true and does not re-run.
                if (request.getOffset() != 0) {
                    useSingleThread = false;
                }

                GetLimoAirportListResponse response = proxy
                        .GetLimoAirportList(request, this.useSingleThread);
                // The request travels with the response because onResult needs its offset and
                // isDefault values, and the request itself for the re-run.
                return new Object[] {response, request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetLimoAirportListResponse response = (GetLimoAirportListResponse) result[0];
                GetLimoAirportListRequest request = (GetLimoAirportListRequest) result[1];
                // Only the return values 0, 1 and 304 reach the activity; any other value skips
                // delivery but still goes through the flag toggle below.
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((LimoConfirmBookingDepartFromActivity) context).onAirportListLoaded(
                                response, request.getOffset(), request.getIsDefault());
                        break;
                    case 1: {
                        // nothing cached: fall back to the bundled JSON data
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            GetLimoAirportListResponse mock = proxy
                                    .getJsonFileData(context, "getLimoAirportList", request.getIsDefault(), response.getClass());

                            // If no file data is found, the failure callback receives null instead
                            // of the server response.
                            if (mock != null)
                                ((LimoConfirmBookingDepartFromActivity) context)
                                        .onAirportListLoaded(mock, request.getOffset(), request.getIsDefault());
                            else {
                                ((LimoConfirmBookingDepartFromActivity) context)
                                        .onAirportListFailed(mock);
                            }
                        } else
                            ((LimoConfirmBookingDepartFromActivity) context)
                                    .onAirportListFailed(response);
                    }
                    break;
                    case 304:
                        ((LimoConfirmBookingDepartFromActivity) context).onAirportListLoaded(
                                response, request.getOffset(), request.getIsDefault());
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (this.useSingleThread) {
                    this.useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    this.useSingleThread = true;
            }

            @Override
            protected void onError(Object e) {
            }
        };
    }
}
