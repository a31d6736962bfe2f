/*
 * A mutable Serializable bean of locId, locNm, two double coordinates and an int days, each behind
 * a plain getter and setter.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMPlaceList implements Serializable {

    private String locId;
    private String locNm;
    /**
     * Coordinates default to 0.0 when never set.
     */
    private double latitude;
    private double longitude;
    /**
     * days is a primitive int starting at 0, and the setter accepts any value, including
     * negatives.
     */
    private int days;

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

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
