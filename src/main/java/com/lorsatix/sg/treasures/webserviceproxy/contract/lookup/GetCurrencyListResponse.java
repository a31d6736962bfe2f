/*
 * Response holder extending GeneralResponse with a list of SMCurrency entries and a lastRecord
 * flag.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMCurrency;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetCurrencyListResponse extends GeneralResponse {
	private List<SMCurrency> currencyList;
	/**
	 * Read back through getLastRecord; being primitive, it is false until setLastRecord is called.
	 */
	private boolean lastRecord;

	public List<SMCurrency> getCurrencyList() {
		return currencyList;
	}

	public void setCurrencyList(List<SMCurrency> currencyList) {
		this.currencyList = currencyList;
	}

	public boolean getLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}
}
