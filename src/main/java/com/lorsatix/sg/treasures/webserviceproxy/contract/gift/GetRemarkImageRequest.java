/*
 * Request for one page of remark images for a shipment: shipmentId names the shipment, while
 * offset and limit select the page.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

public class GetRemarkImageRequest {
    /**
     * Offset and limit are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int offset;
    private String shipmentId;
    private int limit;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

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
}
