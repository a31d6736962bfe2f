/*
 * PIN check response that adds one boolean match, read by isMatch and false until setMatch(true)
 * is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class ValidatePinResponse extends GeneralResponse {

    private boolean match;

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }
}
