/*
 * A Serializable bean of airportId, airportNm and a boolean hasLimoService, with plain accessors.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMTravelTo implements Serializable {

    private String airportId;
    private String airportNm;
    private boolean hasLimoService;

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

    /**
     * The getter is named isHasLimoService, pairing with setHasLimoService; the flag starts false
     * and holds whatever was last set.
     */
    public boolean isHasLimoService() {
        return hasLimoService;
    }

    public void setHasLimoService(boolean hasLimoService) {
        this.hasLimoService = hasLimoService;
    }
}
