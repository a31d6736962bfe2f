/*
 * Carries recent search entries and a lastRecord flag on top of GeneralResponse; the flag is false
 * until set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.lorsatix.sg.treasures.model.SMPrivilegeRecentSearch;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.ArrayList;

public class GetRecentSearchesResponse extends GeneralResponse {

    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList and the getter
     * hands one back.
     */
    private ArrayList<SMPrivilegeRecentSearch> searchList;
    private boolean lastRecord;

    public ArrayList<SMPrivilegeRecentSearch> getSearchList() {
        return searchList;
    }

    public void setSearchList(ArrayList<SMPrivilegeRecentSearch> searchList) {
        this.searchList = searchList;
    }

    public boolean getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
