/*
 * Carries a list of privilege category entries and a lastRecord flag on top of GeneralResponse.
 * The setter assigns the given list reference directly, so the list is null until set and is
 * shared with the caller afterwards.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.lorsatix.sg.treasures.model.SMPrivilegeCategory;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetPrivilegeCategoryListResponse extends GeneralResponse {

    private List<SMPrivilegeCategory> categoryList;
    private boolean lastRecord;

    public List<SMPrivilegeCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<SMPrivilegeCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public boolean getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
