/*
 * Adds one reservationId string to the members inherited from GeneralResponse; it stays null until
 * setReservationId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class InsertReservationResponse extends GeneralResponse {

    private String reservationId;

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }
}
