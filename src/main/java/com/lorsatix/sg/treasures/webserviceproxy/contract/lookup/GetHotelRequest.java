/*
 * Sends the one hotel id to look up; it is null until setHotelId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetHotelRequest {

    private String hotelId;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }
}
