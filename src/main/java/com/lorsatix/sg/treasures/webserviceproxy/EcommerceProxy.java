/*
 * Fetches highlighted products by resolving the getHighlightedProducts endpoint through M2xManager
 * and calling the OAuth GET helper inherited from SMARTBaseService.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import com.lorsatix.sg.treasures.webserviceproxy.common.SMARTBaseService;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce.HighlightedProductsResponse;
import com.alteria.m2x.controller.M2xManager;

public class EcommerceProxy extends SMARTBaseService {

    private static final String GET_HIGHLIGHTED_PRODUCTS = "getHighlightedProducts";

    /**
     * Uses the GET helper overload without a loading flag, passing 3 and 0, whereas the account
     * and lounge reads also pass a boolean.
     */
    public HighlightedProductsResponse GetHighlightedProducts(HighlightedProductsRequest request) {
        String webUrl = M2xManager.getEndpoint(GET_HIGHLIGHTED_PRODUCTS);
        return invokeGetServiceCallOAuth(webUrl, HighlightedProductsResponse.class,
                request, 3, 0);
    }
}
