/*
 * Serializable record of the person a reservation is assigned to: member id, full name and user
 * profile id.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMAssignedTo implements Serializable {
    private String memberId;
    private String fullNm;
    private String userProfId;

    public String getUserProfId() {
        return userProfId;
    }

    public void setUserProfId(String userProfId) {
        this.userProfId = userProfId;
    }

    public String getFullNm() {
        return fullNm;
    }

    public void setFullNm(String fullNm) {
        this.fullNm = fullNm;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
