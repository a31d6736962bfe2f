/*
 * Response type for a driver update that adds nothing to GeneralResponse.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class UpdateDriverResponse extends GeneralResponse {
}
