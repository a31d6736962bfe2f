/*
 * Empty request type for fetching user preferences, with no fields.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class GetUserPreferenceRequest {

}
