/*
 * Sends a booking confirmation through LimoProxy on a background task and reports success or
 * failure to LimoConfirmBookingActivity. The task is built once in the constructor without the
 * response cache. It passes no useSingleThread flag to the proxy and never re-invokes itself.
 */
package com.lorsatix.sg.treasures.limo;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LimoProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.ConfirmBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.ConfirmBookingResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

public class LimoConfirmBookingActions extends ResponseHandler {
    public EventCallback<Object> confirmTask;
    /**
     * Must be a LimoConfirmBookingActivity, because onResult casts it to that class.
     */
    Context context;
    private LimoProxy proxy;

    public LimoConfirmBookingActions(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LimoProxy();

        initConfirmTask();
    }

    public void initConfirmTask() {
        confirmTask = new CancellableTask<Object, Void, Object>() {

            @Override
            protected Object runInBackground(Object... objects) {
                // The first argument must be a ConfirmBookingRequest.
                ConfirmBookingRequest request = (ConfirmBookingRequest) objects[0];
                ConfirmBookingResponse response = proxy.ConfirmBooking(request);
                // Only the response is returned, because nothing re-sends the request.
                return new Object[] { response};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                ConfirmBookingResponse response = (ConfirmBookingResponse) result[0];
                // Any return value other than 0 or 1 reaches neither callback.
                switch (handleStatusResponse(response)) {
                    case 0:
                        ((LimoConfirmBookingActivity) context).onConfirmBookingSuccess(response);
                        break;
                    case 1:
                        ((LimoConfirmBookingActivity) context).onConfirmBookingFailed(response);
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
}
