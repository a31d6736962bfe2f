/*
 * Holds the values sent to create a plan as a mutable bean. Each private field has a public getter
 * and setter that read or replace it directly, with no checks and no copying. Flags, times and the
 * budget use boxed types, so any of them can be null when never set. Because it implements
 * Serializable, Java serialization succeeds only if every non-null object field is itself
 * serializable.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.lorsatix.sg.treasures.model.DepartFrom;
import com.lorsatix.sg.treasures.model.Flight;
import com.lorsatix.sg.treasures.model.Hotel;
import com.lorsatix.sg.treasures.model.ReturnTo;
import com.lorsatix.sg.treasures.model.SMLimo;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.model.SMPrefPoi;
import com.lorsatix.sg.treasures.model.Traveller;

import java.io.Serializable;
import java.util.List;

/**
* This class is used to encapsulate request details for web service call
* 
*/
public class CreatePlanRequest implements Serializable{
	
	
	/**
	 * Stored as given. GetPlanResponse has no such field and carries an SMGetPlanUser object
	 * instead.
	 */
	private String userProfId;
	
	/**
	 * Held as a String here, whereas GetPlanResponse carries assignedTo as an SMAssignedTo object.
	 */
	private String assignedTo;
	
	/**
	 * Same String type as GetPlanResponse.caseId. It stays null until setCaseId is called.
	 */
	private String caseId;
	
	/** The place list. */
	private List<SMPlaceList> placeList;
	
	/** isFlightNeeded **/
	private Boolean isFlightNeeded;
	
	/** The depart at. */
	private Long departAt;
	
	/** The depart from. */
	private DepartFrom departFrom;
	
	/** The round trip. */
	private Boolean isRoundTrip; 
	
	/** The return at. */
	private Long returnAt;
	
	/** The return to. */
	private ReturnTo returnTo;
	
	/** The traveller. */
	private Traveller traveller;

	/** The flight. */
	private Flight flight;
	
	/**  isHotelNeeded  **/
	private Boolean isHotelNeeded;
	
	/** The hotel. */
	private Hotel hotel;
	
	/** isPoiNeeded **/
	private Boolean isPoiNeeded;
	
	/** The poi. */
	private SMPrefPoi poi;
	
	/** isLimoNeeded **/
	private Boolean isLimoNeeded;
	
	/** The limo. */
	private SMLimo limo;
	
	/** The budget. */
	private Double budget;
	
	/**
	 * Not validated. Budget holds no currency of its own, so this string is the only currency this
	 * request carries.
	 */
	private String currencyCode;
	
	/**
	 * Held as one String; nothing here splits or checks it.
	 */
	private String requests;
	
	/**
	 * Stored as given; GetPlanResponse has no matching field.
	 */
	private String contactUserAt;


	/**
	 * Returns the boxed Double, which is null if never set; unboxing it into a double would then
	 * throw NullPointerException.
	 */
	public Double getBudget() {
		return budget;
	}

	public void setBudget(Double budget) {
		this.budget = budget;
	}

	public String getUserProfId() {
		return userProfId;
	}

	public void setUserProfId(String userProfId) {
		this.userProfId = userProfId;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * request.
	 */
	public List<SMPlaceList> getPlaceList() {
		return placeList;
	}

	/**
	 * Keeps the caller's reference, so later changes to that list also affect this request.
	 */
	public void setPlaceList(List<SMPlaceList> placeList) {
		this.placeList = placeList;
	}

	/**
	 * Returns null, not false, when the flag was never set.
	 * Boolean.TRUE.equals(getIsFlightNeeded()) treats null as false without the risk of a
	 * NullPointerException.
	 */
	public Boolean getIsFlightNeeded() {
		return isFlightNeeded;
	}

	public void setIsFlightNeeded(Boolean isFlightNeeded) {
		this.isFlightNeeded = isFlightNeeded;
	}

	/**
	 * Boxed Long, null when no time was set; no unit or range is checked here.
	 */
	public Long getDepartAt() {
		return departAt;
	}

	public void setDepartAt(Long departAt) {
		this.departAt = departAt;
	}

	public DepartFrom getDepartFrom() {
		return departFrom;
	}

	public void setDepartFrom(DepartFrom departFrom) {
		this.departFrom = departFrom;
	}

	/**
	 * Nothing ties this flag to returnAt or returnTo; the setters accept any combination,
	 * including a round trip with no return time.
	 */
	public Boolean getIsRoundTrip() {
		return isRoundTrip;
	}

	public void setIsRoundTrip(Boolean isRoundTrip) {
		this.isRoundTrip = isRoundTrip;
	}

	public Long getReturnAt() {
		return returnAt;
	}

	public void setReturnAt(Long returnAt) {
		this.returnAt = returnAt;
	}

	public ReturnTo getReturnTo() {
		return returnTo;
	}

	public void setReturnTo(ReturnTo returnTo) {
		this.returnTo = returnTo;
	}

	public Traveller getTraveller() {
		return traveller;
	}

	public void setTraveller(Traveller traveller) {
		this.traveller = traveller;
	}

	public Flight getFlight() {
		return flight;
	}

	public void setFlight(Flight flight) {
		this.flight = flight;
	}

	/**
	 * No check links this flag to hotel, so either can be set without the other; the same holds
	 * for the POI and limo pairs.
	 */
	public Boolean getIsHotelNeeded() {
		return isHotelNeeded;
	}

	public void setIsHotelNeeded(Boolean isHotelNeeded) {
		this.isHotelNeeded = isHotelNeeded;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public SMPrefPoi getPoi() {
		return poi;
	}

	public void setPoi(SMPrefPoi poi) {
		this.poi = poi;
	}

	public Boolean getIsPoiNeeded() {
		return isPoiNeeded;
	}

	public void setIsPoiNeeded(Boolean isPoiNeeded) {
		this.isPoiNeeded = isPoiNeeded;
	}

	public Boolean getIsLimoNeeded() {
		return isLimoNeeded;
	}

	public void setIsLimoNeeded(Boolean isLimoNeeded) {
		this.isLimoNeeded = isLimoNeeded;
	}

	public SMLimo getLimo() {
		return limo;
	}

	public void setLimo(SMLimo limo) {
		this.limo = limo;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getRequests() {
		return requests;
	}

	public void setRequests(String requests) {
		this.requests = requests;
	}

	/**
	 * Returns the string exactly as last set, or null.
	 */
	public String getContactUserAt() {
		return contactUserAt;
	}

	public void setContactUserAt(String contactUserAt) {
		this.contactUserAt = contactUserAt;
	}

	
}
