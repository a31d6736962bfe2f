package com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer;

import com.lorsatix.sg.treasures.model.SMAirport;
import com.lorsatix.sg.treasures.model.SMItinerary;
import com.lorsatix.sg.treasures.model.SMLimo;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
* This class is used to encapsulate response details for web service call
* 
*/
public class GetItineraryResponse extends GeneralResponse {
	
	/** The status id. */
	private int statusId;
	
	/** The itinerary_list. */
	private List<SMItinerary> itineraryList;
	
	/** The total price. */
	private double totalPrice;

	/** The currency code. */
	private String currencyCode;
	
	/** The limo. */
	private SMLimo limo;
	
	/** The depart from. */
	private SMAirport departFrom;
	
	/** The return to. */
	private SMAirport returnTo;
	

	/**
	 * Gets the status id.
	 *
	 * @return the status id
	 */
	public int getStatusId() {
		// statusId is a primitive int, so a response that never set it reads as 0. A zero status
		// cannot be told apart from a missing one.
		return statusId;
	}

	/**
	 * Sets the status id.
	 *
	 * @param statusId the new status id
	 */
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	/**
	 * Gets the itinerary_list.
	 *
	 * @return the itinerary_list
	 */
	public List<SMItinerary> getItineraryList() {
		// Returns the same list instance that was set, not a copy. It is null until
		// setItineraryList is called.
		return itineraryList;
	}

	/**
	 * Sets the itinerary_list.
	 *
	 * @param itineraryList the new itinerary_list
	 */
	public void setItineraryList(List<SMItinerary> itineraryList) {
		this.itineraryList = itineraryList;
	}

	/**
	 * Gets the total price.
	 *
	 * @return the total price
	 */
	public double getTotalPrice() {
		// A primitive double, so an unset price reads as 0.0 rather than null.
		return totalPrice;
	}

	/**
	 * Sets the total price.
	 *
	 * @param totalPrice the new total price
	 */
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * Gets the currency code.
	 *
	 * @return the currency code
	 */
	public String getCurrencyCode() {
		// Null until set. totalPrice carries no currency of its own, so read the two together.
		return currencyCode;
	}

	/**
	 * Sets the currency code.
	 *
	 * @param currencyCode the new currency code
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * Gets the limo.
	 *
	 * @return the limo
	 */
	public SMLimo getLimo() {
		return limo;
	}

	/**
	 * Sets the limo.
	 *
	 * @param limo the new limo
	 */
	public void setLimo(SMLimo limo) {
		this.limo = limo;
	}

	/**
	 * Gets the depart from.
	 *
	 * @return the depart from
	 */
	public SMAirport getDepartFrom() {
		// Null until set, unlike the primitive fields above.
		return departFrom;
	}

	/**
	 * Sets the depart from.
	 *
	 * @param departFrom the new depart from
	 */
	public void setDepartFrom(SMAirport departFrom) {
		this.departFrom = departFrom;
	}

	/**
	 * Gets the return to.
	 *
	 * @return the return to
	 */
	public SMAirport getReturnTo() {
		return returnTo;
	}

	/**
	 * Sets the return to.
	 *
	 * @param returnTo the new return to
	 */
	public void setReturnTo(SMAirport returnTo) {
		this.returnTo = returnTo;
	}

	
}
