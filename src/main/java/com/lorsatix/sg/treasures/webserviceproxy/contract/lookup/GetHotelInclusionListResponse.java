/*
 * Plain holder with a list of SMInclusion entries and a lastRecord flag; unlike the other response
 * classes here it extends no base class, so it carries none of GeneralResponse's members.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMInclusion;

import java.util.List;

/**
 * This response provides the inclusion list of a hotel
 */

public class GetHotelInclusionListResponse {

	private List<SMInclusion> inclusionList;
	private boolean lastRecord;

	public List<SMInclusion> getInclusionList() {
		return inclusionList;
	}

	public void setInclusionList(List<SMInclusion> inclusionList) {
		this.inclusionList = inclusionList;
	}

	public boolean isLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}

}
