/*
 * Response holder for a limo airport terms list: it extends GeneralResponse and carries one list
 * of SMTermsList entries, which is null until setTermsList is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMTermsList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.util.List;

public class GetLimoAirportTermsListResponse extends GeneralResponse implements
		Serializable {

	private List<SMTermsList> termsList;

	public List<SMTermsList> getTermsList() {
		return termsList;
	}

	public void setTermsList(List<SMTermsList> termsList) {
		this.termsList = termsList;
	}

}
