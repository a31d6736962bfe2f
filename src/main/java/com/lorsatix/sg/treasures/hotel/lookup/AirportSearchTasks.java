package com.lorsatix.sg.treasures.hotel.lookup;

import android.content.Context;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.travel.TravelSearchAirportActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAirportListResponse;
import com.alteria.mobilebase.api.ui.EventCallback;

/**
 * Loads airport pages for TravelSearchAirportActivity, which the context must be. The task takes
 * one Object[] of {GetAirportListRequest, Boolean fixCountryIssue}; the result goes back with the
 * request's isDefault (the mode) and offset, and the flag unchanged.
 */
public class AirportSearchTasks extends ResponseHandler {
    public EventCallback<Object> airportTask;
    private Context context;
    private LookupProxy proxy;

    public AirportSearchTasks(Context context) {
        super(context);
        this.context = context;
        this.proxy = new LookupProxy();
        initAirportTask();
    }

    public void initAirportTask() {
        airportTask = new CancellableTask<Object, Void, Object>(responseCache) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                Object[] params = (Object[]) objects[0];
                GetAirportListRequest request = (GetAirportListRequest) params[0];
                // Every page is fetched from the network: the activity counts each delivered page
                // into its offset, so a cached first answer followed by a fresh one would be
                // counted twice.
                GetAirportListResponse response = proxy.GetAirportList(request, false);
                return new Object[] {response, request, params[1]};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetAirportListResponse response = (GetAirportListResponse) result[0];
                GetAirportListRequest request = (GetAirportListRequest) result[1];
                boolean fixCountryIssue = (Boolean) result[2];

                if (handleStatusResponse(response) == 0) {
                    ((TravelSearchAirportActivity) context).onAirportListResult(response,
                            request.getIsDefault(), request.getOffset(), fixCountryIssue);
                } else {
                    ((TravelSearchAirportActivity) context).onAirportListError(response);
                }
            }

            @Override
            protected void onError(Object e) {
                ((TravelSearchAirportActivity) context).onAirportListError(null);
            }
        };
    }
}
