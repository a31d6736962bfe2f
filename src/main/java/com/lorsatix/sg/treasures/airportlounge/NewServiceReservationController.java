/*
 * Backs the new service reservation screen with three lookups and one post. loungeListTask,
 * forexOperationHourTask and requestListTask read through LookupProxy, and insertReservationTask
 * posts through AirportLoungeProxy. All four share this controller's context and cast it to
 * AirportLoungeNewServiceReservationActivity to report back. The operation hour and request list
 * tasks run their request a second time after a result when their flag was set. The lounge list
 * and the insert each hand over their result once. Every task also reports its own errors to the
 * screen, passing null in place of a response.
 */
package com.lorsatix.sg.treasures.airportlounge;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewServiceReservationActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AirportLoungeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertReservationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertReservationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexOperationHourRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexOperationHourResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeRequestListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeRequestListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Runs the lounge list, forex operation hour and request list lookups and the reservation insert
 * for an AirportLoungeNewServiceReservationActivity. The context must be that activity, because
 * every result handler casts it.
 */
public class NewServiceReservationController extends ResponseHandler {
    /**
     * These fields are public so the activity can invoke each task directly. The constructor
     * builds all four.
     */
    public EventCallback<Object> insertReservationTask;
    public EventCallback<Object> loungeListTask;
    public EventCallback<Object> forexOperationHourTask;
    public EventCallback<Object> requestListTask;
    Context context;
    private AirportLoungeProxy loungeProxy;
    private LookupProxy lookupProxy;

    /**
     * The context must be the reservation activity. getContext returns it, and every onResult and
     * onError casts it to that type.
     */
    public NewServiceReservationController(Context context) {
        super(context);
        this.context = context;
        this.loungeProxy = new AirportLoungeProxy();
        this.lookupProxy = new LookupProxy();
        initInsertReservationTask();
        initLoungeListTask();
        initForexOperationHourTask();
        initRequestListTask();
    }

    public void initInsertReservationTask() {
        // Sent once, without the cache, like the other posts.
        insertReservationTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                InsertReservationRequest request = (InsertReservationRequest) objects[0];
                // Only the response is returned, since onResult needs neither the request nor a
                // rerun.
                return new Object[] {loungeProxy.InsertReservation(request)};
            }

            @Override
            protected void onResult(Object o) {
                InsertReservationResponse response = (InsertReservationResponse) ((Object[]) o)[0];
                // A return of 0 reports success and 1 reports failure, while other values call
                // nothing. An error in the task itself goes to onError below.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((AirportLoungeNewServiceReservationActivity) context).onReservationInserted(response);
                        break;
                    case 1:
                        ((AirportLoungeNewServiceReservationActivity) context).onReservationInsertFailed(response);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onError(Object e) {
                // Unlike a failed status, a task error passes null, so onReservationInsertFailed
                // must handle a missing response.
                Log.d("fail", "Insert Reservation failed!!!");
                ((AirportLoungeNewServiceReservationActivity) context).onReservationInsertFailed(null);
            }
        };
    }

    public void initLoungeListTask() {
        // One pass over the network: onLoungeListLoaded appends a single lounge without clearing,
        // so a second delivery of the same page would list it twice.
        loungeListTask = new CancellableTask<Object, Void, Object>(this.responseCache, false) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetLoungeListRequest request = (GetLoungeListRequest) objects[0];
                // The request goes along for its offset, which onLoungeListLoaded receives next to
                // the response.
                return new Object[] {lookupProxy.GetLoungeList(request, this.useSingleThread), request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetLoungeListResponse response = (GetLoungeListResponse) result[0];
                GetLoungeListRequest request = (GetLoungeListRequest) result[1];
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                    // A return of 304 is treated like 0. No rerun follows either return, because
                    // this onResult has no flag step.
                    case 304:
                        ((AirportLoungeNewServiceReservationActivity) context).onLoungeListLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((AirportLoungeNewServiceReservationActivity) context).onLoungeListFailed(response);
                        break;
                    default:
                        break;
                }
            }

            // This passes null as the insert does, so onLoungeListFailed must accept a missing
            // response.
            @Override
            protected void onError(Object e) {
                ((AirportLoungeNewServiceReservationActivity) context).onLoungeListFailed(null);
            }
        };
    }

    public void initForexOperationHourTask() {
        // This is a cached read with the rerun step: a set flag leads to a second run of the same
        // request.
        forexOperationHourTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetLoungeForexOperationHourRequest request = (GetLoungeForexOperationHourRequest) objects[0];
                // The request is packed at index 1 so that onResult can invoke it again.
                return new Object[] {lookupProxy.GetLoungeForexOperationHour(request, this.useSingleThread), request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetLoungeForexOperationHourResponse response = (GetLoungeForexOperationHourResponse) result[0];
                GetLoungeForexOperationHourRequest request = (GetLoungeForexOperationHourRequest) result[1];
                // A return of 0 reports the hours and 1 reports the failure. Other returns touch
                // the screen only if the rerun later produces a 0 or 1.
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((AirportLoungeNewServiceReservationActivity) context).onOperationHourLoaded(response);
                        break;
                    case 1:
                        ((AirportLoungeNewServiceReservationActivity) context).onOperationHourFailed(response);
                        break;
                    default:
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (this.useSingleThread) {
                    // The flag is cleared before the rerun so that the rerun ends in the else
                    // branch. That branch sets the flag back for the next call.
                    this.useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    this.useSingleThread = true;
            }

            // A task error passes null to onOperationHourFailed, as the other errors in this class
            // do.
            @Override
            protected void onError(Object e) {
                ((AirportLoungeNewServiceReservationActivity) context).onOperationHourFailed(null);
            }
        };
    }

    public void initRequestListTask() {
        // This follows the same cached rerun pattern as the operation hour task, so one invoke
        // with the flag set can report to the screen twice.
        requestListTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetLoungeRequestListRequest request = (GetLoungeRequestListRequest) objects[0];
                // The request is kept at index 1 for the rerun in onResult.
                return new Object[] {lookupProxy.GetLoungeRequestList(request, this.useSingleThread), request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetLoungeRequestListResponse response = (GetLoungeRequestListResponse) result[0];
                GetLoungeRequestListRequest request = (GetLoungeRequestListRequest) result[1];
                // Only 0 and 1 call the screen. Any other return silently skips it, though the
                // rerun step below still runs.
                switch (handleStatusResponseRetry(response, this.useSingleThread)) {
                    case 0:
                        ((AirportLoungeNewServiceReservationActivity) context).onRequestListLoaded(response);
                        break;
                    case 1:
                        ((AirportLoungeNewServiceReservationActivity) context).onRequestListFailed(response);
                        break;
                    default:
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (this.useSingleThread) {
                    // Clearing the flag here limits the request to two runs, because the second
                    // run's onResult finds the flag cleared and only sets it again.
                    this.useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    this.useSingleThread = true;
            }

            // Errors in the task reach onRequestListFailed with null, so the screen must accept a
            // missing response.
            @Override
            protected void onError(Object e) {
                ((AirportLoungeNewServiceReservationActivity) context).onRequestListFailed(null);
            }
        };
    }
}
