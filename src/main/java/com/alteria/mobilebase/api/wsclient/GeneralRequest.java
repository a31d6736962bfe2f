/*
 * Holds a user ID and a language code behind plain accessors; until they are set, the ID is 0 and
 * the code is null.
 */
package com.alteria.mobilebase.api.wsclient;

public class GeneralRequest {
	
	private int currentUserID;
	private String languageCode;
	
	public int getCurrentUserID() {
		return currentUserID;
	}
	
	public void setCurrentUserID(int value) {
		this.currentUserID = value;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
}
