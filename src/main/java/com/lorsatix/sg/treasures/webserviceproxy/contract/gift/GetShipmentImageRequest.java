/*
 * Holds a shipmentId string with two int values, limit and offset; every setter stores its
 * argument unchanged.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

public class GetShipmentImageRequest {

    private String shipmentId;
    /**
     * Both ints read 0 until set; no setter checks for negative values.
     */
    private int limit;
    private int offset;

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
