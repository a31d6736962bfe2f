/*
 * Wraps a single SMReservationStatus alongside the inherited GeneralResponse content; it stays
 * null until setReservationStatus is called, and the setter keeps whatever reference it is given.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.lorsatix.sg.treasures.model.SMReservationStatus;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class GetReservationCountResponse extends GeneralResponse{
    private SMReservationStatus reservationStatus;

    public SMReservationStatus getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(SMReservationStatus reservationStatus) {
        this.reservationStatus = reservationStatus;
    }
}
