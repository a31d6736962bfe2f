/*
 * Serializable record of one limo booking: booking and job ids, a start and an end SMLocation,
 * requested and modified times, int status and service codes, and SMDetailAmbassador and
 * SMAirportDetail parts from the limo subpackage. Each accessor stores or returns its field as is,
 * with no validation and no link between fields.
 */
package com.lorsatix.sg.treasures.model;

import com.lorsatix.sg.treasures.model.limo.SMAirportDetail;
import com.lorsatix.sg.treasures.model.limo.SMDetailAmbassador;

import java.io.Serializable;
import java.util.Date;

public class SMLimoBooking implements Serializable {

    private String bookingId;
    private SMLocation startLoc;
    private SMLocation endLoc;
    /**
     * modifiedAt and requestedAt are separate Date references. Nothing checks that modifiedAt is
     * not before requestedAt, and the setters keep the caller's objects.
     */
    private Date modifiedAt;
    private Date requestedAt;
    /**
     * statusId and serviceType are ints that start at 0, so an unset code cannot be told apart
     * from one set to 0.
     */
    private int statusId;
    private int serviceType;
    private SMDetailAmbassador ambassador;
    private SMAirportDetail airportDetail;
    /**
     * jobId is kept apart from bookingId, and either may be null on its own.
     */
    private String jobId;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public SMDetailAmbassador getAmbassador() {
        return ambassador;
    }

    public void setAmbassador(SMDetailAmbassador ambassador) {
        this.ambassador = ambassador;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public SMLocation getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(SMLocation startLoc) {
        this.startLoc = startLoc;
    }

    public SMLocation getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(SMLocation endLoc) {
        this.endLoc = endLoc;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public Date getRequestedAt() {
        return requestedAt;
    }

    public void setRequestedAt(Date requestedAt) {
        this.requestedAt = requestedAt;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public SMAirportDetail getAirportDetail() {
        return airportDetail;
    }

    public void setAirportDetail(SMAirportDetail airportDetail) {
        this.airportDetail = airportDetail;
    }

}
