/*
 * Request type for the flight cabin lookup; it declares no fields.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetFlightCabinRequest {
}
