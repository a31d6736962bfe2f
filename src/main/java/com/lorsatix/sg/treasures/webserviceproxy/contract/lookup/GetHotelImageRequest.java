/*
 * Asks for one page of images of the hotel named by hotelId; nothing here checks the id or the
 * paging values before they are sent.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetHotelImageRequest {

    private String hotelId;
    private int limit;
    private int offset;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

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
