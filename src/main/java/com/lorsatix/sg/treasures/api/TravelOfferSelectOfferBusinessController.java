package com.lorsatix.sg.treasures.api;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSelectOfferActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSummaryActivity;
import com.lorsatix.sg.treasures.webserviceproxy.TravelProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.GetItineraryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.GetItineraryResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * The offered itineraries of a plan and the member's answer to them. itineraryTask serves
 * TravelOfferSummaryActivity; updateItineraryTask serves that screen (confirming) and
 * TravelOfferSelectOfferActivity (saving a selection), whichever the context is. Both tasks take
 * one Object[] of {request, planId}.
 */
public class TravelOfferSelectOfferBusinessController extends ResponseHandler {
    public EventCallback<Object> itineraryTask;
    public EventCallback<Object> updateItineraryTask;
    private Context context;
    private TravelProxy proxy;

    public TravelOfferSelectOfferBusinessController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new TravelProxy();
        initItineraryTask();
        initUpdateItineraryTask();
    }

    public void initItineraryTask() {
        itineraryTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                Object[] params = (Object[]) objects[0];
                GetItineraryRequest request = (GetItineraryRequest) params[0];
                String planId = (String) params[1];
                return new Object[] {proxy.GetItinerary(request, planId, false)};
            }

            @Override
            protected void onResult(Object o) {
                GetItineraryResponse response = (GetItineraryResponse) ((Object[]) o)[0];
                if (handleStatusResponse(response) == 0) {
                    ((TravelOfferSummaryActivity) context).onItineraryLoaded(response);
                } else {
                    ((TravelOfferSummaryActivity) context).onItineraryFailed(response);
                }
            }

            @Override
            protected void onError(Object e) {
                ((TravelOfferSummaryActivity) context).onItineraryFailed(null);
            }
        };
    }

    public void initUpdateItineraryTask() {
        updateItineraryTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                Object[] params = (Object[]) objects[0];
                UpdateItineraryRequest request = (UpdateItineraryRequest) params[0];
                String planId = (String) params[1];
                return new Object[] {proxy.UpdateItinerary(request, planId)};
            }

            @Override
            protected void onResult(Object o) {
                UpdateItineraryResponse response = (UpdateItineraryResponse) ((Object[]) o)[0];
                boolean success = handleStatusResponse(response) == 0;
                if (context instanceof TravelOfferSummaryActivity) {
                    if (success)
                        ((TravelOfferSummaryActivity) context).onUpdateSuccess(response);
                    else
                        ((TravelOfferSummaryActivity) context).onUpdateFailure(response);
                } else {
                    if (success)
                        ((TravelOfferSelectOfferActivity) context).onUpdateSuccess(response);
                    else
                        ((TravelOfferSelectOfferActivity) context).onUpdateFailure(response);
                }
            }

            @Override
            protected void onError(Object e) {
                if (context instanceof TravelOfferSummaryActivity)
                    ((TravelOfferSummaryActivity) context).onUpdateFailure(null);
                else
                    ((TravelOfferSelectOfferActivity) context).onUpdateFailure(null);
            }
        };
    }
}
