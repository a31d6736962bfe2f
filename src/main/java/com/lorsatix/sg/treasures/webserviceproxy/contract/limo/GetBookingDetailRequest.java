/*
 * Sends the one booking id whose details are wanted; it is null until setBookingId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class GetBookingDetailRequest {

    private String bookingId;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
}
