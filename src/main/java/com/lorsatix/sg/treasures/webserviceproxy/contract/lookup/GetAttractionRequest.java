/*
 * Request bean carrying one attraction identifier string, null until setAttId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetAttractionRequest {
	private String attId;

	public String getAttId() {
		return attId;
	}

	public void setAttId(String attId) {
		this.attId = attId;
	}
}
