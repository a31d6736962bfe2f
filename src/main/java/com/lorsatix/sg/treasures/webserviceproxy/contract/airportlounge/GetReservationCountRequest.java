/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

public class GetReservationCountRequest {
}
