/*
 * Serializable record of an ambassador booking: a departure leg and an arrival leg, each with a
 * job id, request time, flight time and flight number, plus a service type and an airport
 * location.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMAmbassador implements Serializable {
    private String ambDepJobId;
    private String ambArrJobId;
    /**
     * Plain int, so an unset service type reads as 0.
     */
    private int ambServiceType;
    /**
     * The time fields are boxed Longs, so an unused leg can leave them null; unboxing one into a
     * long would then throw NullPointerException.
     */
    private Long depRequestedAt;
    private Long depFlightAt;
    private String depFlightNo;
    private Long arrRequestedAt;
    private Long arrFlightAt;
    private String arrFlightNo;
    private SMLimoLoc airport;

    public SMLimoLoc getAirport() {
        return airport;
    }

    public void setAirport(SMLimoLoc airport) {
        this.airport = airport;
    }

    public String getAmbDepJobId() {
        return ambDepJobId;
    }

    public void setAmbDepJobId(String ambDepJobId) {
        this.ambDepJobId = ambDepJobId;
    }

    public String getAmbArrJobId() {
        return ambArrJobId;
    }

    public void setAmbArrJobId(String ambArrJobId) {
        this.ambArrJobId = ambArrJobId;
    }

    public int getAmbServiceType() {
        return ambServiceType;
    }

    public void setAmbServiceType(int ambServiceType) {
        this.ambServiceType = ambServiceType;
    }

    public Long getDepRequestedAt() {
        return depRequestedAt;
    }

    public void setDepRequestedAt(Long depRequestedAt) {
        this.depRequestedAt = depRequestedAt;
    }

    public Long getDepFlightAt() {
        return depFlightAt;
    }

    public void setDepFlightAt(Long depFlightAt) {
        this.depFlightAt = depFlightAt;
    }

    public String getDepFlightNo() {
        return depFlightNo;
    }

    public void setDepFlightNo(String depFlightNo) {
        this.depFlightNo = depFlightNo;
    }

    public Long getArrRequestedAt() {
        return arrRequestedAt;
    }

    public void setArrRequestedAt(Long arrRequestedAt) {
        this.arrRequestedAt = arrRequestedAt;
    }

    public Long getArrFlightAt() {
        return arrFlightAt;
    }

    public void setArrFlightAt(Long arrFlightAt) {
        this.arrFlightAt = arrFlightAt;
    }

    public String getArrFlightNo() {
        return arrFlightNo;
    }

    public void setArrFlightNo(String arrFlightNo) {
        this.arrFlightNo = arrFlightNo;
    }
}
