/*
 * Request bean carrying one cabin identifier string, null until setCabinId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetFlightRequestListRequest {
	private String cabinId;

	public String getCabinId() {
		return cabinId;
	}

	public void setCabinId(String cabinId) {
		this.cabinId = cabinId;
	}
}
