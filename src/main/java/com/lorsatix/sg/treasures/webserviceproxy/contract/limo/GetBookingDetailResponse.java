/*
 * Response bean holding one booking's full detail beside the inherited GeneralResponse status
 * fields, including locations, flight, passenger, pricing, driver, user, ambassador and airport
 * data. Most getters return the stored field as is, but three never return null: getStartLoc and
 * getEndLoc create an empty SMLimoLoc on first read and keep it, and getCountryCode replaces a
 * null with an empty string. Those three getters therefore write to the object, so if several
 * threads read them at once without locking, each may create and store its own SMLimoLoc, and only
 * the last one stored is kept.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMAssignedTo;
import com.lorsatix.sg.treasures.model.SMDriver;
import com.lorsatix.sg.treasures.model.SMGetPlanUser;
import com.lorsatix.sg.treasures.model.SMLimoLoc;
import com.lorsatix.sg.treasures.model.limo.SMAirportDetail;
import com.lorsatix.sg.treasures.model.limo.SMDetailAmbassador;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.util.Date;

public class GetBookingDetailResponse extends GeneralResponse implements Serializable {
    private SMLimoLoc startLoc;
    private String meetUpLoc;
    private SMLimoLoc endLoc;
    /**
     * actualPrice and rate are stored as doubles; no rounding or scale is applied anywhere in this
     * class.
     */
    private double actualPrice;
    /**
     * A boxed Long like flightAt, so both may be null; unboxing a null one into a long throws
     * NullPointerException.
     */
    private Long requestedAt;
    private int noOfPassenger;
    private int noOfLuggage;
    private String countryCode;
    private String flightNo;
    private String note;
    private int duration;
    private int statusId;
    /**
     * An SMAssignedTo object here, whereas ConfirmBookingRequest sends assignedTo as a String.
     */
    private SMAssignedTo assignedTo;
    private int route;
    private double rate;
    /**
     * A Date rather than a number like requestedAt; the setter keeps the caller's mutable
     * instance.
     */
    private Date transferTo;
    private double distance;
    private int direction;
    private SMDriver driver;
    private String caseId;
    private int priority;
    private SMGetPlanUser user;
    private String jobId;
    private int serviceType;
    /**
     * The same SMDetailAmbassador type as CancelBookingRequest's ambassador, so it can be passed
     * straight into a cancel request.
     */
    private SMDetailAmbassador ambassador;
    private Long flightAt;
    /**
     * A primitive long matching CancelBookingRequest's lastModifiedAt, so it reads 0 when never
     * set and can be copied into a cancel request without unboxing.
     */
    private long lastModifiedAt;
    private SMAirportDetail airportDetail;

    public String getMeetUpLoc() {
        return meetUpLoc;
    }

    public void setMeetUpLoc(String meetUpLoc) {
        this.meetUpLoc = meetUpLoc;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public SMGetPlanUser getUser() {
        return user;
    }

    public void setUser(SMGetPlanUser user) {
        this.user = user;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public SMLimoLoc getEndLoc() {
        // Lazily fills a null endLoc with a new empty SMLimoLoc and keeps it, so later calls
        // return the same instance; after setEndLoc(null), the next call creates a fresh one.
        if (endLoc == null)
            endLoc = new SMLimoLoc();
        return endLoc;
    }

    public void setEndLoc(SMLimoLoc endLoc) {
        this.endLoc = endLoc;
    }

    public SMLimoLoc getStartLoc() {
        // Same lazy default as getEndLoc: a null startLoc becomes a new SMLimoLoc stored in the
        // field, so callers can read or modify it without a null check.
        if (startLoc == null)
            startLoc = new SMLimoLoc();
        return startLoc;
    }

    public void setStartLoc(SMLimoLoc startLoc) {
        this.startLoc = startLoc;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public SMAssignedTo getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(SMAssignedTo assignedTo) {
        this.assignedTo = assignedTo;
    }

    public Date getTransferTo() {
        return transferTo;
    }

    public void setTransferTo(Date transferTo) {
        this.transferTo = transferTo;
    }

    public SMDriver getDriver() {
        return driver;
    }

    public void setDriver(SMDriver driver) {
        this.driver = driver;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public int getNoOfPassenger() {
        return noOfPassenger;
    }

    public void setNoOfPassenger(int noOfPassenger) {
        this.noOfPassenger = noOfPassenger;
    }

    public int getNoOfLuggage() {
        return noOfLuggage;
    }

    public void setNoOfLuggage(int noOfLuggage) {
        this.noOfLuggage = noOfLuggage;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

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

    public Long getRequestedAt() {
        return requestedAt;
    }

    public void setRequestedAt(Long requestedAt) {
        this.requestedAt = requestedAt;
    }

    public Long getFlightAt() {
        return flightAt;
    }

    public void setFlightAt(Long flightAt) {
        this.flightAt = flightAt;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public SMAirportDetail getAirportDetail() {
        return airportDetail;
    }

    public void setAirportDetail(SMAirportDetail airportDetail) {
        this.airportDetail = airportDetail;
    }

    public String getCountryCode() {
        // Replaces null with an empty string and stores it, so callers can call String methods on
        // the result; a setCountryCode(null) is undone on the next read.
        if (countryCode == null) countryCode = "";
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
