/*
 * Carries a list of image entries and a lastRecord flag on top of GeneralResponse. A new instance
 * holds a null list and false, and each accessor reads or writes its field directly.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.lorsatix.sg.treasures.model.SMImage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetPrivilegeImageResponse extends GeneralResponse {

    private List<SMImage> imageList;
    private boolean lastRecord;

    public List<SMImage> getImageList() {
        return imageList;
    }

    public void setImageList(List<SMImage> imageList) {
        this.imageList = imageList;
    }

    public boolean getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
