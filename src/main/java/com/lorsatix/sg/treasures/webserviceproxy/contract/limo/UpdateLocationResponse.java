/*
 * Response type for a location update that adds nothing to GeneralResponse.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class UpdateLocationResponse extends GeneralResponse {
}
