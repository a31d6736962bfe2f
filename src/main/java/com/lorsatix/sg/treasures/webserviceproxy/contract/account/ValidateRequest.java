/*
 * Holds three strings, fullNm, dob and memberId, each set and returned unchanged.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class ValidateRequest {

    private String fullNm;
    /**
     * A String here, unlike the long dob of UpdateAccountRequest, so no date conversion happens in
     * this class.
     */
    private String dob;
    private String memberId;

    public String getFullNm() {
        return fullNm;
    }

    public void setFullNm(String fullNm) {
        this.fullNm = fullNm;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
