/*
 * Bridges the limo booking screen to the favourite-location and airport lookup services. Three
 * reusable CancellableTask fields are created in the constructor. Each one runs a proxy call in
 * the background, checks the response with handleStatusResponseRetry and reports success or
 * failure to a LimoNewReservationActivity. All three share the inherited useSingleThread flag.
 * When the flag is set, each task runs its request a second time with the flag cleared and then
 * sets the flag again, so one call can reach the activity twice.
 */
package com.lorsatix.sg.treasures.limo;

import android.content.Context;

import com.lorsatix.sg.treasures.ui.limo.user.LimoNewReservationActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LimoProxy;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportResponse;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Callers start a request with task.invoke(request, ...), where the first argument is the typed
 * request object that runInBackground casts.
 */
public class AirportSelectionController extends ResponseHandler {
    /**
     * This must be a LimoNewReservationActivity, because every onResult casts it to that type
     * before calling back.
     */
    Context context;
    private LimoProxy limoProxy;
    private LookupProxy lookupProxy;

    /**
     * Proxies are created before the tasks so that every task field is ready to invoke once
     * construction returns.
     */
    public AirportSelectionController(Context context) {
        super(context);
        this.context = context;
        this.limoProxy = new LimoProxy();
        this.lookupProxy = new LookupProxy();
        initFavouriteListTask();
        initAirportListTask();
        initAirportTask();
    }

    public EventCallback<Object> favouriteListTask;

    public void initFavouriteListTask() {
        favouriteListTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            protected Object runInBackground(Object... objects) {
                GetFavouriteLocationIdListRequest request = (GetFavouriteLocationIdListRequest) objects[0];
                // The request goes back with the response so that onResult can run the same
                // request again.
                return new Object[] {limoProxy.GetFavouriteLocationIdList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] objArr = (Object[]) result;
                GetFavouriteLocationIdListResponse response = (GetFavouriteLocationIdListResponse) objArr[0];
                GetFavouriteLocationIdListRequest request = (GetFavouriteLocationIdListRequest) objArr[1];

                // A result of 0 means success and 1 means failure. Any other value skips the
                // activity callbacks but still reaches the flag toggle below.
                int hndlRes = handleStatusResponseRetry(response, useSingleThread);

                switch (hndlRes) {
                    case 0:
                        // On Success
                        ((LimoNewReservationActivity) context).onFavouriteLocationIdListSuccess(response);
                        break;
                    case 1:
                        // On Failure
                        ((LimoNewReservationActivity) context).onFavouriteLocationIdListFailure(response);
                        break;
                    default:
                        break;
                }

                // After the first pass, run the request once more with the flag cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    // This branch handles the second pass. Trace: a call with the flag true
                    // delivers a result, clears the flag and runs again; the second result is
                    // delivered, and this line sets the flag back so the next new call also gets
                    // two passes.
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object result) {

            }

            @Override
            public android.content.Context getContext() {
                return context;
            }
        };

    }

    public EventCallback<Object> airportListTask;

    public void initAirportListTask() {
        airportListTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public android.content.Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetLimoAirportListRequest request = (GetLimoAirportListRequest) objects[0];
                // Later pages, for example offset 20, clear the flag before the proxy call. For
                // those pages onResult does not run the request again; it only sets the flag back
                // to true.
                if(request.getOffset()!=0){
                    useSingleThread = false;
                }
                return new Object[] {lookupProxy.GetLimoAirportList(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] objArr = (Object[]) result;
                GetLimoAirportListResponse response = (GetLimoAirportListResponse) objArr[0];
                GetLimoAirportListRequest request = (GetLimoAirportListRequest) objArr[1];
                int hndlRes = handleStatusResponseRetry(response, useSingleThread);
                switch (hndlRes) {
                    case 0:
                        // On Success
                        ((LimoNewReservationActivity) context).onAirportListSuccess(response);
                        break;
                    // If the failure carries the cache-only return code, the list is read from
                    // local JSON data under the key getLimoAirportList, selected by
                    // request.getIsDefault(). If that read gives null, the failure callback
                    // receives null rather than the original response.
                    case 1:
                        // On Failure
                        if (response.getReturnCode().equals("Unsatisfiable Request (only-if-cached)")) {
                            GetLimoAirportListResponse resp = lookupProxy.getJsonFileData
                                    (context, "getLimoAirportList", request.getIsDefault(), response.getClass());
                            if(resp != null) {
                                ((LimoNewReservationActivity) context).onAirportListSuccess(resp);
                            } else {
                                ((LimoNewReservationActivity) context).onAirportListFailure(resp);
                            }
                        } else {
                            ((LimoNewReservationActivity) context).onAirportListFailure(response);
                        }
                        break;
                    default:
                        break;
                }

                // Same two-pass toggle as in the favourite task. A page whose offset cleared the
                // flag lands in the else branch here.
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else {
                    useSingleThread = true;
                }
            }

            @Override
            protected void onError(Object result) {

            }
        };
    }

    public EventCallback<Object> airportTask;

    public void initAirportTask() {
        airportTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            public android.content.Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetLimoAirportRequest request = (GetLimoAirportRequest) objects[0];
                // The request is paired with the response, as in the other tasks, so that the
                // toggle below can run it again.
                return new Object[] {lookupProxy.GetLimoAirport(request, useSingleThread), request};
            }

            @Override
            protected void onResult(Object result) {
                Object[] objArr = (Object[]) result;
                GetLimoAirportResponse response = (GetLimoAirportResponse) objArr[0];
                GetLimoAirportRequest request = (GetLimoAirportRequest) objArr[1];

                // Only 0 and 1 trigger activity callbacks. Either way the flag logic below still
                // runs.
                int hndlRes = handleStatusResponseRetry(response, useSingleThread);
                switch (hndlRes) {
                    case 0:
                        // On Success
                        ((LimoNewReservationActivity) context).onAirportSuccess(response);
                        break;
                    case 1:
                        // On Failure
                        ((LimoNewReservationActivity) context).onAirportFailure(response);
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
            protected void onError(Object result) {

            }
        };
    }
}
