/*
 * Request type for the concierge contact details lookup; it declares no fields.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetConciergeContactDetailsRequest {
}
