/*
 * Mutable request bean for updating a limo booking: it holds the trip's times, start and end
 * locations, passenger and luggage counts, route data, driver, ambassador, and job, booking and
 * case identifiers. Each field has a plain getter and setter with no checks or conversion, so
 * callers fill in only the fields they need. Java serialization of an instance requires every
 * non-null object field, such as the driver, locations and ambassador, to be serializable too, or
 * writing fails with NotSerializableException.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMDriver;
import com.lorsatix.sg.treasures.model.SMLimoLoc;
import com.lorsatix.sg.treasures.model.limo.SMDetailAmbassador;

import java.io.Serializable;
import java.util.Date;

public class UpdateBookingRequest implements Serializable {
	/**
	 * The two Date fields keep the reference passed to the setter, not a copy, so changing that
	 * Date object later also changes this request.
	 */
	private Date sentAt;
	private Date transferAt;
	private SMLimoLoc startLoc;
	private SMLimoLoc endLoc;
	private int noOfPassenger;
	private int noOfLuggage;
	private String note;
	private String meetUpLoc;
	/**
	 * distance and duration carry no unit in this class; their values are stored and returned
	 * unchanged.
	 */
	private double distance;
	private int duration;
	private SMDriver driver;
	private String jobId;
	private String bookingId;
	private String assignedTo;
	private int priority;
	private String caseId;
	/**
	 * lastModifiedAt is a primitive long, so an unset value reads as 0, whereas flightAt and
	 * requestedAt below are boxed Long and read as null when unset.
	 */
	private long lastModifiedAt;
	/**
	 * serviceType, direction, route and, further down, statusId are plain int codes with no range
	 * check here; any of them left unset reads as 0.
	 */
	private int serviceType;
	private int direction;
	private int route;
	private Long flightAt;
	private String flightNo;
	private Long requestedAt;
	private int statusId;
	
	/**
	 * The ambassador detail is optional as far as this class goes: it is null until setAmbassador
	 * is called.
	 */
	private SMDetailAmbassador ambassador;
	
	public String getMeetUpLoc() {
		return meetUpLoc;
	}
	public void setMeetUpLoc(String meetUpLoc) {
		this.meetUpLoc = meetUpLoc;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	
	public int getStatusId() {
		return statusId;
	}
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
	public String getBookingId() {
		return bookingId;
	}
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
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
	public String getAssignedTo() {
		return assignedTo;
	}
	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}
	public Date getTransferAt() {
		return transferAt;
	}
	public void setTransferAt(Date transferAt) {
		this.transferAt = transferAt;
	}
	public SMDriver getDriver() {
		return driver;
	}
	public void setDriver(SMDriver driver) {
		this.driver = driver;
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
	public Date getSentAt() {
		return sentAt;
	}
	public void setSentAt(Date sentAt) {
		this.sentAt = sentAt;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public Long getFlightAt() {
		return flightAt;
	}
	public void setFlightAt(Long flightAt) {
		this.flightAt = flightAt;
	}
	public Long getRequestedAt() {
		return requestedAt;
	}
	public void setRequestedAt(Long requestedAt) {
		this.requestedAt = requestedAt;
	}
	public long getLastModifiedAt() {
		return lastModifiedAt;
	}
	public void setLastModifiedAt(long lastModifiedAt) {
		this.lastModifiedAt = lastModifiedAt;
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

	
}
