/*
 * Carries a schedule made of itinerary entries, a total price with its currency, a limo and
 * departure and return airports, along with GeneralResponse, through plain accessors. Its fields
 * match GetItineraryResponse except that it has no statusId.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.lorsatix.sg.treasures.model.SMAirport;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMLimo;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
* This class is used to encapsulate response details for web service call
* 
*/
public class GetScheduleResponse extends GeneralResponse{
	
	
	/** The itinerary_list. */
	private List<SMItinerary> itineraryList;

	/** The currency code. */
	private String currencyCode;
	
	/** The total price. */
	private double totalPrice;

	/** The limo. */
	private SMLimo limo;
	
	/** The depart from. */
	private SMAirport departFrom;
	
	/** The return to. */
	private SMAirport returnTo;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<SMItinerary> getItineraryList() {
		return itineraryList;
	}

	public void setItineraryList(List<SMItinerary> itineraryList) {
		this.itineraryList = itineraryList;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * Primitive double, so it reads 0.0 when never set, and a zero price cannot be told apart from
	 * a missing one.
	 */
	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public SMLimo getLimo() {
		return limo;
	}

	public void setLimo(SMLimo limo) {
		this.limo = limo;
	}

	/**
	 * SMAirport here, not the DepartFrom and ReturnTo types used by the plan classes.
	 */
	public SMAirport getDepartFrom() {
		return departFrom;
	}

	public void setDepartFrom(SMAirport departFrom) {
		this.departFrom = departFrom;
	}

	public SMAirport getReturnTo() {
		return returnTo;
	}

	public void setReturnTo(SMAirport returnTo) {
		this.returnTo = returnTo;
	}

	
}
