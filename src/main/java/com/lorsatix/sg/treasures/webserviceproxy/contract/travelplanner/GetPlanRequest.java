/*
 * Carries no fields, so this request sends no parameters.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

public class GetPlanRequest {
}
