/*
 * Resolves each health screening treatment operation to a URL by looking up its key with
 * M2xManager.getEndpoint, then hands that URL, the response class and the caller's request to the
 * OAuth call helpers inherited from SMARTBaseService. The three read operations use the GET helper
 * and forward the caller's showLoading flag; the insert uses the POST helper, which takes no such
 * flag. The classes keep no state of their own, and the endpoint is looked up again on every call,
 * so calls can be made in any order.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentDetailRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentDetailResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.GetTreatmentListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.InsertTreatmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening.InsertTreatmentResponse;
import com.alteria.m2x.controller.M2xManager;

/**
 * Each method maps one endpoint key for health screening treatments to a service call and returns the
 * typed response. A key with an id argument is a format template that the id fills.
 */
public class HealthScreeningProxy extends SMARTBaseService {

    /**
     * The string values are the keys M2xManager resolves, not URLs, so changing one makes the
     * method point at whatever endpoint that new key maps to.
     */
    private static final String GET_TREATMENT_COUNT = "getTreatmentCount";
    private static final String GET_TREATMENT_LIST = "getTreatmentList";
    private static final String GET_TREATMENT_DETAIL = "getTreatmentDetail";
    private static final String INSERT_TREATMENT = "insertTreatment";

    /**
     * The count, list and detail calls share one shape: a GET through the OAuth helper, the
     * literal arguments 3 and 0, and the caller's showLoading passed through unchanged.
     */
    public GetTreatmentCountResponse GetTreatmentCount(GetTreatmentCountRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_TREATMENT_COUNT);
        return invokeGetServiceCallOAuth(webUrl, GetTreatmentCountResponse.class, request, 3, showLoading, 0);
    }

    public GetTreatmentListResponse GetTreatmentList(GetTreatmentListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_TREATMENT_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetTreatmentListResponse.class, request, 3, showLoading, 0);
    }

    public GetTreatmentDetailResponse GetTreatmentDetail(GetTreatmentDetailRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_TREATMENT_DETAIL);
        return invokeGetServiceCallOAuth(webUrl, GetTreatmentDetailResponse.class, request, 3, showLoading, 0);
    }

    /**
     * The insert goes through the POST helper, whose argument list has no showLoading slot, so
     * callers cannot choose a loading indicator for this call.
     */
    public InsertTreatmentResponse InsertTreatment(InsertTreatmentRequest request) {
        String webUrl = M2xManager.getEndpoint(INSERT_TREATMENT);
        return invokePostServiceCallOAuth(webUrl, InsertTreatmentResponse.class, request, 3, 0);
    }
}
