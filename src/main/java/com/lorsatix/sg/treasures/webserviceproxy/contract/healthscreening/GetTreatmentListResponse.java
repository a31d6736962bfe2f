/*
 * Returns one page of Treatment records and a lastRecord flag, beside the members inherited from
 * GeneralResponse.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.lorsatix.sg.treasures.model.Treatment;

import java.util.List;

public class GetTreatmentListResponse extends GeneralResponse {

    private List<Treatment> treatmentList;
    /**
     * Reads false when the response never sets it.
     */
    private boolean lastRecord;

    public List<Treatment> getTreatmentList() {
        return treatmentList;
    }

    public void setTreatmentList(List<Treatment> treatmentList) {
        this.treatmentList = treatmentList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
