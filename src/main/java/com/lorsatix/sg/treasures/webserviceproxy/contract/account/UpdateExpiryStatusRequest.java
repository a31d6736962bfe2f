/*
 * Request holding one int status id, which reads 0 until setExpiryStatusId sets it.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class UpdateExpiryStatusRequest {
    private int expiryStatusId;

    public int getExpiryStatusId() {
        return expiryStatusId;
    }

    public void setExpiryStatusId(int expiryStatusId) {
        this.expiryStatusId = expiryStatusId;
    }
}
