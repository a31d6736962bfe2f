/*
 * Request bean of booking fields: start and end SMLimoLoc, passenger and luggage counts, flight
 * number and time, route, direction, priority, service type, an SMAmbassador and free-text notes.
 * Nothing is validated or derived; each setter stores its argument and each getter returns it
 * unchanged. Because it implements Serializable, Java serialization can write an instance, but
 * this succeeds only if the SMLimoLoc and SMAmbassador values it holds also implement
 * Serializable.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMAmbassador;
import com.lorsatix.sg.treasures.model.SMLimoLoc;

import java.io.Serializable;
import java.util.Date;

public class ConfirmBookingRequest implements Serializable {
    private SMLimoLoc startLoc;
    private SMLimoLoc endLoc;
    /**
     * Boxed Long, so unlike the int counts it can be null when no flight time is set; assigning
     * getFlightAt() to a primitive long then throws NullPointerException.
     */
    private Long flightAt;
    /**
     * A plain String here, whereas GetBookingDetailResponse returns assignedTo as an SMAssignedTo
     * object, so values cannot be copied between the two without conversion.
     */
    private String assignedTo;
    /**
     * Primitive ints such as this one and noOfLuggage default to 0, so a value that was never set
     * cannot be told apart from an explicit zero.
     */
    private int noOfPassenger;
    private int noOfLuggage;
    private String countryCode;
    /**
     * A java.util.Date, which is mutable; the setter keeps the caller's instance, so changing that
     * Date afterwards also changes this request.
     */
    private Date sentAt;
    private int route;
    private int direction;
    private String flightNo;
    /**
     * Held as a double, unlike the int duration; neither field carries a unit in the code.
     */
    private double distance;
    private int duration;
    /**
     * Boxed like flightAt, so it may be null; its setter sits near the top of the class, while
     * getRequestedAt comes later.
     */
    private Long requestedAt;
    private int priority;
    private String caseId;
    private String userProfId;
    private int serviceType;
    /**
     * SMAmbassador, not the SMDetailAmbassador used by CancelBookingRequest and
     * GetBookingDetailResponse, so an ambassador read from a detail response must be converted
     * before it is sent here.
     */
    private SMAmbassador ambassador;
    private String note;
    private String meetUpLoc;
    private String loungeReservationId;

    public String getMeetUpLoc() {
        return meetUpLoc;
    }

    public void setMeetUpLoc(String meetUpLoc) {
        this.meetUpLoc = meetUpLoc;
    }

    public String getLoungeReservationId() {
        return loungeReservationId;
    }

    public void setLoungeReservationId(String loungeReservationId) {
        this.loungeReservationId = loungeReservationId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getNoOfLuggage() {
        return noOfLuggage;
    }

    public void setNoOfLuggage(int noOfLuggage) {
        this.noOfLuggage = noOfLuggage;
    }

    public int getNoOfPassenger() {
        return noOfPassenger;
    }

    public void setNoOfPassenger(int noOfPassenger) {
        this.noOfPassenger = noOfPassenger;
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

    public Date getSentAt() {
        return sentAt;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Long getRequestedAt() {
        return requestedAt;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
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

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public SMLimoLoc getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(SMLimoLoc startLoc) {
        this.startLoc = startLoc;
    }

    public SMLimoLoc getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(SMLimoLoc endLoc) {
        this.endLoc = endLoc;
    }

    public String getUserProfId() {
        return userProfId;
    }

    public void setUserProfId(String userProfId) {
        this.userProfId = userProfId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public SMAmbassador getAmbassador() {
        return ambassador;
    }

    public void setAmbassador(SMAmbassador ambassador) {
        this.ambassador = ambassador;
    }
}
