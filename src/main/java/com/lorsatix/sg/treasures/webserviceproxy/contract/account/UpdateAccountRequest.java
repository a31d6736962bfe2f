/*
 * Holds account values in one object: strings for userProfId, fullNm, gender, country and
 * countryCode, two long values, and a list of Phone objects. No setter checks its input, so unset
 * longs stay 0 and unset references stay null.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.Phone;

import java.util.List;

public class UpdateAccountRequest {

    private String userProfId;
    private String fullNm;
    private String gender;
    /**
     * A long here, where ValidateRequest keeps its dob as a String; it reads 0 until setDob is
     * called.
     */
    private long dob;
    private String country;
    private String countryCode;
    private List<Phone> phoneList;
    /**
     * Stored and returned as given; this class never sets or compares it on its own.
     */
    private long lastModifiedAt;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        // As with the other fields, the list reference is kept, not copied.
        this.phoneList = phoneList;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }
}
