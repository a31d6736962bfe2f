/*
 * Carries a list of privilege entries and an int count on top of GeneralResponse. The count is
 * stored apart from the list and is never derived from its size, so the two values can differ.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.lorsatix.sg.treasures.model.SMPrivilege;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetNearByPrivilegeListResponse extends GeneralResponse {

    private List<SMPrivilege> privilegeList;
    private int count;

    public List<SMPrivilege> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(List<SMPrivilege> privilegeList) {
        this.privilegeList = privilegeList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
