/*
 * Loads the home screen's booking, plan, shipment, reservation and treatment lists from five
 * web-service proxies and hands each result to the activity that built the loader. The constructor
 * makes one proxy per service and six cancellable tasks, stored in the public callback fields that
 * callers fire with a request as the first argument. Each task fetches in the background and
 * returns the response paired with its request. Its onResult maps the status code from
 * handleStatusResponseRetry to a loaded or failed callback on HomeCardStackActivity. A
 * useSingleThread flag drives a two-pass fetch for offset-0 requests: the first pass re-invokes
 * the task once, and the second restores the flag.
 */
package com.lorsatix.sg.treasures.home.controller;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.webserviceproxy.AirportLoungeProxy;
import com.lorsatix.sg.treasures.webserviceproxy.GiftProxy;
import com.lorsatix.sg.treasures.webserviceproxy.HealthScreeningProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LimoProxy;
import com.lorsatix.sg.treasures.webserviceproxy.TravelProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Extends ResponseHandler, which supplies the inherited responseCache that every task is built
 * with.
 */
public class HomeDataLoader extends ResponseHandler {
    /**
     * One proxy per backend service; the two booking tasks both use limoProxy and the same request
     * type.
     */
    private LimoProxy limoProxy;
	private TravelProxy travelProxy;
	private GiftProxy giftProxy;
	private HealthScreeningProxy healthScreeningProxy;
	private AirportLoungeProxy airportLoungeProxy;
    /**
     * Held as a plain Context but cast to HomeCardStackActivity in every result and error
     * callback, so the loader must be built with that activity or the first callback throws
     * ClassCastException. It is also what each task's getContext returns.
     */
    private Context context;

    /**
     * Builds all six tasks eagerly, so every public callback field is non-null once construction
     * returns.
     */
    public HomeDataLoader(Context context) {
        super(context);
        this.context = context;
        limoProxy = new LimoProxy();
		travelProxy = new TravelProxy();
		giftProxy = new GiftProxy();
		healthScreeningProxy = new HealthScreeningProxy();
        airportLoungeProxy = new AirportLoungeProxy();
        createBookingListTask();
        createBookingListPageTask();
        createPlanListTask();
        createShipmentListTask();
        createReservationListTask();
        createTreatmentListTask();
    }

    /**
     * Builds the task behind bookingListTask, whose successes go to onLimoBookingsLoaded. Calling
     * it again replaces the field with a new task.
     */
    public void createBookingListTask(){
        bookingListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            protected Object runInBackground(Object... arg0) {
                // The first argument must be a GetBookingListRequest or the cast throws. The
                // request is returned beside the response so onResult can read its offset and
                // re-send the same object.
                GetBookingListRequest request = (GetBookingListRequest) arg0[0];

                // Only an offset-0 request leaves the flag as it was; a later page clears it, so
                // that page is fetched once. Example: offset 20 sets the flag false, the proxy
                // gets false, and onResult then sets it true without a second invoke.
                if (request.getOffset() != 0) useSingleThread = false;

                return new Object[]{limoProxy.GetBookingList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] resultArray = (Object[]) result;
                GetBookingListResponse response = (GetBookingListResponse)resultArray[0];
                GetBookingListRequest request = (GetBookingListRequest)resultArray[1];
                // The flag is also passed to handleStatusResponseRetry. Codes 304 and 0 both
                // deliver the response with the request's offset, 1 reports failure with the
                // response, and any other code notifies nothing. The re-send step below runs
                // whatever the code was, including after a failure.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 304:
                        ((HomeCardStackActivity)context).onLimoBookingsLoaded(response, request.getOffset());
                        break;
                    case 0:
                        ((HomeCardStackActivity)context).onLimoBookingsLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((HomeCardStackActivity)context).onListLoadFailed(response);
                        break;
                    default:
                        break;
                }
                // Run the request once more after the first pass, then reset the flag
                if (useSingleThread) {
                    // Trace for offset 0 with the flag true: pass one calls the proxy with true,
                    // this branch clears the flag and invokes again; pass two calls the proxy with
                    // false, and the else branch sets the flag true, ending the cycle.
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    // Reached on the second pass or after a single paged fetch; restoring true
                    // readies the flag for the next offset-0 request.
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {
                // The activity is told of the failure with no response, and the flag is set back
                // to true so the next offset-0 request starts a fresh two-pass cycle.
                useSingleThread = true;
                // Logged at debug level only. The activity receives null rather than a response,
                // so onListLoadFailed has to handle a null argument.
                Log.d("fail", "Get Booking List failed!!!");
                ((HomeCardStackActivity)context).onListLoadFailed(null);
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    /**
     * Builds bookingListPageTask with the same flow and proxy as createBookingListTask, but
     * successes go to onAmbassadorBookingsLoaded instead of onLimoBookingsLoaded.
     */
    public void createBookingListPageTask(){
        bookingListPageTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            protected Object runInBackground(Object... arg0) {
                GetBookingListRequest request = (GetBookingListRequest) arg0[0];

                // Same paging rule as the limo task: a non-zero offset suppresses the second pass.
                if (request.getOffset() != 0) useSingleThread = false;

                return new Object[]{limoProxy.GetBookingList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] resultArray = (Object[]) result;
                GetBookingListResponse response = (GetBookingListResponse)resultArray[0];
                GetBookingListRequest request = (GetBookingListRequest)resultArray[1];
                // Same status mapping as the limo task, differing only in the success callback.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 304:
                        ((HomeCardStackActivity)context).onAmbassadorBookingsLoaded(response, request.getOffset());
                        break;
                    case 0:
                        ((HomeCardStackActivity)context).onAmbassadorBookingsLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((HomeCardStackActivity)context).onListLoadFailed(response);
                        break;
                    default:
                        break;
                }
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object error) {
                useSingleThread = true;
                // The log text is identical to the limo task's, so this line alone does not show
                // which booking list failed.
                Log.d("fail", "Get Booking List failed!!!");
                ((HomeCardStackActivity)context).onListLoadFailed(null);
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    /**
     * Builds planListTask for travel plans. Successes go to onListLoaded, the same method name
     * that the shipment, reservation and treatment tasks call with their own response types.
     */
    public void createPlanListTask(){
        planListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... args) {
                GetPlanListRequest request = (GetPlanListRequest) args[0];

                if (request.getOffset() != 0) useSingleThread = false;

                // The proxy receives the flag as read after the offset check, so a paged plan
                // request is always sent with false.
                return new Object[] { travelProxy.GetPlanList(request, useSingleThread), request };
            }

            // Errors from this task reach the activity as a failure with no response. The flag is
            // set back to true here because onResult never runs.
            @Override
            protected void onError(Object error) {
                useSingleThread = true;
                ((HomeCardStackActivity)context).onListLoadFailed(null);
            }

            @Override
            protected void onResult(Object result) {
                Object[] resultArray = (Object[]) result;
                GetPlanListResponse response = (GetPlanListResponse)resultArray[0];
                GetPlanListRequest request = (GetPlanListRequest)resultArray[1];
                // Codes 304 and 0 deliver the plans, 1 reports failure with the response, and
                // other codes only fall through to the re-send step.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 304:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 0:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((HomeCardStackActivity)context).onListLoadFailed(response);
                        break;
                    default:
                        break;
                }
                // First pass of an offset-0 request re-sends the same request object once; see the
                // limo task for the traced cycle.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    useSingleThread = true;
                }
            }
        };
    }

    /**
     * Builds shipmentListTask for gift shipments, following the plan task's flow with giftProxy
     * and GetShipmentListRequest.
     */
    public void createShipmentListTask(){
        shipmentListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... args) {
                GetShipmentListRequest request = (GetShipmentListRequest) args[0];

                if (request.getOffset() != 0) useSingleThread = false;

                // Pairs the shipment response with its request so onResult can pass the offset on
                // to onListLoaded.
                return new Object[] { giftProxy.GetShipmentList(request, useSingleThread), request };
            }

            @Override
            protected void onError(Object error) {
                // No log line here, unlike the booking tasks. Resetting to true keeps a failed
                // first pass from leaving the flag false for the next request.
                useSingleThread = true;
                ((HomeCardStackActivity)context).onListLoadFailed(null);
            }

            @Override
            protected void onResult(Object result) {
                Object[] resultArray = (Object[]) result;
                GetShipmentListResponse response = (GetShipmentListResponse)resultArray[0];
                GetShipmentListRequest request = (GetShipmentListRequest)resultArray[1];
                // Same status mapping as the plan task: 304 and 0 succeed, 1 fails with the
                // response.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 304:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 0:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((HomeCardStackActivity)context).onListLoadFailed(response);
                        break;
                    default:
                        break;
                }
                // The re-send happens even when the status reported a failure.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    useSingleThread = true;
                }
            }
        };
    }

    /**
     * Private, unlike the first four builders, so only the constructor can create
     * reservationListTask.
     */
    private void createReservationListTask(){
        reservationListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetReservationListRequest request = (GetReservationListRequest) objects[0];

                if (request.getOffset() != 0) useSingleThread = false;

                // Airport lounge reservations use the same offset and flag rules as every other
                // list.
                return new Object[] { airportLoungeProxy.GetReservationList(request, useSingleThread), request };
            }

            @Override
            protected void onError(Object error) {
                // Errors reach the activity as a failure with no response.
                useSingleThread = true;
                ((HomeCardStackActivity)context).onListLoadFailed(null);
            }

            @Override
            protected void onResult(Object result) {
                Object[] resultArray = (Object[]) result;
                GetReservationListResponse response = (GetReservationListResponse)resultArray[0];
                GetReservationListRequest request = (GetReservationListRequest)resultArray[1];
                // Same status mapping as the other generic list tasks.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 304:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 0:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((HomeCardStackActivity)context).onListLoadFailed(response);
                        break;
                    default:
                        break;
                }
                // Offset-0 reservations are fetched twice per cycle, once with the flag true and
                // once with it false.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    useSingleThread = true;
                }
            }
        };
    }

    /**
     * Also private; builds treatmentListTask for health screening treatments with
     * healthScreeningProxy.
     */
    private void createTreatmentListTask(){
        treatmentListTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetTreatmentListRequest request = (GetTreatmentListRequest) objects[0];

                if (request.getOffset() != 0) useSingleThread = false;

                // The flag passed here is false for any non-zero offset.
                return new Object[] { healthScreeningProxy.GetTreatmentList(request, useSingleThread), request };
            }

            @Override
            protected void onError(Object error) {
                // Failure leaves the flag true, so the next offset-0 request begins a new two-pass
                // cycle.
                useSingleThread = true;
                ((HomeCardStackActivity)context).onListLoadFailed(null);
            }

            @Override
            protected void onResult(Object result) {
                Object[] resultArray = (Object[]) result;
                GetTreatmentListResponse response = (GetTreatmentListResponse)resultArray[0];
                GetTreatmentListRequest request = (GetTreatmentListRequest)resultArray[1];
                // Same mapping: 304 and 0 deliver the treatments, 1 reports failure with the
                // response.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 304:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 0:
                        ((HomeCardStackActivity)context).onListLoaded(response, request.getOffset());
                        break;
                    case 1:
                        ((HomeCardStackActivity)context).onListLoadFailed(response);
                        break;
                    default:
                        break;
                }
                if (useSingleThread) {
                    useSingleThread = false;
                    // The second pass runs with the flag false, so its onResult takes the else
                    // branch and does not re-send again.
                    invoke(request, new Object[0]);
                } else {
                    useSingleThread = true;
                }
            }
        };
    }

    /**
     * Public handles typed as EventCallback, each holding a CancellableTask. Although declared
     * after the builders, every field is assigned inside the constructor before any caller can
     * reach it.
     */
    public EventCallback<Object> planListTask;
    public EventCallback<Object> shipmentListTask;
    public EventCallback<Object> bookingListTask;
    /**
     * Holds the ambassador bookings task; it shares its request type and proxy with
     * bookingListTask.
     */
    public EventCallback<Object> bookingListPageTask;
    public EventCallback<Object> treatmentListTask;
    public EventCallback<Object> reservationListTask;
}
