package com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer;

import com.lorsatix.sg.treasures.model.SMItinerary;

import java.util.List;

/**
* This class is used to encapsulate request details for web service call
* 
*/
public class UpdateItineraryRequest {
	
	/** The status id. */
	private int statusId;
	
	/** The itinerary list. */
	private List<SMItinerary> itineraryList;
	
	/** The total price. */
	private double totalPrice;

	/** The currency code. */
	private String currencyCode;

	/**
	 * Gets the status id.
	 *
	 * @return the status id
	 */
	public int getStatusId() {
		// Primitive int: a request built without setStatusId carries 0 rather than an absent
		// value.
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
		return itineraryList;
	}

	/**
	 * Sets the itinerary_list.
	 *
	 * @param itineraryList the new itinerary_list
	 */
	public void setItineraryList(List<SMItinerary> itineraryList) {
		// Keeps the caller's list instance, so later edits to that list change this request too.
		this.itineraryList = itineraryList;
	}

	/**
	 * Gets the total price.
	 *
	 * @return the total price
	 */
	public double getTotalPrice() {
		return totalPrice;
	}

	/**
	 * Sets the total price.
	 *
	 * @param totalPrice the new total price
	 */
	public void setTotalPrice(double totalPrice) {
		// Defaults to 0.0 when not set. Pair it with currencyCode, which stays null until set.
		this.totalPrice = totalPrice;
	}

	/**
	 * Gets the currency code.
	 *
	 * @return the currency code
	 */
	public String getCurrencyCode() {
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
	
}
