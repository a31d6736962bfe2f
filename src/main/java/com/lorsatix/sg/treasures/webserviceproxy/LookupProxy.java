/*
 * Resolves each reference data lookup to a URL through M2xManager.getEndpoint and fetches it with
 * the GET helper inherited from SMARTBaseService. The lookups cover system configuration,
 * limousine airports and their terms, concierge contacts, currencies, languages, airports, lounges
 * and their forex and food data, food menus, hotels, attractions, treatment countries, flight
 * cabins and requests, travel preferences and hotel room types. All twenty-four methods share one
 * pattern: a fixed key, the caller's request, the literal arguments 3 and 0, and the caller's
 * showLoading. None fills a URL template, and none writes anything. The class keeps no state, so
 * lookups can run in any order and be repeated.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLimoAirportTermsListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.limo.GetLimoAirportTermsListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAirportListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetAttractionResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetConciergeContactDetailsResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuSummaryRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFoodMenuSummaryResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLanguageListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLanguageListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLimoAirportResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeFoodListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexCurrencyListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexCurrencyListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexOperationHourRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeForexOperationHourResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeRequestListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetLoungeRequestListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTreatmentCountryListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightCabinRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightCabinResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightRequestListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetFlightRequestListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTravelPreferenceListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetTravelPreferenceListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRoomTypeListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetHotelRoomTypeListResponse;
import com.alteria.m2x.controller.M2xManager;

/**
 * Each method maps one endpoint key for lookup lists (system config, airports, currencies, languages, lounges, food, hotels, attractions, countries) to a service call and returns the
 * typed response. A key with an id argument is a format template that the id fills.
 */
public class LookupProxy extends SMARTBaseService {

    /**
     * There is one key per method, and each value mirrors its method name in lower camel case. A
     * new lookup needs a key here, a matching entry known to M2xManager, and a method that uses
     * it.
     */
    private static final String GET_SYSTEM_CONFIG = "getSystemConfig";
    private static final String GET_LIMO_AIRPORT_LIST = "getLimoAirportList";
    private static final String GET_LIMO_AIRPORT = "getLimoAirport";
    private static final String GET_LIMO_AIRPORT_TERMS_LIST = "getLimoAirportTermsList";
    private static final String GET_CONCIERGE_CONTACT_DETAILS = "getConciergeContactDetails";
    private static final String GET_CURRENCY_LIST = "getCurrencyList";
    private static final String GET_LANGUAGE_LIST = "getLanguageList";
    private static final String GET_AIRPORT_LIST = "getAirportList";
    private static final String GET_LOUNGE_LIST = "getLoungeList";
    private static final String GET_LOUNGE_REQUEST_LIST = "getLoungeRequestList";
    private static final String GET_LOUNGE_FOREX_CURRENCY_LIST = "getLoungeForexCurrencyList";
    private static final String GET_LOUNGE_FOREX_OPERATION_HOUR = "getLoungeForexOperationHour";
    private static final String GET_LOUNGE_FOOD_LIST = "getLoungeFoodList";
    private static final String GET_FOOD_MENU_LIST = "getFoodMenuList";
    private static final String GET_FOOD_MENU_SUMMARY = "getFoodMenuSummary";
    private static final String GET_HOTEL = "getHotel";
    private static final String GET_HOTEL_IMAGE = "getHotelImage";
    private static final String GET_ATTRACTION = "getAttraction";
    private static final String GET_ATTRACTION_IMAGE = "getAttractionImage";
    private static final String GET_TREATMENT_COUNTRY_LIST = "getTreatmentCountryList";
    private static final String GET_FLIGHT_CABIN = "getFlightCabin";
    private static final String GET_FLIGHT_REQUEST_LIST = "getFlightRequestList";
    private static final String GET_TRAVEL_PREFERENCE_LIST = "getTravelPreferenceList";
    private static final String GET_HOTEL_ROOM_TYPE_LIST = "getHotelRoomTypeList";

    /**
     * System configuration is fetched like any other lookup, with no caching in this class, so
     * each call resolves the key and issues a new request.
     */
    public GetSystemConfigResponse GetSystemConfig(GetSystemConfigRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_SYSTEM_CONFIG);
        return invokeGetServiceCallOAuth(webUrl, GetSystemConfigResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The airport list and the single airport are separate keys and request types, so fetching
     * details for one entry of the list is a second call.
     */
    public GetLimoAirportListResponse GetLimoAirportList(GetLimoAirportListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LIMO_AIRPORT_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLimoAirportListResponse.class, request, 3, showLoading, 0);
    }

    public GetLimoAirportResponse GetLimoAirport(GetLimoAirportRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LIMO_AIRPORT);
        return invokeGetServiceCallOAuth(webUrl, GetLimoAirportResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Its request and response types come from the limo contract package rather than lookup, but
     * it is still sent through this lookup class with a GET.
     */
    public GetLimoAirportTermsListResponse GetLimoAirportTermsList(GetLimoAirportTermsListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LIMO_AIRPORT_TERMS_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLimoAirportTermsListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Concierge contact details follow the same GET pattern. The request object is the only input,
     * since this key takes no id.
     */
    public GetConciergeContactDetailsResponse GetConciergeContactDetails(GetConciergeContactDetailsRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_CONCIERGE_CONTACT_DETAILS);
        return invokeGetServiceCallOAuth(webUrl, GetConciergeContactDetailsResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Currency and language lists are separate keys, each fetched with its own request type and
     * GET call.
     */
    public GetCurrencyListResponse GetCurrencyList(GetCurrencyListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_CURRENCY_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetCurrencyListResponse.class, request, 3, showLoading, 0);
    }

    public GetLanguageListResponse GetLanguageList(GetLanguageListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LANGUAGE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLanguageListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The general airport list uses its own key, separate from GET_LIMO_AIRPORT_LIST above, so the
     * two lists are fetched from distinct endpoints.
     */
    public GetAirportListResponse GetAirportList(GetAirportListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_AIRPORT_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetAirportListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The lounge list and lounge request list resolve different keys and return different response
     * types, so a lounge screen needing both makes two calls.
     */
    public GetLoungeListResponse GetLoungeList(GetLoungeListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LOUNGE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLoungeListResponse.class, request, 3, showLoading, 0);
    }

    public GetLoungeRequestListResponse GetLoungeRequestList(GetLoungeRequestListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LOUNGE_REQUEST_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLoungeRequestListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Forex currencies and forex operating hours for lounges are fetched by two separate GETs. The
     * hours do not come with the currency list.
     */
    public GetLoungeForexCurrencyListResponse GetLoungeForexCurrencyList(GetLoungeForexCurrencyListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LOUNGE_FOREX_CURRENCY_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLoungeForexCurrencyListResponse.class, request, 3, showLoading, 0);
    }

    public GetLoungeForexOperationHourResponse GetLoungeForexOperationHour(GetLoungeForexOperationHourRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LOUNGE_FOREX_OPERATION_HOUR);
        return invokeGetServiceCallOAuth(webUrl, GetLoungeForexOperationHourResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The request type here is GetFoodListRequest, while the response is
     * GetLoungeFoodListResponse. Callers must build a GetFoodListRequest even though the key and
     * response are named for lounge food.
     */
    public GetLoungeFoodListResponse GetLoungeFoodList(GetFoodListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_LOUNGE_FOOD_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetLoungeFoodListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Menu list and menu summary are separate keys and response types. A summary does not require
     * the list to be fetched first, since neither call depends on the other's result here.
     */
    public GetFoodMenuListResponse GetFoodMenuList(GetFoodMenuListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_FOOD_MENU_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetFoodMenuListResponse.class, request, 3, showLoading, 0);
    }

    public GetFoodMenuSummaryResponse GetFoodMenuSummary(GetFoodMenuSummaryRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_FOOD_MENU_SUMMARY);
        return invokeGetServiceCallOAuth(webUrl, GetFoodMenuSummaryResponse.class, request, 3, showLoading, 0);
    }

    /**
     * A hotel and its images are fetched through different keys and request types, so the image
     * call is not bundled into this one.
     */
    public GetHotelResponse GetHotel(GetHotelRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_HOTEL);
        return invokeGetServiceCallOAuth(webUrl, GetHotelResponse.class, request, 3, showLoading, 0);
    }

    public GetHotelImageResponse GetHotelImage(GetHotelImageRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_HOTEL_IMAGE);
        return invokeGetServiceCallOAuth(webUrl, GetHotelImageResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Attractions mirror the hotel pair above: GetAttraction and GetAttractionImage resolve their
     * own keys and are called independently.
     */
    public GetAttractionResponse GetAttraction(GetAttractionRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_ATTRACTION);
        return invokeGetServiceCallOAuth(webUrl, GetAttractionResponse.class, request, 3, showLoading, 0);
    }

    public GetAttractionImageResponse GetAttractionImage(GetAttractionImageRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_ATTRACTION_IMAGE);
        return invokeGetServiceCallOAuth(webUrl, GetAttractionImageResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Treatment countries are a lookup here rather than part of HealthScreeningProxy, so they are
     * fetched with the GET pattern used by every method in this class.
     */
    public GetTreatmentCountryListResponse GetTreatmentCountryList(GetTreatmentCountryListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_TREATMENT_COUNTRY_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetTreatmentCountryListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Flight cabins and flight request types are separate keys, each fetched with its own request
     * and response classes.
     */
    public GetFlightCabinResponse GetFlightCabin(GetFlightCabinRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_FLIGHT_CABIN);
        return invokeGetServiceCallOAuth(webUrl, GetFlightCabinResponse.class, request, 3, showLoading, 0);
    }

    public GetFlightRequestListResponse GetFlightRequestList(GetFlightRequestListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_FLIGHT_REQUEST_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetFlightRequestListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Travel preferences use the same GET pattern and fixed key. No id or template substitution is
     * involved.
     */
    public GetTravelPreferenceListResponse GetTravelPreferenceList(GetTravelPreferenceListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_TRAVEL_PREFERENCE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetTravelPreferenceListResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The hotel room type list is fetched separately from GetHotel, through its own key and
     * request type, with showLoading passed through unchanged.
     */
    public GetHotelRoomTypeListResponse GetHotelRoomTypeList(GetHotelRoomTypeListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_HOTEL_ROOM_TYPE_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetHotelRoomTypeListResponse.class, request, 3, showLoading, 0);
    }
}
