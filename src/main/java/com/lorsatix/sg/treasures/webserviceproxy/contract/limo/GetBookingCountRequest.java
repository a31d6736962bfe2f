/*
 * Request class with no declared members; only its type distinguishes an instance.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class GetBookingCountRequest {
}
