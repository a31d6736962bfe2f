/*
 * Carries a list of privilege entries and a lastRecord flag on top of GeneralResponse, in the same
 * shape as the favourite list response. Values pass through the accessors without checks or
 * copies.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.lorsatix.sg.treasures.model.SMPrivilege;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetPrivilegeListResponse extends GeneralResponse {

    private List<SMPrivilege> privilegeList;
    private boolean lastRecord;

    public List<SMPrivilege> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(List<SMPrivilege> privilegeList) {
        this.privilegeList = privilegeList;
    }

    public boolean getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
