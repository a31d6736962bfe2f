/*
 * Holds one airport's name, its UTC offset and four yes/no requirements for a booking. The flags
 * are Boolean objects, so each one can be null when unset. Only the meet-up flag is turned into
 * false when it is read.
 */
package com.lorsatix.sg.treasures.model.limo;

import java.io.Serializable;

public class SMAirportDetail implements Serializable {

    private String airportNm;
    private Boolean isLuggPassNeeded;
    private Boolean isAmbassadorNeeded;
    private Boolean isDriverNeeded;
    /**
     * A float, so offsets with fractions of an hour, such as 5.5, fit; when unset it reads as 0.0.
     */
    private float utcOffset;
    private Boolean isMeetUpLocNeeded;


    public SMAirportDetail() {
    }

    public String getAirportNm() {
        return airportNm;
    }

    public void setAirportNm(String airportNm) {
        this.airportNm = airportNm;
    }

    public Boolean getIsLuggPassNeeded() {
        return isLuggPassNeeded;
    }

    public void setIsLuggPassNeeded(Boolean isLuggPassNeeded) {
        this.isLuggPassNeeded = isLuggPassNeeded;
    }

    public Boolean getIsAmbassadorNeeded() {
        return isAmbassadorNeeded;
    }

    public void setIsAmbassadorNeeded(Boolean isAmbassadorNeeded) {
        this.isAmbassadorNeeded = isAmbassadorNeeded;
    }

    public Boolean getIsDriverNeeded() {
        return isDriverNeeded;
    }

    public void setIsDriverNeeded(Boolean isDriverNeeded) {
        this.isDriverNeeded = isDriverNeeded;
    }

    public float getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(float utcOffset) {
        this.utcOffset = utcOffset;
    }

    public Boolean getIsMeetUpLocNeeded() {
        // Writes false into the field when it is null, so after the first read the field is no
        // longer null; the other Boolean getters return null as is.
        if(isMeetUpLocNeeded == null){
            isMeetUpLocNeeded = false;
        }
        return isMeetUpLocNeeded;
    }

    public void setIsMeetUpLocNeeded(Boolean isMeetUpLocNeeded) {
        this.isMeetUpLocNeeded = isMeetUpLocNeeded;
    }
}
