package com.alteria.mobilebase.api.wsclient;

import java.io.Serializable;

/**
 * One status entry of a GeneralResponse: a code (0 means success) and its description.
 */
public class Status implements Serializable {

	private int statusCode;
	private String statusDesc;

	public Status() {
	}

	public Status(int statusCode, String statusDesc) {
		this.statusCode = statusCode;
		this.statusDesc = statusDesc;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
}
