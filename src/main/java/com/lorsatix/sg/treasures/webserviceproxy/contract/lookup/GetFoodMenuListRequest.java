/*
 * Request type for the food menu list lookup; it declares no fields.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

public class GetFoodMenuListRequest {
}
