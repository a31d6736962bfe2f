/*
 * Only paging values are sent, with no filter; limit and offset go out as set and read 0 when
 * never assigned.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

/**
 * One page of the hotel room types (GetHotelRoomTypeListResponse).
 */
public class GetHotelRoomTypeListRequest {
	private int limit;
	private int offset;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
