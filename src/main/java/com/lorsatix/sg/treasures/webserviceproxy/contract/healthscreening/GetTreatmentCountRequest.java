/*
 * Request class with no members of its own; an instance carries only its type.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

public class GetTreatmentCountRequest {
}
