/*
 * A mutable Serializable bean of six properties, four strings and two java.util.Date values, each
 * with a plain getter and setter and no checks between them.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class SMFlightRoutes implements Serializable {

    private String airlineNm;
    private String flightNo;
    /**
     * Dates are stored by reference: the getters return the same Date object the setter received,
     * so changing it afterwards changes this route too.
     */
    private Date departAt;
    private Date arriveAt;
    /** Airports the route leaves from and flies to, as the offer names them. */
    private String departFrom;
    private String departTo;

    public String getAirlineNm() {
        return airlineNm;
    }

    public void setAirlineNm(String airlineNm) {
        this.airlineNm = airlineNm;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public Date getDepartAt() {
        return departAt;
    }

    public void setDepartAt(Date departAt) {
        this.departAt = departAt;
    }

    /**
     * Nothing here makes sure arriveAt falls after departAt; the setters accept any pair,
     * including null.
     */
    public Date getArriveAt() {
        return arriveAt;
    }

    public void setArriveAt(Date arriveAt) {
        this.arriveAt = arriveAt;
    }

    public String getDepartFrom() {
        return departFrom;
    }

    public void setDepartFrom(String departFrom) {
        this.departFrom = departFrom;
    }

    public String getDepartTo() {
        return departTo;
    }

    public void setDepartTo(String departTo) {
        this.departTo = departTo;
    }
}
