/*
 * Adds a list of Reservation objects and a lastRecord flag to GeneralResponse. The setter keeps
 * the list reference as given, so the getter returns that same list; lastRecord reads false until
 * it is set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.lorsatix.sg.treasures.model.Reservation;

import java.util.List;

public class GetReservationListResponse extends GeneralResponse {

    private List<Reservation> reservationList;
    private boolean lastRecord;

    public List<Reservation> getReservationList() {
        return reservationList;
    }

    public void setReservationList(List<Reservation> reservationList) {
        this.reservationList = reservationList;
    }

    public boolean isLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(boolean lastRecord) {
        this.lastRecord = lastRecord;
    }
}
