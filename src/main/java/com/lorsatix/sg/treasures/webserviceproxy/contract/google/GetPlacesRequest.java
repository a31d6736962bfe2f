/*
 * Request type declaring no fields or methods; only its type distinguishes an instance.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.google;

public class GetPlacesRequest {
}
