package com.lorsatix.sg.treasures.webserviceproxy.contract.traveloffer;

/**
* This class is used to encapsulate request details for web service call
* 
*/
public class GetItineraryRequest {

}
