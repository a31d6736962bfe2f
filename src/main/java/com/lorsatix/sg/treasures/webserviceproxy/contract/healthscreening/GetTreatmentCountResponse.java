/*
 * Response pairing one SMTreatmentStatus value with the status fields from GeneralResponse;
 * getTreatmentStatus returns the stored reference, or null until setTreatmentStatus is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

import com.lorsatix.sg.treasures.model.SMTreatmentStatus;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetTreatmentCountResponse extends GeneralResponse{
    private SMTreatmentStatus treatmentStatus;

    public SMTreatmentStatus getTreatmentStatus() {
        return treatmentStatus;
    }

    public void setTreatmentStatus(SMTreatmentStatus treatmentStatus) {
        this.treatmentStatus = treatmentStatus;
    }
}
