package com.lorsatix.sg.treasures.hotel.lookup;

import android.content.Context;
import android.util.Log;

import com.lorsatix.sg.treasures.base.ResponseHandler;
import com.lorsatix.sg.treasures.base.ui.CancellableTask;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingActivity;
import com.lorsatix.sg.treasures.ui.travel.TravelFlightNewBookingActivity;
import com.lorsatix.sg.treasures.webserviceproxy.LookupProxy;
import com.lorsatix.sg.treasures.webserviceproxy.TravelProxy;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightCabinRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightCabinResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightRequestListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightRequestListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRoomTypeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRoomTypeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTravelPreferenceListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTravelPreferenceListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.CreatePlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.CreatePlanResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.InsertRecentLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.InsertRecentLocationResponse;
import com.alteria.mobilebase.api.ui.EventCallback;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
 * Travel plan calls. planTask loads one plan for TravelArrangingActivity; the other tasks serve
 * TravelFlightNewBookingActivity (the lookup lists of the form, the new plan and the recent
 * location). Each result casts the context to the activity its task serves.
 */
public class TravelPlanTasks extends ResponseHandler {
    public EventCallback<Object> planTask;
    public EventCallback<Object> cabinTask;
    public EventCallback<Object> flightRequestTask;
    public EventCallback<Object> preferenceTask;
    public EventCallback<Object> roomTypeTask;
    public EventCallback<Object> createPlanTask;
    public EventCallback<Object> recentLocationTask;
    private Context context;
    private TravelProxy travelProxy;
    private LookupProxy lookupProxy;
    private String tag = "TravelPlanTasks";

    public TravelPlanTasks(Context context) {
        super(context);
        this.context = context;
        this.travelProxy = new TravelProxy();
        this.lookupProxy = new LookupProxy();
        initPlanTask();
        initLookupTasks();
        initCreatePlanTask();
        initRecentLocationTask();
    }

    /**
     * Callers pass the plan id beside the request: planTask.invoke(request, planId).
     */
    public void initPlanTask() {
        planTask = new CancellableTask<Object, Void, Object>(responseCache) {
            String planId;

            @Override
            public void invoke(Object param, Object... args) {
                if (args != null && args.length > 0) {
                    planId = (String) args[0];
                }
                super.invoke(param, args);
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                GetPlanRequest request = (GetPlanRequest) objects[0];
                return new Object[] {travelProxy.GetPlan(request, planId, useSingleThread), request};
            }

            @Override
            protected void onResult(Object o) {
                Object[] result = (Object[]) o;
                GetPlanResponse response = (GetPlanResponse) result[0];
                GetPlanRequest request = (GetPlanRequest) result[1];

                switch (handleStatusResponseRetry(response, useSingleThread)) {
                    case 0:
                    case 304:
                        ((TravelArrangingActivity) context).bindPlan(response);
                        break;
                    case 1:
                        ((TravelArrangingActivity) context).showPlanError(response);
                        break;
                }

                // run the request once more with the flag cleared
                if (useSingleThread) {
                    useSingleThread = false;
                    invoke(request, planId);
                } else
                    useSingleThread = true;
            }

            @Override
            protected void onError(Object e) {
                ((TravelArrangingActivity) context).showPlanError(null);
            }
        };
    }

    /**
     * The form's lists (cabins, a cabin's flight requests, attraction preferences, hotel room
     * types) are read once from the network; a failure goes to onLookupFailed.
     */
    public void initLookupTasks() {
        cabinTask = new LookupTask() {
            @Override
            protected GeneralResponse call(Object request) {
                return lookupProxy.GetFlightCabin((GetFlightCabinRequest) request, false);
            }

            @Override
            protected void deliver(TravelFlightNewBookingActivity activity, GeneralResponse response) {
                activity.onCabinListLoaded((GetFlightCabinResponse) response);
            }
        };
        flightRequestTask = new LookupTask() {
            @Override
            protected GeneralResponse call(Object request) {
                return lookupProxy.GetFlightRequestList((GetFlightRequestListRequest) request, false);
            }

            @Override
            protected void deliver(TravelFlightNewBookingActivity activity, GeneralResponse response) {
                activity.onFlightRequestListLoaded((GetFlightRequestListResponse) response);
            }
        };
        preferenceTask = new LookupTask() {
            @Override
            protected GeneralResponse call(Object request) {
                return lookupProxy.GetTravelPreferenceList((GetTravelPreferenceListRequest) request, false);
            }

            @Override
            protected void deliver(TravelFlightNewBookingActivity activity, GeneralResponse response) {
                activity.onPreferenceListLoaded((GetTravelPreferenceListResponse) response);
            }
        };
        roomTypeTask = new LookupTask() {
            @Override
            protected GeneralResponse call(Object request) {
                return lookupProxy.GetHotelRoomTypeList((GetHotelRoomTypeListRequest) request, false);
            }

            @Override
            protected void deliver(TravelFlightNewBookingActivity activity, GeneralResponse response) {
                activity.onRoomTypeListLoaded((GetHotelRoomTypeListResponse) response);
            }
        };
    }

    public void initCreatePlanTask() {
        createPlanTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                CreatePlanRequest request = (CreatePlanRequest) objects[0];
                return new Object[] {travelProxy.CreatePlan(request)};
            }

            @Override
            protected void onResult(Object o) {
                CreatePlanResponse response = (CreatePlanResponse) ((Object[]) o)[0];
                if (handleStatusResponse(response) == 0) {
                    ((TravelFlightNewBookingActivity) context).onPlanCreated(response);
                } else {
                    ((TravelFlightNewBookingActivity) context).onPlanCreateFailed(response);
                }
            }

            @Override
            protected void onError(Object e) {
                ((TravelFlightNewBookingActivity) context).onPlanCreateFailed(null);
            }
        };
    }

    /**
     * Stores a place picked from the search as a recent location; the form needs no answer.
     */
    public void initRecentLocationTask() {
        recentLocationTask = new CancellableTask<Object, Void, Object>() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            protected Object runInBackground(Object... objects) {
                InsertRecentLocationRequest request = (InsertRecentLocationRequest) objects[0];
                return new Object[] {travelProxy.InsertRecentLocation(request)};
            }

            @Override
            protected void onResult(Object o) {
                InsertRecentLocationResponse response = (InsertRecentLocationResponse) ((Object[]) o)[0];
                if (handleStatusResponse(response) != 0) {
                    Log.d(tag, "Insert Recent Location Failed");
                }
            }

            @Override
            protected void onError(Object e) {
                Log.d(tag, "Insert Recent Location Failed");
            }
        };
    }

    private abstract class LookupTask extends CancellableTask<Object, Void, Object> {
        protected abstract GeneralResponse call(Object request);

        protected abstract void deliver(TravelFlightNewBookingActivity activity, GeneralResponse response);

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        protected Object runInBackground(Object... objects) {
            return new Object[] {call(objects[0])};
        }

        @Override
        protected void onResult(Object o) {
            GeneralResponse response = (GeneralResponse) ((Object[]) o)[0];
            if (handleStatusResponse(response) == 0) {
                deliver((TravelFlightNewBookingActivity) context, response);
            } else {
                ((TravelFlightNewBookingActivity) context).onLookupFailed(response);
            }
        }

        @Override
        protected void onError(Object e) {
            ((TravelFlightNewBookingActivity) context).onLookupFailed(null);
        }
    }
}
