/*
 * Holds one ambassador booking: an airport, a service type, and a matching set of fields for each
 * leg, departure and arrival. Each leg has a job id, a request time, a flight time, a flight
 * number, a status id and a note. Times are nullable Longs, while the service type and status ids
 * are ints that default to 0. getAirport never returns null, because it creates an empty location
 * when none is set.
 */
package com.lorsatix.sg.treasures.model.limo;

import com.lorsatix.sg.treasures.model.SMLimoLoc;

import java.io.Serializable;

public class SMDetailAmbassador implements Serializable {
    /**
     * Null until it is set or until getAirport first runs.
     */
    private SMLimoLoc airport;
    private String ambDepJobId;
    private String ambArrJobId;
    private int ambServiceType;
    /**
     * Nullable, so an unset time can be told apart from zero, which the int fields cannot do.
     */
    private Long depRequestedAt;
    private Long depFlightAt;
    private String depFlightNo;
    private Long arrRequestedAt;
    private Long arrFlightAt;
    private String arrFlightNo;
    /**
     * Plain ints: an unset status reads as 0, the same as a status set to 0 on purpose.
     */
    private int arrStatusId;
    private int depStatusId;
    private String arrNote;
    private String depNote;

    public SMDetailAmbassador() {
    }

    /**
     * Creates and stores an empty SMLimoLoc on first access, so later calls return that same
     * instance and edits made through it are kept; after setAirport(null), the next call creates a
     * fresh one.
     */
    public SMLimoLoc getAirport() {
        if(airport == null){
            airport = new SMLimoLoc();
        }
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

    public int getArrStatusId() {
        return arrStatusId;
    }

    public void setArrStatusId(int arrStatusId) {
        this.arrStatusId = arrStatusId;
    }

    public int getDepStatusId() {
        return depStatusId;
    }

    public void setDepStatusId(int depStatusId) {
        this.depStatusId = depStatusId;
    }

    public String getArrNote() {
        return arrNote;
    }

    public void setArrNote(String arrNote) {
        this.arrNote = arrNote;
    }

    public String getDepNote() {
        return depNote;
    }

    public void setDepNote(String depNote) {
        this.depNote = depNote;
    }
}
