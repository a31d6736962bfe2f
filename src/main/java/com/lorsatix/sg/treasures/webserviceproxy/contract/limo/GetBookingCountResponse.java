/*
 * Response pairing one SMLimoBookingStatus with the inherited GeneralResponse fields; the getter
 * hands back whatever setBookingStatus stored, or null before that.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMLimoBookingStatus;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetBookingCountResponse extends GeneralResponse {
    private SMLimoBookingStatus bookingStatus;

    public SMLimoBookingStatus getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(SMLimoBookingStatus bookingStatus) {
        this.bookingStatus = bookingStatus;
    }
}
