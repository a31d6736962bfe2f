package com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce;

import java.util.Arrays;
import java.util.List;

/**
 * The product types asked for. Kept as a List, since a GET request sends only its List, String and
 * primitive fields (one type=... pair per element).
 */
public class HighlightedProductsRequest {

    private List<String> type;

    public List<String> getType() {
        return type;
    }

    public void setType(String[] type) {
        this.type = type == null ? null : Arrays.asList(type);
    }
}
