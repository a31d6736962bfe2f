package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
 * Answer to a new travel plan request (CreatePlanRequest): the id of the plan made.
 */
public class CreatePlanResponse extends GeneralResponse {
	private String planId;

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}
}
