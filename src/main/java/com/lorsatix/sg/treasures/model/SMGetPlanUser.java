/*
 * Serializable profile record for one user: two ids, a salutation, fullNm, a date of birth, an
 * email, a list of Phone entries and an SMImage. Every accessor stores or returns its field as is,
 * with no validation or defaulting, so unset fields read as null.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SMGetPlanUser implements Serializable {

    private String userProfId;
    private String memberId;
    private String salutation;
    private String fullNm;
    /**
     * Held as a mutable Date reference that is shared with whoever set it.
     */
    private Date dob;
    private String email;
    /**
     * The setter keeps the caller's List itself, so adding to or removing from that list
     * afterwards also changes this user's phones. Null is allowed and is what a new instance
     * holds.
     */
    private List<Phone> phoneList;
    private SMImage image;

    public String getUserProfId() {
        return userProfId;
    }

    public void setUserProfId(String userProfId) {
        this.userProfId = userProfId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getFullNm() {
        return fullNm;
    }

    public void setFullNm(String fullNm) {
        this.fullNm = fullNm;
    }

    public Date getDob() {
        return dob;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }


}
