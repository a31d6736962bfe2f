/*
 * Carries the translated fields of an airport entry, an SMPlace plus airport and country names, as
 * a Serializable bean whose accessors store and return values unchanged, null included.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMLookUpAirportTranslation implements Serializable {
    private SMPlace loc;
    private String airportNm;
    private String country;

    public SMPlace getLoc() {
        return loc;
    }

    public void setLoc(SMPlace loc) {
        this.loc = loc;
    }

public String getAirportNm() {
    return airportNm;
        }

public void setAirportNm(String airportNm) {
        this.airportNm = airportNm;
        }

public String getCountry() {
    return country;
        }

public void setCountry(String country) {
        this.country = country;
        }

}
