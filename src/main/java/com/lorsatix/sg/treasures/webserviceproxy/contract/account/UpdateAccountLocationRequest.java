/*
 * Request carrying one SMLocation, stored by reference and null until setLoc is called. It extends
 * no class.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.SMLocation;

public class UpdateAccountLocationRequest {

    private SMLocation loc;

    public SMLocation getLoc() {
        return loc;
    }

    public void setLoc(SMLocation loc) {
        this.loc = loc;
    }
}
