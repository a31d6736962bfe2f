package com.lorsatix.sg.treasures.webserviceproxy.contract.travelplanner;

/**
* This class is used to encapsulate request details for web service call
* 
*/
public class GetPlanCountRequest {

}
