/*
 * Carries one shipmentId string; the setter stores any value, null included.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

public class GetShipmentRequest {

    private String shipmentId;

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }
}
