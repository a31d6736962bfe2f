/*
 * Wraps four limo booking calls on LimoProxy as separate background tasks and sends each result to
 * LimoBookingDetailActivity: booking detail, update, favourite location ids and cancel. The
 * constructor builds all four tasks, and they share this handler's context, proxy and response
 * cache. The detail and favourite tasks use the cache and pass useSingleThread to the proxy. They
 * check status with handleStatusResponseRetry, and after a result with the flag set they run the
 * same request again with it cleared. The update and cancel tasks take no cache, call the proxy
 * without a flag and use handleStatusResponse.
 */
package com.lorsatix.sg.treasures.limo;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LimoProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.CancelBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.CancelBookingResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingDetailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateBookingResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class LimoBookingActions extends ResponseHandler {

    public EventCallback<Object> getDetailTask;
    public EventCallback<Object> updateTask;
    public EventCallback<Object> favouriteLocationTask;
    public EventCallback<Object> cancelTask;
    /**
     * Must be a LimoBookingDetailActivity, because every task's onResult casts it to that class.
     */
    Context context;
    private LimoProxy proxy;

    public LimoBookingActions(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LimoProxy();

        initGetDetailTask();
        initUpdateTask();
        initFavouriteLocationTask();
        initCancelTask();
    }

    public void initGetDetailTask() {
        getDetailTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            protected Object runInBackground(Object... objects) {
                // Callers invoke this task with a GetBookingDetailRequest as the first argument.
                GetBookingDetailRequest request = (GetBookingDetailRequest) objects [0];
                GetBookingDetailResponse response = proxy.GetBookingDetail(request, this.useSingleThread);
                // The request is kept in the result so that onResult can invoke the task again
                // with the same request.
                return new Object[] { response, request };
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetBookingDetailResponse response = (GetBookingDetailResponse) result[0];
                GetBookingDetailRequest request = (GetBookingDetailRequest) result[1];
                // Return values other than 0 and 1 reach neither callback, but the flag toggle
                // below still runs.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((LimoBookingDetailActivity) context).onGetBookingDetailSuccess(response);
                        break;
                    case 1:
                        ((LimoBookingDetailActivity) context).onGetBookingDetailFailed(response);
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
            protected void onError(Object o) {
                Log.d("fail", "Get Booking Detail failed!!!");
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initUpdateTask() {
        // Built without the response cache, and it never re-invokes itself after a result.
        updateTask = new CancellableTask<Object, Void, Object>() {

            @Override
            protected Object runInBackground(Object... objects) {
                UpdateBookingRequest request = (UpdateBookingRequest) objects[0];
                UpdateBookingResponse response = proxy.UpdateBooking(request);
                // This is a one-element array, because nothing re-sends the request.
                return new Object[] { response};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                UpdateBookingResponse response = (UpdateBookingResponse) result[0];
                // handleStatusResponse takes no flag, and only the return values 0 and 1 produce a
                // callback.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((LimoBookingDetailActivity) context).onUpdateBookingSuccess(response);
                        break;
                    case 1:
                        ((LimoBookingDetailActivity) context).onUpdateBookingFailed(response);
                        break;
                }
            }

            @Override
            protected void onError(Object o) {
                Log.d("fail", "Get Booking Detail failed!!!");
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initFavouriteLocationTask() {
        // Uses the same cache, flag passing and re-run cycle as getDetailTask, here for the
        // favourite location id list.
        favouriteLocationTask = new CancellableTask<Object, Void, Object>(this.responseCache) {
            @Override
            protected Object runInBackground(Object... objects) {
                GetFavouriteLocationIdListRequest request = (GetFavouriteLocationIdListRequest) objects [0];
                GetFavouriteLocationIdListResponse response = proxy.GetFavouriteLocationIdList(request, this.useSingleThread);
                return new Object[] { response, request };
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetFavouriteLocationIdListResponse response = (GetFavouriteLocationIdListResponse) result[0];
                GetFavouriteLocationIdListRequest request = (GetFavouriteLocationIdListRequest) result[1];
                // As in getDetailTask, a flagged first run and its unflagged re-run can each call
                // the activity.
                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                        ((LimoBookingDetailActivity) context).onGetFavouriteLocationIdListSuccess(response);
                        break;
                    case 1:
                        ((LimoBookingDetailActivity) context).onGetFavouriteLocationIdListFailed(response);
                        break;
                }
                // after a run with the flag set, run the request once more with it cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, new Object[0]);
                } else
                    useSingleThread = true;
            }

            // This task does nothing on error, while the other three tasks log a message.
            @Override
            protected void onError(Object o) {

            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    public void initCancelTask() {
        // Like updateTask, it takes no cache, keeps only the response and never re-invokes itself.
        cancelTask = new CancellableTask<Object, Void, Object>() {

            @Override
            protected Object runInBackground(Object... objects) {
                CancelBookingRequest request = (CancelBookingRequest) objects[0];
                CancelBookingResponse response = proxy.CancelBooking(request);
                return new Object[] { response};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                CancelBookingResponse response = (CancelBookingResponse) result[0];
                // Return values other than 0 and 1 leave the activity uncalled.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((LimoBookingDetailActivity) context).onCancelBookingSuccess(response);
                        break;
                    case 1:
                        ((LimoBookingDetailActivity) context).onCancelBookingFailed(response);
                        break;
                }
            }

            @Override
            protected void onError(Object o) {
                Log.d("fail", "cancel booking failed!!!");
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }
}
