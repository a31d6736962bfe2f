/*
 * Holds the data of one airport record as a plain bean on top of GeneralResponse: descriptive
 * strings, a place, a service type number, six yes/no flags, a UTC offset and a translation
 * object. Each field has a getter and a setter that read or assign it directly with no checks. A
 * value that is set comes back unchanged, and a field that is never set keeps its Java default of
 * null, 0, 0.0f or false.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.LimoAirportTranslation;
import com.lorsatix.sg.treasures.model.SMPlace;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetLimoAirportResponse extends GeneralResponse{
    private String airportNm;
    private String countryCode;
    private String country;
    private SMPlace loc;
    /**
     * An int with no range check, so any number the caller sets is returned unchanged.
     */
    private int serviceType;
    /**
     * The boolean accessors are named getIs... and setIs..., so JavaBeans naming reads the
     * property as isLuggPassNeeded and so on, not luggPassNeeded. Renaming an accessor pair
     * changes the property name that bean-based code sees.
     */
    private boolean isLuggPassNeeded;
    private boolean isDriverNeeded;
    private boolean isPostCodeNeeded;
    private boolean isAmbassadorNeeded;
    private boolean isMeetUpLocNeeded;
    private boolean isDefault;
    /**
     * A float, so a non-whole offset is kept as it is instead of being cut to an integer. A new
     * instance holds 0.0f.
     */
    private float utcOffset;
    private LimoAirportTranslation translation;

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

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public boolean getIsLuggPassNeeded() {
        return isLuggPassNeeded;
    }

    public void setIsLuggPassNeeded(boolean luggPassNeeded) {
        isLuggPassNeeded = luggPassNeeded;
    }

    public boolean getIsDriverNeeded() {
        return isDriverNeeded;
    }

    public void setIsDriverNeeded(boolean driverNeeded) {
        isDriverNeeded = driverNeeded;
    }

    public boolean getIsPostCodeNeeded() {
        return isPostCodeNeeded;
    }

    public void setIsPostCodeNeeded(boolean postCodeNeeded) {
        isPostCodeNeeded = postCodeNeeded;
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

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public float getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(float utcOffset) {
        this.utcOffset = utcOffset;
    }

    public LimoAirportTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(LimoAirportTranslation translation) {
        this.translation = translation;
    }
}
