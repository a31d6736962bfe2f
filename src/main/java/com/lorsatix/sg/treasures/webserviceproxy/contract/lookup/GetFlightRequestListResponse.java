package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.RequestList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
 * The special requests that can be asked for a flight of the cabin in GetFlightRequestListRequest.
 */
public class GetFlightRequestListResponse extends GeneralResponse {
	private List<RequestList> requestList;

	public List<RequestList> getRequestList() {
		return requestList;
	}

	public void setRequestList(List<RequestList> requestList) {
		this.requestList = requestList;
	}
}
