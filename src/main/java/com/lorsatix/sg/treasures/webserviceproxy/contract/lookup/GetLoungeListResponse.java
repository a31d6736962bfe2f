/*
 * Carries a list of lounge entries and a lastRecord flag on top of GeneralResponse, and also
 * declares Serializable.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMLoungeList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.util.List;

public class GetLoungeListResponse extends GeneralResponse implements  Serializable{
    /**
     * The field name starts with a capital L, while the accessors give the bean property
     * loungeList. Code that reads fields directly sees the name LoungeList instead.
     */
    private List<SMLoungeList> LoungeList;
    private boolean lastRecord;

    public List<SMLoungeList> getLoungeList() {
        return LoungeList;
    }

    public void setLoungeList(List<SMLoungeList> loungeList) {
        LoungeList = loungeList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
