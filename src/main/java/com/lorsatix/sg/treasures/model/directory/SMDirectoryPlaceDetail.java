/*
 * A mutable Serializable bean of three strings, address, phoneNo and facebook, and two double
 * coordinates, each with a plain getter and setter and no checks.
 */
package com.lorsatix.sg.treasures.model.directory;

import java.io.Serializable;

public class SMDirectoryPlaceDetail implements Serializable {

    /**
     * The three strings start null and accept any text; nothing parses or validates them.
     */
    private String address;
    private String phoneNo;
    private String facebook;
    /**
     * Coordinates are primitive doubles, so an unset one reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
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
}
