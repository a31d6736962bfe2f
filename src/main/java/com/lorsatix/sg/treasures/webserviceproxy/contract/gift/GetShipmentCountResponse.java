/*
 * Response pairing a single SMShipmentStatus value with the status fields from GeneralResponse;
 * the getter returns whatever setShipmentStatus stored, or null if it was never called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

import com.lorsatix.sg.treasures.model.SMShipmentStatus;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetShipmentCountResponse extends GeneralResponse {
    private SMShipmentStatus shipmentStatus;

    public SMShipmentStatus getShipmentStatus() {
        return shipmentStatus;
    }

    public void setShipmentStatus(SMShipmentStatus shipmentStatus) {
        this.shipmentStatus = shipmentStatus;
    }
}
