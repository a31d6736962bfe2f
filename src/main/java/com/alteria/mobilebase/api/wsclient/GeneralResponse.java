/*
 * Holds the fields that HandleError fills on failure and that deserialization fills from a reply:
 * two code/description pairs and a status list. The getters never return null: unset strings come
 * back as "" and an unset list as a fresh one-element list.
 */
package com.alteria.mobilebase.api.wsclient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GeneralResponse implements Serializable {

	private String ReturnCode;
	private String ReturnDescription;

	private String responseStatus;
	private String responseDescription;

	private List<Status> statusList;

	public String getReturnCode() {
		if (ReturnCode == null)
			return "";
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

	public String getReturnDescription() {
		if (ReturnDescription == null)
			return "";
		return ReturnDescription;
	}

	public void setReturnDescription(String returnDescription) {
		ReturnDescription = returnDescription;
	}

	public String getResponseStatus() {
		if (responseStatus == null)
			return "";

		return responseStatus;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getResponseDescription() {
		if (responseDescription == null)
			return "";

		return responseDescription;
	}

	public void setResponseDescription(String responseDescription) {
		this.responseDescription = responseDescription;
	}

	/**
	 * When unset, returns a new list holding Status(0, "") on each call, so changes to it are not
	 * kept; call setStatusList to store a list.
	 */
	public List<Status> getStatusList() {
		if (statusList == null) {
			Status status = new Status(0, "");
			List<Status> alStatus = new ArrayList<Status>();
			alStatus.add(status);

			return alStatus;
		} else
			return statusList;
	}

	public void setStatusList(List<Status> statusList) {
		this.statusList = statusList;
	}
	
	
}
