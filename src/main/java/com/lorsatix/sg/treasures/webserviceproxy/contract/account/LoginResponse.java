/*
 * Carries the result of a login as a mutable bean on top of GeneralResponse. It holds identity
 * fields, an access token, the last location and last login, and nested preference, user group,
 * driver, phone and right objects. Each accessor reads or replaces one field directly. Object and
 * list fields are shared by reference and stay null until set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.Driver;
import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.model.SMLocation;
import com.lorsatix.sg.treasures.model.SMPreference;
import com.lorsatix.sg.treasures.model.SMRight;
import com.lorsatix.sg.treasures.model.SMUserGroup;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class LoginResponse extends GeneralResponse {

    private String userProfId;
    private String fullNm;
    private String gender;
    private String email;
    /**
     * lastLogin is held as a String, so any parsing into a date is left to the caller.
     */
    private String lastLogin;
    private String tagId;
    private SMLocation lastLoc;
    /**
     * Primitive flag that reads false when never set. It is read through isOccupied and written
     * through setIsOccupied.
     */
    private boolean isOccupied;
    /**
     * Holds the token exactly as set; nothing here checks or reformats it.
     */
    private String accessToken;

    private SMPreference preference;
    private SMUserGroup userGroup;
    private Driver driver;
    private List<Phone> phoneList;
    /**
     * getRight and setRight pass this list reference through without copying, so caller edits
     * affect this response.
     */
    private List<SMRight> right;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public SMLocation getLastLoc() {
        return lastLoc;
    }

    public void setLastLoc(SMLocation lastLoc) {
        this.lastLoc = lastLoc;
    }

    public boolean isOccupied() {
        return isOccupied;
    }

    public void setIsOccupied(boolean isOccupied) {
        this.isOccupied = isOccupied;
    }

    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public SMPreference getPreference() {
        return preference;
    }

    public void setPreference(SMPreference preference) {
        this.preference = preference;
    }

    public SMUserGroup getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(SMUserGroup userGroup) {
        this.userGroup = userGroup;
    }

    public List<SMRight> getRight() {
        return right;
    }

    public void setRight(List<SMRight> right) {
        this.right = right;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
