/*
 * Extends GeneralResponse with a list of SMLanguage entries and a lastRecord flag, both stored
 * exactly as set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMLanguage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
 * This is response class for get language list response
 * 
 * @see GeneralResponse
 * 
 */
public class GetLanguageListResponse extends GeneralResponse {
	private List<SMLanguage> languageList;
	/**
	 * Read back through getLastRecord; being primitive, it is false until setLastRecord is called.
	 */
	private boolean lastRecord;

	public List<SMLanguage> getLanguageList() {
		return languageList;
	}

	public void setLanguageList(List<SMLanguage> languageList) {
		this.languageList = languageList;
	}

	public boolean getLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}
}
