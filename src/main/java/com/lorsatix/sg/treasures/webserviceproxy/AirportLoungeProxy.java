/*
 * Exposes airport lounge reservations, nearby-user registration and favourite food lists as calls
 * that resolve a named endpoint through M2xManager and delegate to a request helper from
 * SMARTBaseService, returning its typed response. Reads go through the OAuth GET helper with a
 * caller-chosen loading flag. Writes go through the OAuth POST helper, except InsertNearbyUser,
 * which uses the plain POST helper with no integer arguments. The class holds nothing but endpoint
 * key constants.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetFavouriteFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetFavouriteFoodListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationDetailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.GetReservationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertNearbyUserRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertNearbyUserResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertReservationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertReservationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.UpdateFavouriteFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.UpdateFavouriteFoodListResponse;
import com.alteria.m2x.controller.M2xManager;

public class AirportLoungeProxy extends SMARTBaseService {

    private static final String POST_INSERT_RESERVATION = "postInsertReservation";
    private static final String GET_RESERVATION_DETAIL = "getReservationDetail";
    private static final String GET_RESERVATION_COUNT  = "getReservationCount";
    private static final String GET_RESERVATION_LIST = "getReservationList";
    private static final String POST_INSERT_NEARBY_USER = "postInsertNearbyUser";
    private static final String GET_FAVOURITE_FOOD_LIST = "getFavouriteFoodList";
    /**
     * The key string is updateFavouriteFood, although the method and its contract types speak of a
     * favourite food list; the lookup uses the string as written.
     */
    private static final String UPDATE_FAVOURITE_FOOD = "updateFavouriteFood";

    public InsertReservationResponse  InsertReservation(InsertReservationRequest insertReservationModel) {
        String webUrl = M2xManager.getEndpoint(POST_INSERT_RESERVATION);
        return invokePostServiceCallOAuth(webUrl,
                InsertReservationResponse.class, insertReservationModel,
                3, 0);
    }

    /**
     * The detail endpoint is a format template filled with the reservation id from the request, so
     * that id must be set before the call; every other read here uses its endpoint unformatted.
     */
    public GetReservationDetailResponse GetReservationDetail(GetReservationDetailRequest getReservationDetailModel, boolean showLoading) {
        String endpoint = M2xManager.getEndpoint(GET_RESERVATION_DETAIL);
        String webUrl = String.format(endpoint, getReservationDetailModel.getReservationId());
        return invokeGetServiceCallOAuth(webUrl, GetReservationDetailResponse.class,
                getReservationDetailModel, 3, showLoading, 0);
    }

    /**
     * The count and list reads use the resolved endpoint unchanged and pass the request object and
     * the loading flag straight to the GET helper.
     */
    public GetReservationCountResponse GetReservationCount(GetReservationCountRequest getReservationCountModel, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_RESERVATION_COUNT);
        return invokeGetServiceCallOAuth(webUrl, GetReservationCountResponse.class,
                getReservationCountModel, 3, showLoading, 0);
    }

    public GetReservationListResponse GetReservationList(GetReservationListRequest getReservationListModel, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_RESERVATION_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetReservationListResponse.class,
                getReservationListModel, 3, showLoading, 0);
    }

    /**
     * The only call here on invokePostServiceCall, which takes just the URL, the response class
     * and the request, without the integer arguments the OAuth helpers receive.
     */
    public InsertNearbyUserResponse InsertNearbyUser(InsertNearbyUserRequest insertNearbyUserRequest) {
        String webUrl = M2xManager.getEndpoint(POST_INSERT_NEARBY_USER);
        return invokePostServiceCall(webUrl,
                InsertNearbyUserResponse.class, insertNearbyUserRequest);
    }

    /**
     * Same GET pattern as the reservation count and list reads.
     */
    public GetFavouriteFoodListResponse GetFavouriteFoodList(
            GetFavouriteFoodListRequest getFavouriteFoodListModel, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_FAVOURITE_FOOD_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetFavouriteFoodListResponse.class,
                getFavouriteFoodListModel, 3, showLoading, 0);
    }

    /**
     * Updating the food list is a POST through the OAuth helper with 3 and 0, the same arguments
     * InsertReservation passes.
     */
    public UpdateFavouriteFoodListResponse UpdateFavouriteFoodList(UpdateFavouriteFoodListRequest updateFavouriteFoodModel) {
        String webUrl = M2xManager.getEndpoint(UPDATE_FAVOURITE_FOOD);
        return invokePostServiceCallOAuth(webUrl, UpdateFavouriteFoodListResponse.class,
                updateFavouriteFoodModel, 3, 0);
    }
}
