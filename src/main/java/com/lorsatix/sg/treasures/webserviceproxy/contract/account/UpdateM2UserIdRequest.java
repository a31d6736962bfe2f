/*
 * Request carrying two Strings, m2UserId and m2AppId, each set and read independently. Both stay
 * null until set, and nothing here checks them.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class UpdateM2UserIdRequest {

    private String m2UserId;
    private String m2AppId;

    public String getM2UserId() {
        return m2UserId;
    }

    public void setM2UserId(String m2UserId) {
        this.m2UserId = m2UserId;
    }

    public String getM2AppId() {
        return m2AppId;
    }

    public void setM2AppId(String m2AppId) {
        this.m2AppId = m2AppId;
    }
}
