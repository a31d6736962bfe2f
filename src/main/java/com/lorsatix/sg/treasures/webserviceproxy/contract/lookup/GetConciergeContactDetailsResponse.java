/*
 * Response holder extending GeneralResponse with a list of SMContact entries for concierge
 * contacts; the setter keeps the caller's list itself, not a copy.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMContact;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetConciergeContactDetailsResponse extends GeneralResponse {
	private List<SMContact> contactList;

	public List<SMContact> getContactList() {
		return contactList;
	}

	public void setContactList(List<SMContact> contactList) {
		this.contactList = contactList;
	}
}
