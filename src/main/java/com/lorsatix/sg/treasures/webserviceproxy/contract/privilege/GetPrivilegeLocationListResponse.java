/*
 * Carries a list of location entries, under the property name locList, and a lastRecord flag on
 * top of GeneralResponse. Both stay null and false until their setters run.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.lorsatix.sg.treasures.model.SMLocation;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetPrivilegeLocationListResponse extends GeneralResponse {

    private List<SMLocation> locList;
    private boolean lastRecord;

    public List<SMLocation> getLocList() {
        return locList;
    }

    public void setLocList(List<SMLocation> locList) {
        this.locList = locList;
    }

    public boolean getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
