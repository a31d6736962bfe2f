/*
 * Loads a travel plan and its schedule for the itinerary summary screen on two one-shot background
 * tasks. Neither task is given responseCache, and both pass false to the proxy. Each start makes
 * one call and one delivery. Any status other than 0 is treated as failure, and an error calls the
 * failure callback with null.
 */
package com.lorsatix.sg.treasures.travelitinerary;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.travelitinerary.TravelItinerarySummaryActivity;
import com.lorsatix.sg.treasures.webserviceproxy.TravelProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetScheduleRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetScheduleResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads a plan and its confirmed schedule for TravelItinerarySummaryActivity, which the context
 * must be. Both tasks take one Object[] of {request, planId}.
 */
public class TravelItineraryBusinessController extends ResponseHandler {
    public EventCallback<Object> scheduleTask;
    public EventCallback<Object> planTask;
    private Context context;
    private TravelProxy proxy;

    /**
     * Both tasks are built here; the screen then starts them through the public fields.
     */
    public TravelItineraryBusinessController(Context context) {
        super(context);
        this.context = context;
        this.proxy = new TravelProxy();
        initScheduleTask();
        initPlanTask();
    }

    public void initScheduleTask() {
        // No responseCache argument, matching the false flag passed to the proxy below.
        scheduleTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                // objects[0] must be an Object[] of {GetScheduleRequest, String planId}; a bare
                // request fails the cast.
                Object[] params = (Object[]) objects[0];
                GetScheduleRequest request = (GetScheduleRequest) params[0];
                String planId = (String) params[1];
                // Read from the network once: an empty schedule ends in a dialog that closes the
                // screen, which a cached answer followed by a fresh one would show twice.
                return new Object[] {proxy.GetSchedule(request, planId, false)};
            }

            @Override
            protected void onResult(Object o) {
                GetScheduleResponse response = (GetScheduleResponse) ((Object[]) o)[0];
                // Any nonzero status, including values the switch-based presenters ignore, goes to
                // onScheduleFailed.
                if (handleStatusResponse(response) == 0) {
                    ((TravelItinerarySummaryActivity) context).onScheduleLoaded(response);
                } else {
                    ((TravelItinerarySummaryActivity) context).onScheduleFailed(response);
                }
            }

            // onScheduleFailed must accept null, since an error carries no response.
            @Override
            protected void onError(Object e) {
                ((TravelItinerarySummaryActivity) context).onScheduleFailed(null);
            }
        };
    }

    public void initPlanTask() {
        // Built the same way as the schedule task: no cache, one run per start.
        planTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                // Same {request, planId} wrapping as the schedule task; the caller builds the
                // array.
                Object[] params = (Object[]) objects[0];
                GetPlanRequest request = (GetPlanRequest) params[0];
                String planId = (String) params[1];
                // The plan is read for its latest status, so it comes from the network.
                return new Object[] {proxy.GetPlan(request, planId, false)};
            }

            @Override
            protected void onResult(Object o) {
                GetPlanResponse response = (GetPlanResponse) ((Object[]) o)[0];
                // Only status 0 counts as success; everything else reaches onPlanFailed with the
                // response.
                if (handleStatusResponse(response) == 0) {
                    ((TravelItinerarySummaryActivity) context).onPlanLoaded(response);
                } else {
                    ((TravelItinerarySummaryActivity) context).onPlanFailed(response);
                }
            }

            // An error reports failure with a null response, so the screen cannot read a return
            // code here.
            @Override
            protected void onError(Object e) {
                ((TravelItinerarySummaryActivity) context).onPlanFailed(null);
            }
        };
    }
}
