/*
 * Holds the details of one plan returned by the service as a mutable bean whose getters and
 * setters read and replace fields directly. Most fields match CreatePlanRequest by name and type.
 * This class adds user, statusId, lastModifiedAt and an SMAssignedTo object in place of the
 * request's assignedTo string, and it has no userProfId or contactUserAt. Boxed types leave every
 * scalar nullable, so callers must handle null before unboxing.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.lorsatix.sg.treasures.model.DepartFrom;
import com.lorsatix.sg.treasures.model.Flight;
import com.lorsatix.sg.treasures.model.Hotel;
import com.lorsatix.sg.treasures.model.ReturnTo;
import com.lorsatix.sg.treasures.model.SMAssignedTo;
import com.lorsatix.sg.treasures.model.SMGetPlanUser;
import com.lorsatix.sg.treasures.model.SMLimo;
import com.lorsatix.sg.treasures.model.SMPlaceList;
import com.lorsatix.sg.treasures.model.SMPrefPoi;
import com.lorsatix.sg.treasures.model.Traveller;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
* This class is used to encapsulate response details for web service call
* 
*/
public class GetPlanResponse extends GeneralResponse {

	/**
	 * Same String type as CreatePlanRequest.caseId, so a value can be copied across directly.
	 */
	private String caseId;
	
	/**
	 * Object that takes the place of the request's userProfId string; null until setUser is
	 * called.
	 */
	private SMGetPlanUser user;
	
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
	
	/** The status id. */
	private Integer statusId;
	
	/** The last modified at. */
	private Long lastModifiedAt;
	
	/** The assigned to. */
	private SMAssignedTo assignedTo;
	
	/** The budget. */
	private Double budget;
	
	/**
	 * Only currency field in this response; budget carries none of its own, and no format check is
	 * made.
	 */
	private String currencyCode;
	
	/** The request. */
	private String requests;

	
	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public SMGetPlanUser getUser() {
		return user;
	}

	public void setUser(SMGetPlanUser user) {
		this.user = user;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this response.
	 */
	public List<SMPlaceList> getPlaceList() {
		return placeList;
	}

	public void setPlaceList(List<SMPlaceList> placeList) {
		this.placeList = placeList;
	}

	/**
	 * Null, not false, when the flag was absent; unboxing it directly would throw
	 * NullPointerException.
	 */
	public Boolean getIsFlightNeeded() {
		return isFlightNeeded;
	}

	public void setIsFlightNeeded(Boolean isFlightNeeded) {
		this.isFlightNeeded = isFlightNeeded;
	}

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
	 * Not checked against returnAt or returnTo; any combination can be stored.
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

	public Boolean getIsPoiNeeded() {
		return isPoiNeeded;
	}

	public void setIsPoiNeeded(Boolean isPoiNeeded) {
		this.isPoiNeeded = isPoiNeeded;
	}

	public SMPrefPoi getPoi() {
		return poi;
	}

	public void setPoi(SMPrefPoi poi) {
		this.poi = poi;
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

	/**
	 * Integer, unlike the int in GetItineraryResponse.statusId, so it can be null; unboxing a null
	 * value throws NullPointerException.
	 */
	public Integer getStatusId() {
		return statusId;
	}

	public void setStatusId(Integer statusId) {
		this.statusId = statusId;
	}

	/**
	 * Boxed Long, null when never set; no unit is fixed here.
	 */
	public Long getLastModifiedAt() {
		return lastModifiedAt;
	}

	public void setLastModifiedAt(Long lastModifiedAt) {
		this.lastModifiedAt = lastModifiedAt;
	}

	/**
	 * Returns the SMAssignedTo object, not the String that CreatePlanRequest sends in its
	 * assignedTo field.
	 */
	public SMAssignedTo getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(SMAssignedTo assignedTo) {
		this.assignedTo = assignedTo;
	}

	/**
	 * Null when no budget was set; read it together with getCurrencyCode, since the amount carries
	 * no currency.
	 */
	public Double getBudget() {
		return budget;
	}

	public void setBudget(Double budget) {
		this.budget = budget;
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

	/**
	 * Stored as one String with no splitting or checks.
	 */
	public void setRequests(String requests) {
		this.requests = requests;
	}


	
}
