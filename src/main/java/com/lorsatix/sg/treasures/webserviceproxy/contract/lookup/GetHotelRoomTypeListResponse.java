/*
 * Extends GeneralResponse with a list of SMRoomTypeList entries, the same element type
 * GetHotelResponse carries inline, plus a lastRecord flag.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMRoomTypeList;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

/**
 * This response provides the room type list of a hotel
 * 
 * @see GeneralResponse
 */

public class GetHotelRoomTypeListResponse extends GeneralResponse {

	private List<SMRoomTypeList> roomTypeList;
	/**
	 * Primitive boolean, so it reads false until setLastRecord is called.
	 */
	private boolean lastRecord;

	public List<SMRoomTypeList> getRoomTypeList() {
		return roomTypeList;
	}

	public void setRoomTypeList(List<SMRoomTypeList> roomTypeList) {
		this.roomTypeList = roomTypeList;
	}

	public boolean isLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(boolean lastRecord) {
		this.lastRecord = lastRecord;
	}

}
