/*
 * Adds no fields or methods to GeneralResponse, so it carries only the inherited content.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class UpdateFavouriteFoodListResponse extends GeneralResponse {
}
