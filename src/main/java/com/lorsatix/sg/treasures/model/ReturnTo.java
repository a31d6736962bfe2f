/*
 * Serializable record of a return point: airport id, location name and country code, each null
 * until set.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class ReturnTo implements Serializable {
    private String airportId;
    private String locNm;
    private String countryCode;

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getLocNm() {
        return locNm;
    }

    public void setLocNm(String locNm) {
        this.locNm = locNm;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
