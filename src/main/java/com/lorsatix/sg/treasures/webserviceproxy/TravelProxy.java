package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.UpdateItineraryResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetPlanResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetRecentLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetRecentLocationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetScheduleRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.GetScheduleResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.InsertRecentLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.InsertRecentLocationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.GetItineraryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer.GetItineraryResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.CreatePlanRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner.CreatePlanResponse;
import com.alteria.m2x.controller.M2xManager;

/**
 * Each method maps one endpoint key for travel plans, their schedules and itineraries, and recent locations to a service call and returns the
 * typed response. A key with an id argument is a format template that the id fills.
 */
public class TravelProxy extends SMARTBaseService {

    private static final String GET_PLAN_COUNT = "getPlanCount";
    private static final String GET_PLAN_LIST = "getPlanList";
    private static final String GET_PLAN = "getPlan";
    private static final String GET_SCHEDULE = "getSchedule";
    private static final String UPDATE_ITINERARY = "updateItinerary";
    private static final String GET_RECENT_LOCATION = "getRecentLocation";
    private static final String INSERT_RECENT_LOCATION = "insertRecentLocation";
    private static final String GET_ITINERARY = "getItinerary";
    private static final String CREATE_PLAN = "createPlan";

    public GetPlanCountResponse GetPlanCount(GetPlanCountRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_PLAN_COUNT);
        return invokeGetServiceCallOAuth(webUrl, GetPlanCountResponse.class, request, 3, showLoading, 0);
    }

    public GetPlanListResponse GetPlanList(GetPlanListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_PLAN_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetPlanListResponse.class, request, 3, showLoading, 0);
    }

    public GetPlanResponse GetPlan(GetPlanRequest request, String planId, boolean showLoading) {
        String webUrl = String.format(M2xManager.getEndpoint(GET_PLAN), planId);
        return invokeGetServiceCallOAuth(webUrl, GetPlanResponse.class, request, 3, showLoading, 0);
    }

    public GetScheduleResponse GetSchedule(GetScheduleRequest request, String planId, boolean showLoading) {
        String webUrl = String.format(M2xManager.getEndpoint(GET_SCHEDULE), planId);
        return invokeGetServiceCallOAuth(webUrl, GetScheduleResponse.class, request, 3, showLoading, 0);
    }

    public UpdateItineraryResponse UpdateItinerary(UpdateItineraryRequest request, String planId) {
        String webUrl = String.format(M2xManager.getEndpoint(UPDATE_ITINERARY), planId);
        return invokePutServiceCallOAuth(webUrl, UpdateItineraryResponse.class, request, 3, 0);
    }

    public GetRecentLocationResponse GetRecentLocation(GetRecentLocationRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_RECENT_LOCATION);
        return invokeGetServiceCallOAuth(webUrl, GetRecentLocationResponse.class, request, 3, showLoading, 0);
    }

    public InsertRecentLocationResponse InsertRecentLocation(InsertRecentLocationRequest request) {
        String webUrl = M2xManager.getEndpoint(INSERT_RECENT_LOCATION);
        return invokePostServiceCallOAuth(webUrl, InsertRecentLocationResponse.class, request, 3, 0);
    }

    public GetItineraryResponse GetItinerary(GetItineraryRequest request, String planId, boolean showLoading) {
        String webUrl = String.format(M2xManager.getEndpoint(GET_ITINERARY), planId);
        return invokeGetServiceCallOAuth(webUrl, GetItineraryResponse.class, request, 3, showLoading, 0);
    }

    public CreatePlanResponse CreatePlan(CreatePlanRequest request) {
        String webUrl = M2xManager.getEndpoint(CREATE_PLAN);
        return invokePostServiceCallOAuth(webUrl, CreatePlanResponse.class, request, 3, 0);
    }
}
