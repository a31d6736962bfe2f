/*
 * Serializable holder for one flight's details as plain values: airline, terminal, gate, a
 * scheduled time, a status string and a city, each with a getter and setter that pass values
 * through unchanged.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;
import java.util.Date;

public class SMFlightInfo implements Serializable {
    private String airlineNm;
    private String terminal;
    private String gate;
    /**
     * A mutable Date held by reference: the setter keeps the caller's instance and the getter
     * hands back that same instance, so both sides see later changes.
     */
    private Date scheduledFlightAt;
    /**
     * Any string, null included, is accepted, and no fixed set of statuses is enforced.
     */
    private String flightStatus;
    private String cityOfTravel;

    public String getAirlineNm() {
        return airlineNm;
    }

    public void setAirlineNm(String airlineNm) {
        this.airlineNm = airlineNm;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public Date getScheduledFlightAt() {
        return scheduledFlightAt;
    }

    public void setScheduledFlightAt(Date scheduledFlightAt) {
        this.scheduledFlightAt = scheduledFlightAt;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getCityOfTravel() {
        return cityOfTravel;
    }

    public void setCityOfTravel(String cityOfTravel) {
        this.cityOfTravel = cityOfTravel;
    }

}
