/*
 * Response wrapper that adds an array of HighlightedProduct to the status fields inherited from
 * GeneralResponse; getData returns the very array passed to setData, or null before any set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.ecommerce;

import com.lorsatix.sg.treasures.model.ecommerce.HighlightedProduct;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;

public class HighlightedProductsResponse extends GeneralResponse implements Serializable {
    private HighlightedProduct data[];

    public HighlightedProduct[] getData() {
        return data;
    }

    public void setData(HighlightedProduct[] data) {
        this.data = data;
    }
}
