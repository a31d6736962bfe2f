/*
 * A mutable, Serializable bean of nine properties, seven strings and two doubles, each read and
 * written through a plain getter and setter pair with no checks or conversion. Nothing is derived
 * or validated, so any value, including a null string, passes straight through.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMAttraction implements Serializable {

    /**
     * The strings start null until their setters run, and each setter accepts null unchanged.
     */
    private String attNm;
    private String desc;
    /**
     * Coordinates are primitive doubles, so an instance that was never given one reports 0.0
     * rather than null.
     */
    private double latitude;
    private double longitude;
    private String vicinity;
    private String city;
    private String state;
    private String postCode;
    private String country;

    public String getAttNm() {
        return attNm;
    }

    public void setAttNm(String attNm) {
        this.attNm = attNm;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
}
