/*
 * Holds the one treatment id that a treatment detail request sends; it stays null until
 * setTreatmentId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

public class GetTreatmentDetailRequest {

    private String treatmentId;

    public String getTreatmentId() {
        return treatmentId;
    }

    public void setTreatmentId(String treatmentId) {
        this.treatmentId = treatmentId;
    }
}
