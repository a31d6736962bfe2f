package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.lorsatix.sg.treasures.model.SMPlace;

/**
* This class is used to encapsulate request details for web service call
* 
*/
public class InsertRecentLocationRequest{

	private SMPlace place;

	/**
	 * Null until setPlace is called. The place is stored as given.
	 */
	public SMPlace getPlace() {
		return place;
	}

	public void setPlace(SMPlace place) {
		this.place = place;
	} 
	
	
}
