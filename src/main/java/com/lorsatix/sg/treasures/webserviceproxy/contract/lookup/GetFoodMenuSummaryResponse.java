/*
 * Response holder extending GeneralResponse with a list of SMMenuList entries; setMenuList keeps
 * the given list by reference, and the field is null until then.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMMenuList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetFoodMenuSummaryResponse extends GeneralResponse {
	private List<SMMenuList> menuList;

	public List<SMMenuList> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<SMMenuList> menuList) {
		this.menuList = menuList;
	}
}
