/*
 * Resolves each limousine operation (bookings, pickup locations, favourite location ids) to a URL
 * through M2xManager.getEndpoint and sends the request through one of the OAuth call helpers
 * inherited from SMARTBaseService. The five read operations go through the GET helper with the
 * caller's showLoading flag. Adding a location and confirming a booking use the POST helper, and
 * updating a location, updating a booking and cancelling a booking use the PUT helper; none of
 * these takes showLoading. No state is kept between calls, and only the location update builds its
 * URL from an argument.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.AddLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.AddLocationResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.CancelBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.CancelBookingResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.ConfirmBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.ConfirmBookingResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingDetailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetBookingListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetFavouriteLocationIdListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLocationListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLocationListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateBookingRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateBookingResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.UpdateLocationResponse;
import com.alteria.m2x.controller.M2xManager;

/**
 * Each method maps one endpoint key for limousine bookings, their locations and favourites to a service call and returns the
 * typed response. A key with an id argument is a format template that the id fills.
 */
public class LimoProxy extends SMARTBaseService {

    /**
     * Each value is a key that M2xManager.getEndpoint resolves. Only PUT_UPDATE_LOCATION is used
     * as a String.format template; every other key is used exactly as resolved.
     */
    private static final String GET_BOOKING_COUNT = "getBookingCount";
    private static final String GET_BOOKING_LIST = "getBookingList";
    private static final String GET_BOOKING_DETAIL = "getBookingDetail";
    private static final String GET_LOCATION_LIST = "getLocationList";
    private static final String GET_FAVOURITE_LOCATION_ID_LIST = "getFavouriteLocationIdList";
    private static final String POST_ADD_LOCATION = "postAddLocation";
    private static final String PUT_UPDATE_LOCATION = "putUpdateLocation";
    private static final String CONFIRM_BOOKING = "confirmBooking";
    private static final String UPDATE_BOOKING = "updateBooking";
    private static final String CANCEL_BOOKING = "cancelBooking";

    /**
     * Booking count, list and detail are three separate keys and requests, so a screen that needs
     * a count and a list makes two round trips.
     */
    public GetBookingCountResponse GetBookingCount(GetBookingCountRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_BOOKING_COUNT);
        return invokeGetServiceCallOAuth(webUrl, GetBookingCountResponse.class, request, 3, showLoading, 0);
    }

    public GetBookingListResponse GetBookingList(GetBookingListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_BOOKING_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetBookingListResponse.class, request, 3, showLoading, 0);
    }

    public GetBookingDetailResponse GetBookingDetail(GetBookingDetailRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_BOOKING_DETAIL);
        return invokeGetServiceCallOAuth(webUrl, GetBookingDetailResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The location list and the favourite id list come from different keys, so a caller marking
     * favourites has to fetch both and match the ids itself.
     */
    public GetLocationListResponse GetLocationList(GetLocationListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LOCATION_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLocationListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The response is typed as a list of location ids, not locations, which is why it pairs with
     * GetLocationList above.
     */
    public GetFavouriteLocationIdListResponse GetFavouriteLocationIdList(GetFavouriteLocationIdListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_FAVOURITE_LOCATION_ID_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetFavouriteLocationIdListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Creates a location by POST to a fixed URL; unlike the update below, no id goes into the URL.
     */
    public AddLocationResponse PostAddLocation(AddLocationRequest request) {
        String webUrl = M2xManager.getEndpoint(POST_ADD_LOCATION);
        return invokePostServiceCallOAuth(webUrl, AddLocationResponse.class, request, 3, 0);
    }

    /**
     * The resolved key is a format template filled with locId, e.g. a template ending
     * "/locations/%s" with locId "17" becomes "/locations/17". A null locId is written as the text
     * "null" rather than rejected, and if the key resolves to null, String.format throws
     * NullPointerException before any request is sent.
     */
    public UpdateLocationResponse PutUpdateLocation(UpdateLocationRequest request, String locId) {
        String webUrl = String.format(M2xManager.getEndpoint(PUT_UPDATE_LOCATION), locId);
        return invokePutServiceCallOAuth(webUrl, UpdateLocationResponse.class, request, 3, 0);
    }

    /**
     * Confirming a booking is a POST to a fixed key. The booking is identified only by whatever
     * the request object carries, not by the URL.
     */
    public ConfirmBookingResponse ConfirmBooking(ConfirmBookingRequest request) {
        String webUrl = M2xManager.getEndpoint(CONFIRM_BOOKING);
        return invokePostServiceCallOAuth(webUrl, ConfirmBookingResponse.class, request, 3, 0);
    }

    /**
     * Update and cancel both go through the PUT helper to fixed keys. The booking is named in the
     * request body, not in the URL as it is for PutUpdateLocation.
     */
    public UpdateBookingResponse UpdateBooking(UpdateBookingRequest request) {
        String webUrl = M2xManager.getEndpoint(UPDATE_BOOKING);
        return invokePutServiceCallOAuth(webUrl, UpdateBookingResponse.class, request, 3, 0);
    }

    public CancelBookingResponse CancelBooking(CancelBookingRequest request) {
        String webUrl = M2xManager.getEndpoint(CANCEL_BOOKING);
        return invokePutServiceCallOAuth(webUrl, CancelBookingResponse.class, request, 3, 0);
    }
}
