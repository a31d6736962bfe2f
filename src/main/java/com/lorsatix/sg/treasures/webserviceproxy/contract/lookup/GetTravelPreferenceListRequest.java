package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

/**
 * No fields: the attraction preference list (GetTravelPreferenceListResponse) takes no parameters.
 */
public class GetTravelPreferenceListRequest {
}
