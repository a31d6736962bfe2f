/*
 * Carries a list of SMPlace entries and a lastRecord flag, along with whatever GeneralResponse
 * holds, through plain getters and setters.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.lorsatix.sg.treasures.model.SMPlace;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
* This class is used to encapsulate response details for web service call
* 
*/
public class GetRecentLocationResponse extends GeneralResponse{

	private List<SMPlace> placeList;
	
	/**
	 * Primitive boolean, so it reads false when never set.
	 */
	private boolean lastRecord;
	
	public List<SMPlace> getPlaceList() {
		return placeList;
	}

	public void setPlaceList(List<SMPlace> placeList) {
		this.placeList = placeList;
	}

	public boolean isLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}
	
}
