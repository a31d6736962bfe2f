/*
 * Carries one reservationId string; its setter stores any value, null included, without checks.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

public class GetReservationDetailRequest {

    private String reservationId;

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }
}
