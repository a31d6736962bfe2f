/*
 * Response pairing one SMEstimatedPrice, held as estPrice, with the status fields from
 * GeneralResponse; getEstPrice returns null until setEstPrice runs.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMEstimatedPrice;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetEstimatedPricingResponse extends GeneralResponse{
    private SMEstimatedPrice estPrice;

    public SMEstimatedPrice getEstPrice() {
        return estPrice;
    }

    public void setEstPrice(SMEstimatedPrice estPrice) {
        this.estPrice = estPrice;
    }
}
