/*
 * Sends the one airport id to fetch; it stays null until setAirportId is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetLimoAirportRequest {

    private String airportId;

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }
}
