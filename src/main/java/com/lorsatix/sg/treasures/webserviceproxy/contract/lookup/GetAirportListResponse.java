/*
 * Response holder extending GeneralResponse with a list of SMLookUpAirport entries and a
 * lastRecord flag.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMLookUpAirport;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetAirportListResponse extends GeneralResponse {
	private List<SMLookUpAirport> airportList;
	/**
	 * Primitive flag, so a response whose setter was never called reports false.
	 */
	private boolean lastRecord;

	public List<SMLookUpAirport> getAirportList() {
		return airportList;
	}

	public void setAirportList(List<SMLookUpAirport> airportList) {
		this.airportList = airportList;
	}

	public boolean isLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}
}
