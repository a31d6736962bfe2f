/*
 * Extends GeneralResponse and implements Serializable, carrying a list of SMAirportList entries
 * and a lastRecord flag; it is a separate type from GetAirportListResponse, whose list holds
 * SMLookUpAirport entries instead.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMAirportList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.util.List;

/**
 * This is the response class for the limo airport list
 * 
 * @see GeneralResponse
 * 
 */
public class GetLimoAirportListResponse extends GeneralResponse implements
		Serializable {

	private List<SMAirportList> airportList;
	/**
	 * Defaults to false until setLastRecord is called.
	 */
	private boolean lastRecord;

	public List<SMAirportList> getAirportList() {
		return airportList;
	}

	public void setAirportList(List<SMAirportList> airportList) {
		this.airportList = airportList;
	}

	public boolean isLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}

}
