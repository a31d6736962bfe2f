/*
 * Response holder extending GeneralResponse with a list of SMLocation entries and a lastRecord
 * flag; both are plain fields, the list null and the flag false until their setters run.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMLocation;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetLocationListResponse extends GeneralResponse {
	private List<SMLocation> locList;
	private boolean lastRecord;

	public List<SMLocation> getLocList() {
		return locList;
	}

	public void setLocList(List<SMLocation> locList) {
		this.locList = locList;
	}

	public boolean isLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}
}
