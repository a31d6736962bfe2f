/*
 * Response holder that extends GeneralResponse and adds one list of SMLimoTypeList entries; the
 * list field stays null until setLimoTypeList assigns it.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMLimoTypeList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetLimoTypeListResponse extends GeneralResponse {
	private List<SMLimoTypeList> limoTypeList;

	public List<SMLimoTypeList> getLimoTypeList() {
		return limoTypeList;
	}

	public void setLimoTypeList(List<SMLimoTypeList> limoTypeList) {
		this.limoTypeList = limoTypeList;
	}
}
