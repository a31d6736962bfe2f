/*
 * Wraps one list of request entries on top of GeneralResponse. The list is null until set, and the
 * setter stores the given reference itself.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMRequestList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetLoungeRequestListResponse extends GeneralResponse {
    private List<SMRequestList> requestList;

    public List<SMRequestList> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<SMRequestList> requestList) {
        this.requestList = requestList;
    }
}
