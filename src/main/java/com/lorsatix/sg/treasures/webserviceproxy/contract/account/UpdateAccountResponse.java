/*
 * Account-update response that adds one long lastModifiedAt to GeneralResponse. The value reads 0
 * when it was never set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class UpdateAccountResponse extends GeneralResponse {

    private long lastModifiedAt;

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }
}
