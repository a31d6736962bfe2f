package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
* This class is used to encapsulate response details for web service call
* 
*/
public class InsertRecentLocationResponse extends GeneralResponse{

	private String recentLocationId;

	/**
	 * A String id, null until set. Nothing here checks that it is non-empty.
	 */
	public String getRecentLocationId() {
		return recentLocationId;
	}

	public void setRecentLocationId(String recentLocationId) {
		this.recentLocationId = recentLocationId;
	} 
	
	
}
