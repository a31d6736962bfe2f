/*
 * Response holding a List of SMImage and a lastRecord flag beside the status fields from
 * GeneralResponse; the flag is a primitive boolean that reads false until set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

import com.lorsatix.sg.treasures.model.SMImage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetRemarkImageResponse extends GeneralResponse{
    private java.util.List<SMImage> imageList;
    private boolean lastRecord;

    public List<SMImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<SMImage> imageList) {
        this.imageList = imageList;
    }

    /**
     * The flag is read through getIsLastRecord, not isLastRecord as in the shipment and booking
     * list responses, so code reading it must use this name.
     */
    public boolean getIsLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
