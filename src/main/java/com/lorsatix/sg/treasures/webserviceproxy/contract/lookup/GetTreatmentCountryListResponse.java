/*
 * Carries a list of country entries and a lastRecord flag on top of GeneralResponse. On a new
 * instance the flag is false and the list is null, and the setter keeps the caller's list
 * reference.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMCountry;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetTreatmentCountryListResponse extends GeneralResponse {
    private List<SMCountry> countryList ;
    private boolean lastRecord;

    public List<SMCountry> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<SMCountry> countryList) {
        this.countryList = countryList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
