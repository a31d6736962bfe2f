/*
 * A mutable Serializable bean of thirteen properties: eight strings, two double coordinates, a
 * list of strings, a list of Phone entries and a like flag. Every property has a plain getter and
 * setter that store or return the value unchanged, with no checks, copies or derived values.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.List;

public class SMLocation implements Serializable {

    private String locId;
    private String locNm;
    private String vicinity;
    private String city;
    private String state;
    private String postCode;
    private String country;
    /**
     * countryCode is stored apart from country, and neither setter updates the other.
     */
    private String countryCode;
    /**
     * Primitive doubles, so unset coordinates read as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Both lists are kept by reference: getTypes and getPhoneList return the caller's own list, so
     * edits on either side are shared, and each is null until set.
     */
    private List<String> types;
    private List<Phone> phoneList;
    private boolean like;

    public String getLocId() {
        return locId;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public String getLocNm() {
        return locNm;
    }

    public void setLocNm(String locNm) {
        this.locNm = locNm;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    /**
     * The like flag starts false; its accessors are named getLike and setLike.
     */
    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
