/*
 * Six methods follow the same path. Each looks up a web URL from M2xManager by a fixed key, then
 * passes it, the request and the expected response class to a helper from SMARTBaseService. The
 * five reads use the GET helper and forward the caller's showLoading flag. InsertShipment uses the
 * POST helper, which takes no loading flag. The literal arguments 3 and 0 are the same in every
 * call.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetRemarkImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetRemarkImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentCountResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentImageRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentImageResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentListResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.GetShipmentResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.InsertShipmentRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.gift.InsertShipmentResponse;
import com.alteria.m2x.controller.M2xManager;

/**
 * Each method maps one endpoint key for gifts: shipments and their images to a service call and returns the
 * typed response. A key with an id argument is a format template that the id fills.
 */
public class GiftProxy extends SMARTBaseService {

    /**
     * These strings are lookup keys passed to M2xManager.getEndpoint(), not URLs, so renaming one
     * changes which endpoint is resolved.
     */
    private static final String GET_SHIPMENT_COUNT = "getShipmentCount";
    private static final String GET_SHIPMENT_LIST = "getShipmentList";
    private static final String GET_SHIPMENT = "getShipment";
    private static final String GET_SHIPMENT_IMAGE = "getShipmentImage";
    private static final String GET_REMARK_IMAGE = "getRemarkImage";
    private static final String INSERT_SHIPMENT = "insertShipment";

    /**
     * Whatever the GET helper returns is handed straight back to the caller, with no checks added
     * here.
     */
    public GetShipmentCountResponse GetShipmentCount(GetShipmentCountRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_SHIPMENT_COUNT);
        return invokeGetServiceCallOAuth(webUrl, GetShipmentCountResponse.class, request, 3, showLoading, 0);
    }

    public GetShipmentListResponse GetShipmentList(GetShipmentListRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_SHIPMENT_LIST);
        return invokeGetServiceCallOAuth(webUrl, GetShipmentListResponse.class, request, 3, showLoading, 0);
    }

    public GetShipmentResponse GetShipment(GetShipmentRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_SHIPMENT);
        return invokeGetServiceCallOAuth(webUrl, GetShipmentResponse.class, request, 3, showLoading, 0);
    }

    public GetShipmentImageResponse GetShipmentImage(GetShipmentImageRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_SHIPMENT_IMAGE);
        return invokeGetServiceCallOAuth(webUrl, GetShipmentImageResponse.class, request, 3, showLoading, 0);
    }

    public GetRemarkImageResponse GetRemarkImage(GetRemarkImageRequest request, boolean showLoading) {
        String webUrl = M2xManager.getEndpoint(GET_REMARK_IMAGE);
        return invokeGetServiceCallOAuth(webUrl, GetRemarkImageResponse.class, request, 3, showLoading, 0);
    }

    /**
     * Unlike the reads, this call exposes no showLoading parameter, since the POST helper's
     * signature has no slot for it. The other arguments follow the same pattern as the reads.
     */
    public InsertShipmentResponse InsertShipment(InsertShipmentRequest request) {
        String webUrl = M2xManager.getEndpoint(INSERT_SHIPMENT);
        return invokePostServiceCallOAuth(webUrl, InsertShipmentResponse.class, request, 3, 0);
    }
}
