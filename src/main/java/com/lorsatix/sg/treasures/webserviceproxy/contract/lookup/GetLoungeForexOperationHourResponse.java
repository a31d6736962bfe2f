/*
 * Returns the start and end of operation as two long values, beside the inherited GeneralResponse
 * members.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetLoungeForexOperationHourResponse extends GeneralResponse {

    /**
     * These are plain longs, and no unit or time zone is stated here; both read 0 when not set.
     */
    private long operationStartTime;
    private long operationEndTime;

    public long getOperationStartTime() {
        return operationStartTime;
    }

    public void setOperationStartTime(long operationStartTime) {
        this.operationStartTime = operationStartTime;
    }

    public long getOperationEndTime() {
        return operationEndTime;
    }

    public void setOperationEndTime(long operationEndTime) {
        this.operationEndTime = operationEndTime;
    }
}
