/*
 * Response holding a List of SMImage and a lastRecord flag beside the inherited GeneralResponse
 * fields; it has the same shape as GetRemarkImageResponse but exposes the flag as isLastRecord.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

import com.lorsatix.sg.treasures.model.SMImage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetShipmentImageResponse extends GeneralResponse {

    private java.util.List<SMImage> imageList;
    /**
     * Primitive boolean, so it reads false until setLastRecord is called.
     */
    private boolean lastRecord;

    public List<SMImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<SMImage> imageList) {
        this.imageList = imageList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
