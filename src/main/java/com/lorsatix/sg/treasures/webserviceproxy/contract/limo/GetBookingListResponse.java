/*
 * Response holding a List of SMLimoBooking and a lastRecord flag beside the inherited
 * GeneralResponse fields.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMLimoBooking;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetBookingListResponse extends GeneralResponse {
    private java.util.List<SMLimoBooking> bookingList;
    /**
     * A primitive boolean read through isLastRecord; it stays false until setLastRecord(true) is
     * called.
     */
    private boolean lastRecord;

    public List<SMLimoBooking> getBookingList() {
        return bookingList;
    }

    public void setBookingList(List<SMLimoBooking> bookingList) {
        this.bookingList = bookingList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
