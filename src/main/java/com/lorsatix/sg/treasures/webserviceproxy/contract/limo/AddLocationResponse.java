/*
 * Response adding a single String locId to the fields of GeneralResponse; the value is null until
 * setLocId runs.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class AddLocationResponse extends com.alteria.mobilebase.api.wsclient.GeneralResponse {
    private String locId;

    public String getLocId() {
        return locId;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }
}
