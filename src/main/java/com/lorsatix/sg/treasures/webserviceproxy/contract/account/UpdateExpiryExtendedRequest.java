/*
 * Request holding a single primitive boolean flag, which stays false unless setIsExpiryExtended
 * sets it. It extends no class.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class UpdateExpiryExtendedRequest {
    private boolean isExpiryExtended;

    public boolean isExpiryExtended() {
        return isExpiryExtended;
    }

    public void setIsExpiryExtended(boolean isExpiryExtended) {
        this.isExpiryExtended = isExpiryExtended;
    }
}
