/*
 * Holds one airport lookup entry as a mutable bean: an id, a country code, two boolean flags, an
 * SMPlace and an SMLookUpAirportTranslation, each read and written through a plain getter and
 * setter with no checks. Because it is Serializable, the SMPlace and translation values it holds
 * must be serializable too for serialization to succeed.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMLookUpAirport implements Serializable {
    private String airportId;
    private String countryCode;
    /**
     * Both flags are false on a new instance until their setters run.
     */
    private boolean hasLimoService;
    private boolean isDefault;
    private SMPlace loc;
    private SMLookUpAirportTranslation translation;

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean defalt) {
        isDefault = defalt;
    }

    public SMPlace getLoc() {
        return loc;
    }

    public void setLoc(SMPlace loc) {
        this.loc = loc;
    }

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public boolean isHasLimoService() {
        return hasLimoService;
    }

    public void setHasLimoService(boolean hasLimoService) {
        this.hasLimoService = hasLimoService;
    }

    public SMLookUpAirportTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SMLookUpAirportTranslation translation) {
        this.translation = translation;
    }
}
