/*
 * Serializable record of one airport entry: ids and names, location, an optional translation, a
 * default marker, service type, UTC offset, and flags telling which booking details the airport
 * needs (driver, luggage pass, postcode, ambassador, meet-up location). All the flags default to
 * false, so an airport that never had a flag set reads as not needing that detail.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMAirportList implements Serializable {

    private String airportId;
    private String airportNm;
    private String countryCode;
    private String country;
    private SMPlace loc;
    private LimoAirportTranslation translation;
    /**
     * Read through isDefault() but written through setIsDefault, unlike the other flags, which use
     * getIs and setIs.
     */
    private boolean isDefault;
    /**
     * Plain int, so an unset value reads as 0.
     */
    private int serviceType;
    /**
     * Stored as a float, so fractional offsets are kept.
     */
    private float utcOffset;
    private boolean isDriverNeeded;
    private boolean isLuggPassNeeded;
    private boolean isPostcodeNeeded;
    private boolean isAmbassadorNeeded;
    private boolean isMeetUpLocNeeded;

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getAirportNm() {
        return airportNm;
    }

    public void setAirportNm(String airportNm) {
        this.airportNm = airportNm;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public SMPlace getLoc() {
        return loc;
    }

    public void setLoc(SMPlace loc) {
        this.loc = loc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * These get/set pairs keep the "Is" of the field name, so the bean property names are
     * isDriverNeeded and so on, not driverNeeded.
     */
    public boolean getIsDriverNeeded() {
        return isDriverNeeded;
    }

    public void setIsDriverNeeded(boolean driverNeeded) {
        isDriverNeeded = driverNeeded;
    }

    public boolean getIsLuggPassNeeded() {
        return isLuggPassNeeded;
    }

    public void setIsLuggPassNeeded(boolean luggPassNeeded) {
        isLuggPassNeeded = luggPassNeeded;
    }

    public boolean getIsPostcodeNeeded() {
        return isPostcodeNeeded;
    }

    public void setIsPostcodeNeeded(boolean postcodeNeeded) {
        isPostcodeNeeded = postcodeNeeded;
    }

    public boolean getIsAmbassadorNeeded() {
        return isAmbassadorNeeded;
    }

    public void setIsAmbassadorNeeded(boolean ambassadorNeeded) {
        isAmbassadorNeeded = ambassadorNeeded;
    }

    public boolean getIsMeetUpLocNeeded() {
        return isMeetUpLocNeeded;
    }

    public void setIsMeetUpLocNeeded(boolean meetUpLocNeeded) {
        isMeetUpLocNeeded = meetUpLocNeeded;
    }

    public float getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(float utcOffset) {
        this.utcOffset = utcOffset;
    }

    /**
     * Null when no translation was supplied, so callers must check before using it.
     */
    public LimoAirportTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(LimoAirportTranslation translation) {
        this.translation = translation;
    }
}
