/*
 * Holds the account profile returned by an account lookup as a plain mutable bean. Each field has
 * one getter and one setter that read or overwrite it directly, with no validation or conversion.
 * Time values are kept as raw long numbers. Object-valued parts such as the image, phones and user
 * group are kept by reference, so callers share them with this object.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.Phone;
import com.lorsatix.sg.treasures.model.SMImage;
import com.lorsatix.sg.treasures.model.SMUserGroup;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Because it implements Serializable, Java serialization only succeeds if every non-transient
 * field type, including SMImage, Phone and SMUserGroup, is itself serializable.
 */
public class GetAccountResponse extends GeneralResponse implements Serializable {

    private String userProfId;
    private String email;
    private String fullNm;
    private String displayNm;
    private String username;
    private String memberId;
    private String gender;
    /**
     * dob is a primitive long, so an unset value reads as 0 rather than null. The same holds for
     * joinAt, expireAt and lastModifiedAt.
     */
    private long dob;
    private String country;
    private String countryCode;
    private String conciergeIndicator;

    private SMImage image;

    private long joinAt;
    /**
     * isEnable and isValidate use the Boolean wrapper, so unlike the primitive flags they stay
     * null when never set.
     */
    private Boolean isEnable;
    private Boolean isValidate;
    private long expireAt;
    private long lastModifiedAt;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to it show up in
     * this object.
     */
    private List<Phone> phoneList;
    private int expiryStatusId;
    private boolean isExpiryExtended;
    private SMUserGroup userGroup;

    public String getConciergeIndicator() {
        return conciergeIndicator;
    }
    public void setConciergeIndicator(String conciergeIndicator) {
        this.conciergeIndicator = conciergeIndicator;
    }
    public long getJoinAt() {
        return joinAt;
    }

    public void setJoinAt(long joinAt) {
        this.joinAt = joinAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    /**
     * Returns the wrapper, so unboxing it into a boolean throws NullPointerException when it was
     * never set.
     */
    public Boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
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

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public Boolean getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(Boolean isValidate) {
        this.isValidate = isValidate;
    }

    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public String getDisplayNm() {
        return displayNm;
    }

    public void setDisplayNm(String displayNm) {
        this.displayNm = displayNm;
    }

    public int getExpiryStatusId() {
        return expiryStatusId;
    }

    public void setExpiryStatusId(int expiryStatusId) {
        this.expiryStatusId = expiryStatusId;
    }

    /**
     * Reads a primitive flag, so it returns false when the flag was never set.
     */
    public boolean isExpiryExtended() {
        return isExpiryExtended;
    }

    public void setIsExpiryExtended(boolean isExpiryExtended) {
        this.isExpiryExtended = isExpiryExtended;
    }

    public SMUserGroup getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(SMUserGroup userGroup) {
        this.userGroup = userGroup;
    }
}
