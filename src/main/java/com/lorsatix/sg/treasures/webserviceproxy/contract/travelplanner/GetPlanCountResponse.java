package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.lorsatix.sg.treasures.model.SMPlanStatus;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
* This class is used to encapsulate response details from web service call
* 
*/
public class GetPlanCountResponse extends GeneralResponse{

	/** The plan status. */
	private SMPlanStatus planStatus;

	/**
	 * Null until setPlanStatus is called, so check it before reading its contents.
	 */
	public SMPlanStatus getPlanStatus() {
		return planStatus;
	}

	public void setPlanStatus(SMPlanStatus planStatus) {
		this.planStatus = planStatus;
	} 
	
	
}
