/*
 * Carries a list of SMPlan entries and a lastRecord flag, along with whatever GeneralResponse
 * holds, through plain getters and setters.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

import com.lorsatix.sg.treasures.model.SMPlan;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
* This class is used to encapsulate response details for web service call
* 
*/
public class GetPlanListResponse extends GeneralResponse{

	private List<SMPlan> planList;
	
	/**
	 * Primitive boolean, so it reads false when never set.
	 */
	private boolean lastRecord;
	
	public List<SMPlan> getPlanList() {
		return planList;
	}

	public void setPlanList(List<SMPlan> planList) {
		this.planList = planList;
	}

	public boolean isLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}
	
	
}
