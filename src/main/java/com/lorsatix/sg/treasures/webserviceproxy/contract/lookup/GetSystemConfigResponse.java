/*
 * Returns a client id, an int limit and a lastRecord flag, beside the inherited GeneralResponse
 * members.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetSystemConfigResponse extends GeneralResponse {

    private String clientId;
    /**
     * Unlike in the request classes, limit arrives here in a response; it reads 0, and lastRecord
     * reads false, when the response does not set them.
     */
    private int limit;
    private boolean lastRecord;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
