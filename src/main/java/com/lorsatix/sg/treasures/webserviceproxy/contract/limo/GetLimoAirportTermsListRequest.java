/*
 * Request type with no fields or methods of its own.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class GetLimoAirportTermsListRequest {
}
