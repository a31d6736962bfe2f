/*
 * Response holder extending GeneralResponse with a list of SMLookUpCarbin cabin entries; the list
 * is stored as passed and is null until set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMLookUpCarbin;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetFlightCabinResponse extends GeneralResponse {
	private List<SMLookUpCarbin> cabinList;

	public List<SMLookUpCarbin> getCabinList() {
		return cabinList;
	}

	public void setCabinList(List<SMLookUpCarbin> cabinList) {
		this.cabinList = cabinList;
	}
}
