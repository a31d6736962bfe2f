/*
 * Response holder that extends GeneralResponse with a single SMAttraction object, held by
 * reference and null until setAttraction stores one.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMAttraction;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetAttractionResponse extends GeneralResponse {
	private SMAttraction attraction;

	public SMAttraction getAttraction() {
		return attraction;
	}

	public void setAttraction(SMAttraction attraction) {
		this.attraction = attraction;
	}
}
