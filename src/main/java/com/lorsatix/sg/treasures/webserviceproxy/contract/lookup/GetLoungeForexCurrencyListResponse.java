/*
 * Carries a list of forex currency entries and a lastRecord flag on top of GeneralResponse. The
 * setter keeps the caller's list reference rather than a copy, so later changes to that list show
 * through the getter.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMForexCurrencyList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetLoungeForexCurrencyListResponse extends GeneralResponse {
    private List<SMForexCurrencyList> forexCurrencyList;
    private boolean lastRecord;

    public List<SMForexCurrencyList> getForexCurrencyList() {
        return forexCurrencyList;
    }

    public void setForexCurrencyList(List<SMForexCurrencyList> forexCurrencyList) {
        this.forexCurrencyList = forexCurrencyList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
