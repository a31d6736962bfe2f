/*
 * Validation response that adds one String validateId to GeneralResponse. The value is null until
 * setValidateId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class ValidateResponse extends GeneralResponse {

    private String validateId;

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }
}
