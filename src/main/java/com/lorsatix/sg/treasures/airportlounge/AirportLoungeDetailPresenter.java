/*
 * Fetches one lounge reservation's detail in the background through AirportLoungeProxy and passes
 * the response to the screen. The caller invokes detailTask with a GetReservationDetailRequest.
 * runInBackground hands the task's useSingleThread flag to the proxy, and onResult maps the
 * returned status to showReservationDetail or showReservationDetailError. When the flag was set,
 * onResult then runs the same request once more, so a single invoke can reach the screen twice.
 */
package com.lorsatix.sg.treasures.airportlounge;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AirportLoungeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationDetailResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads one lounge reservation for an AirportLoungeDetailActivity. The context must be that
 * activity, because the result handler casts it.
 */
public class AirportLoungeDetailPresenter extends ResponseHandler {
    public EventCallback<Object> detailTask;
    Context context;
    private AirportLoungeProxy proxy;

    public AirportLoungeDetailPresenter(Context context) {
        super(context);
        this.context = context;
        this.proxy = new AirportLoungeProxy();
        initDetailTask();
    }

    public void initDetailTask() {
        // Built on the responseCache inherited from ResponseHandler; each run also passes its
        // current useSingleThread value to the proxy call.
        detailTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetReservationDetailRequest request = (GetReservationDetailRequest) objects[0];
                GetReservationDetailResponse response = proxy.GetReservationDetail(request, this.useSingleThread);
                // The request travels with the response so that onResult can invoke it again.
                // onResult reads the response at index 0 and the request at index 1, so this order
                // must not change.
                return new Object[] {response, request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetReservationDetailResponse response = (GetReservationDetailResponse) result[0];
                GetReservationDetailRequest request = (GetReservationDetailRequest) result[1];
                // Only 0 and 1 reach the activity. Any other return leaves the screen unchanged,
                // but the rerun step below still runs.
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((AirportLoungeDetailActivity) context).showReservationDetail(response);
                        break;
                    case 1:
                        ((AirportLoungeDetailActivity) context).showReservationDetailError(response);
                        break;
                    default:
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (this.useSingleThread) {
                    // Clearing the flag before invoke makes the second run's onResult take the
                    // else branch. That branch sets the flag again and stops, so a set flag gives
                    // exactly two runs and is restored for the next caller.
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
