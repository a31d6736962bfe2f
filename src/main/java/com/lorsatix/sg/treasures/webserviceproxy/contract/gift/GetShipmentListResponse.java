/*
 * Response holding a List of SMShipment and a lastRecord flag beside the inherited GeneralResponse
 * fields; the list is stored and returned by reference, so later changes to the caller's list show
 * through getShipmentList.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

import com.lorsatix.sg.treasures.model.SMShipment;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetShipmentListResponse extends GeneralResponse {
    private java.util.List<SMShipment> shipmentList;
    private boolean lastRecord;

    public List<SMShipment> getShipmentList() {
        return shipmentList;
    }

    public void setShipmentList(List<SMShipment> shipmentList) {
        this.shipmentList = shipmentList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
