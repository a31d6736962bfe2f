package com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
* This class is used to encapsulate response details from web service call
* 
*/
public class UpdateItineraryResponse extends GeneralResponse {

}
